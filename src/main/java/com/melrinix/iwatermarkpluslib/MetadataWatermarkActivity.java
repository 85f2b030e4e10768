package com.melrinix.iwatermarkpluslib;

import resources.BoolRes;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.PhotoInfo;
import watermark.SoftKeyboardResizer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Metadata Watermark View Controller
 */

public class MetadataWatermarkActivity extends Activity {

	/**
	 * Static, unlike the other view fields. It is set in onCreate and cleared in onDestroy.
	 */
	public static EditText comments;
	/**
	 * Non-null when the intent carries an "edit" extra. In that case the fields are filled from
	 * currentFrame instead of getting a generated name.
	 */
	public String editName = null;
	/**
	 * True while comments has focus. Back and taps on the root then leave this mode instead of
	 * doing their usual action.
	 */
	public boolean commentsFocused = false;
	public RelativeLayout topBar;
	public RelativeLayout optionsContainer;
	public TextView doneText;
	public ImageView warningIcon;
	public TableRow nameRow;
	public TableRow row1;
	public TableRow authorRow;
	public TableRow row2;
	public RelativeLayout rootContainer;
	public EditText nameField, authorField, keywordsField, copyrightField;
	public Button copyRightButton, registerButtonMain, trademarkButtonMain;
	public Button copyRightButtonAlt, registerButton, trademarkButton;
	public Button returnButton;
	public EditText copyrightEditor;
	public Button insertTagButton;
	/**
	 * Read from WatermarkActivity.settingsHelper when the instance is built. onCreate calls
	 * prepare on it.
	 */
	public PhotoInfo appState = WatermarkActivity.settingsHelper;

	public void cancelClicked(View v) {
		finish();
	}

	public void copyRightClicked(View v) {
		copyrightEditor.append(Html.fromHtml("&copy;"));
	}

	/**
	 * Checks run in this order: the name is not empty, at least one of the four other fields is
	 * filled, and the name is not taken. Only then does it save and close. For example, the name
	 * "Logo" with every other field empty shows the metadata_fields message and stays open.
	 */
	public void doneClicked(View v) {
		String name = nameField.getText().toString();
		if (name.isEmpty()) {
			Toast.makeText(this, getString(StringIds.metdata_watermarkname),
					Toast.LENGTH_SHORT).show();
		} else if (authorField.getText().toString().isEmpty()
				&& copyrightField.getText().toString().isEmpty()
				&& keywordsField.getText().toString().isEmpty()
				&& comments.getText().toString().isEmpty()) {
			Toast.makeText(this, getString(StringIds.metadata_fields),
					Toast.LENGTH_SHORT).show();
		} else if (isNameTaken()) {
			Toast.makeText(this,
					"Watermark file " + nameField.getText().toString()
							+ " already exists", Toast.LENGTH_LONG).show();
		} else {
			saveWatermark();
			finish();
		}
	}

	public void insertTag(View v) {
		Intent i = new Intent(getApplicationContext(),
				TagInsertionActivity.class);
		i.putExtra("watermark", "MetadataWatermark");
		startActivity(i);
	}

	/**
	 * Keeping the current frame's own name, compared without case, never counts as a clash. Any
	 * other name clashes when bannerTexts holds name plus ".iwk4". For example, editing "Logo" and
	 * leaving the name as "logo" returns false.
	 */
	public boolean isNameTaken() {
		if (WatermarkActivity.currentFrame.getName()
				.equalsIgnoreCase(nameField.getText().toString())) {
			return false;
		} else if (WatermarkActivity.bannerTexts.contains(nameField.getText()
				.toString() + ".iwk4")) {
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// In comment-editing mode Back only leaves that mode: it hides the keyboard and shows the
		// rows hidden on focus. Otherwise it closes the screen.
		if (commentsFocused) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(comments.getWindowToken(), 0);
			commentsFocused = false;
			topBar.setVisibility(View.VISIBLE);
			nameRow.setVisibility(View.VISIBLE);
			row1.setVisibility(View.VISIBLE);
			authorRow.setVisibility(View.VISIBLE);
			row2.setVisibility(View.VISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_metadata_watermark);
		appState.prepare();
		copyRightButton = (Button) findViewById(ViewIds.btn_copy_right);
		registerButtonMain = (Button) findViewById(ViewIds.btn_register);
		trademarkButtonMain = (Button) findViewById(ViewIds.btn_trademark);
		copyRightButton.setText(Html.fromHtml("&copy;"));
		registerButtonMain.setText(Html.fromHtml("&reg;"));
		trademarkButtonMain.setText(Html.fromHtml("&trade;"));
		insertTagButton = (Button) findViewById(ViewIds.btn_insert_tag);
		SoftKeyboardResizer.install(this);
		editName = getIntent().getStringExtra("edit");
		rootContainer = (RelativeLayout) findViewById(ViewIds.container);
		// A touch on the root ends comments mode just as Back does, and also hides the options
		// bar. Returning false lets the touch carry on to other handlers.
		rootContainer.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (commentsFocused) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(comments.getWindowToken(), 0);
					commentsFocused = false;
					topBar.setVisibility(View.VISIBLE);
					nameRow.setVisibility(View.VISIBLE);
					row1.setVisibility(View.VISIBLE);
					authorRow.setVisibility(View.VISIBLE);
					row2.setVisibility(View.VISIBLE);
					optionsContainer.setVisibility(View.GONE);
				}
				return false;
			}
		});
		// The listeners above and below use these fields and returnButton, which are assigned
		// later. This works because the listeners only fire after onCreate has set them.
		topBar = (RelativeLayout) findViewById(ViewIds.top_bar);
		nameRow = (TableRow) findViewById(ViewIds.tr_name);
		TableRow keywordRow = (TableRow) findViewById(ViewIds.tr_keyword);
		row1 = (TableRow) findViewById(ViewIds.row1);
		authorRow = (TableRow) findViewById(ViewIds.tr_author);
		row2 = (TableRow) findViewById(ViewIds.tr_row2);
		optionsContainer = (RelativeLayout) findViewById(ViewIds.wm_options_container);
		doneText = (TextView) findViewById(ViewIds.tv_done);
		nameField = (EditText) findViewById(ViewIds.et_name);
		warningIcon = (ImageView) findViewById(ViewIds.img_warning_icon);
		nameField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Tapping the right compound drawable clears the field
				final int DRAWABLE_RIGHT = 2;
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Compares the X of the tap within the field with the field's width minus the
					// icon width. With width 700 and a 48px icon, taps at x 652 or more clear the
					// field.
					if (event.getX() >= (nameField.getWidth() - nameField
							.getCompoundDrawables()[DRAWABLE_RIGHT]
							.getBounds().width())) {
						nameField.setText("");
						nameField.requestFocus();
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(nameField, InputMethodManager.SHOW_IMPLICIT);
						return true;
					}
				}
				return false;
			}
		});
		nameField.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Done is shown while the name has any text.
				if (s.length() > 0) {
					doneText.setVisibility(View.VISIBLE);
				} else {
					doneText.setVisibility(View.GONE);
				}
			}
		});
		authorField = (EditText) findViewById(ViewIds.et_author);
		copyrightField = (EditText) findViewById(ViewIds.et_copyright);
		copyrightField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					returnButton.setVisibility(View.GONE);
					optionsContainer.setVisibility(View.VISIBLE);
					insertTagButton.setVisibility(View.GONE);
					copyrightEditor = copyrightField;
				} else {
					optionsContainer.setVisibility(View.GONE);
				}
			}
		});
		keywordsField = (EditText) findViewById(ViewIds.et_keywords);
		comments = (EditText) findViewById(ViewIds.et_comments);
		// The keyboard shows a Done key. Line breaks come from returnClicked.
		comments.setImeOptions(EditorInfo.IME_ACTION_DONE);
		comments.setRawInputType(InputType.TYPE_CLASS_TEXT);
		comments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					returnButton.setVisibility(View.VISIBLE);
					commentsFocused = true;
					// The is_tablet resource decides this: on tablets the upper rows stay visible
					// while comments has focus.
					if (!getResources().getBoolean(BoolRes.is_tablet)) {
						nameRow.setVisibility(View.GONE);
						row1.setVisibility(View.GONE);
						authorRow.setVisibility(View.GONE);
						row2.setVisibility(View.GONE);
					}
					optionsContainer.setVisibility(View.VISIBLE);
					insertTagButton.setVisibility(View.VISIBLE);
					copyrightEditor = comments;
				} else {
					// Rows are restored only on phones, matching the case in which they were
					// hidden.
					commentsFocused = false;
					if (!getResources().getBoolean(BoolRes.is_tablet)) {
						topBar.setVisibility(View.VISIBLE);
						nameRow.setVisibility(View.VISIBLE);
						row1.setVisibility(View.VISIBLE);
						authorRow.setVisibility(View.VISIBLE);
						row2.setVisibility(View.VISIBLE);
					}
					optionsContainer.setVisibility(View.GONE);
				}
			}
		});
		copyRightButtonAlt = (Button) findViewById(ViewIds.btn_copy_right);
		copyRightButtonAlt.setText(Html.fromHtml("&copy;"));
		registerButton = (Button) findViewById(ViewIds.btn_register);
		registerButton.setText(Html.fromHtml("&reg;"));
		if (editName != null) {
			nameField.setText(WatermarkActivity.currentFrame.getName());
			authorField.setText(WatermarkActivity.currentFrame.getAuthor());
			keywordsField.setText(WatermarkActivity.currentFrame.getKeywords());
			copyrightField.setText(WatermarkActivity.currentFrame.getCopyright());
			comments.setText(WatermarkActivity.currentFrame.getComments());
		} else {
			// A new watermark starts with a name built by makeUniqueName from the
			// metadatawmtitle_name string.
			nameField.setText(WatermarkActivity.makeUniqueName(getResources()
					.getString(StringIds.metadatawmtitle_name)));
		}
		trademarkButton = (Button) findViewById(ViewIds.btn_trademark);
		trademarkButton.setText(Html.fromHtml("&trade;"));
		returnButton = (Button) findViewById(ViewIds.btn_return);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.metadata_watermark, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		// The static field is cleared only if it still belongs to this instance, because a newer
		// instance may already have replaced it.
		if (comments != null && comments.getContext() == this) {
			comments = null;
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Puts the cursor after the last character of the name; for "Logo" that is position 4.
		nameField.setSelection(nameField.getText().length());
	}

	/**
	 * Checks the name again itself and shows the same clash message as doneClicked when the name
	 * is taken.
	 */
	public final void saveWatermark() {
		if (!isNameTaken()) {
			String wmkFolderPath = Helper.getWmpFolder(this);
			String generatedFolderPath = Helper.getUserCreatedFolder(this);
			// For the name "Logo", this gives wmp folder/Logo.iwk4 and user created
			// folder/Logo.png.
			String fileName = wmkFolderPath + "/"
					+ nameField.getText().toString() + ".iwk4";
			String imageName = generatedFolderPath + "/"
					+ nameField.getText().toString() + ".png";
			// List bookkeeping runs only when the name differs from the frame's current name,
			// compared without case. Saving again under the same name only rewrites the fields and
			// files.
			if (!WatermarkActivity.currentFrame.getName().equalsIgnoreCase(
					nameField.getText().toString())) {
				// The new file name goes to the front of bannerTexts, and the list is then saved
				// through Helper.saveDragList.
				WatermarkActivity.bannerTexts.add(0, nameField.getText()
						.toString()
						+ ".iwk4");
				Helper.saveDragList();
				// A non-empty current name means the frame already existed, so the old selection
				// and the old name in colorNames are replaced by the new name. An empty name means
				// a new frame, which is also added to overlayItems.
				if (WatermarkActivity.currentFrame.getName().length() > 0) {
					if (WatermarkListingActivity.selectedMetadata.length() > 0) {
						WatermarkActivity.colorNames
								.remove(WatermarkListingActivity.selectedMetadata);
					}
					WatermarkListingActivity.selectedMetadata = nameField
							.getText().toString()
							+ ".iwk4";
					WatermarkActivity.colorNames
							.remove(WatermarkActivity.currentFrame.getName()
									+ ".iwk4");
					WatermarkActivity.colorNames.add(nameField.getText()
							.toString()
							+ ".iwk4");
				} else {
					if (WatermarkListingActivity.selectedMetadata.length() > 0) {
						WatermarkActivity.colorNames
								.remove(WatermarkListingActivity.selectedMetadata);
					}
					WatermarkListingActivity.selectedMetadata = nameField
							.getText().toString()
							+ ".iwk4";
					WatermarkActivity.colorNames.add(nameField.getText()
							.toString()
							+ ".iwk4");
					WatermarkActivity.overlayItems
							.add(WatermarkActivity.currentFrame);
				}
				// Updates the edit icon and count badge on WatermarkActivity from the size of
				// colorNames; with 3 entries the badge shows "3". With none, the icon turns gray
				// and the badge is hidden.
				if (WatermarkActivity.colorNames.size() > 0) {
					WatermarkActivity.editIcon
							.setImageResource(DrawableIds.watermark_edit_icon);
					WatermarkActivity.editIcon
							.setBackgroundResource(DrawableIds.selector);
					WatermarkActivity.selectedCountText
							.setVisibility(View.VISIBLE);
					WatermarkActivity.selectedCountText.setText(""
							+ WatermarkActivity.colorNames.size());
				} else {
					WatermarkActivity.editIcon
							.setImageResource(DrawableIds.watermark_edit_icon_gray);
					WatermarkActivity.selectedCountText
							.setVisibility(View.INVISIBLE);
				}
				WatermarkActivity.currentWatermarkName = nameField.getText()
						.toString()
						+ ".iwk4";
				WatermarkActivity.editType = "metadata";
			}
			// extra holds the file name with its extension, while setName takes the bare name.
			WatermarkActivity.currentFrame.extra = nameField.getText().toString()
					+ ".iwk4";
			WatermarkActivity.currentFrame.setName(nameField.getText()
					.toString());
			WatermarkActivity.currentFrame.setAuthor(authorField.getText()
					.toString());
			WatermarkActivity.currentFrame
					.setKeywords(keywordsField.getText().toString());
			WatermarkActivity.currentFrame.setCopyright(copyrightField
					.getText().toString());
			WatermarkActivity.currentFrame
					.setComments(comments.getText().toString());
			// The image written is always the same bundled drawable, whatever the fields hold.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					DrawableIds.photo_tags_watermark);
			File file;
			FileOutputStream fOut = null;
			// A failed write is only printed. The frame is still saved below with this image path.
			try {
				file = new File(imageName);
				fOut = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
				fOut.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The stream is closed in finally, so it is released even after a failed compress
				// or flush.
				if (fOut != null) {
					try {
						fOut.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			file = new File(imageName);
			WatermarkActivity.currentFrame.setGraphicsPath(imageName);
			// The frame is written last, once its graphics path points at the PNG.
			WatermarkActivity.currentFrame.saveToFile(fileName);
		} else {
			Toast.makeText(
					this,
					"Watermark file " + nameField.getText().toString()
							+ " already exists", Toast.LENGTH_LONG).show();
		}
	}

	public void registerClicked(View v) {
		copyrightEditor.append(Html.fromHtml("&reg;"));
	}

	/**
	 * Always appends a newline to comments, whichever field currently has focus.
	 */
	public void returnClicked(View v) {
		comments.append("\n");
	}

	public void trademarkClicked(View v) {
		copyrightEditor.append(Html.fromHtml("&trade;"));
	}

}
