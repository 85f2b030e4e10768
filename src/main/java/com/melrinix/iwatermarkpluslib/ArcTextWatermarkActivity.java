/*
 * Edits one arc-text watermark: the form's fields, sliders, switches and tabs write straight into
 * the shared static WatermarkActivity.arcTextWatermark, so the preview behind the form updates as
 * the user works. The intent extra "edit" decides the mode. When it is "1", onCreate loads every
 * control from the existing watermark and Done saves it. Otherwise, the first Done validates the
 * name and text and unlocks the disabled controls (wizardStep 1 to 2), and the second Done saves.
 * Saving writes a .iwk4 settings file and a PNG thumbnail, and registers the name in
 * WatermarkActivity's static lists. Colour pickers run in ColorSelectionActivity, and
 * onActivityResult routes each result by its "colorProperty" extra. Each slider's touch handler
 * hides the form and floats a mirror slider over its row until release.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.AnimRes;
import app.drawable.Colors;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.watermark.WatermarkSettings;
import app.watermark.dialog.WatermarkPositionDialog;

import com.melrinix.iwatermarkpluslib.graphicsengine.WMArcTextView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.AppConfig;
import watermark.ColorConverter;
import watermark.FontPickerDialog;
import watermark.KeyboardUtils;
import watermark.PermissionHelper;
import watermark.PhotoInfo;
import watermark.SoftKeyboardResizer;
import watermark.WatermarkTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Nearly every handler reads or writes WatermarkActivity.arcTextWatermark without a null check, so
 * this screen depends on that static view existing. In new mode it is created by
 * initArcTextWatermark on the first Done.
 */
public class ArcTextWatermarkActivity extends Activity {

	/**
	 * Its text becomes the watermark's description and the base of both file names, name + ".iwk4"
	 * and name + ".png".
	 */
	public EditText nameField; // Text Watermark Name
	/**
	 * Static, and set to null in onDestroy. The raw text typed here is stored as extraInfo, and
	 * its template-filled form is stored as arcText.
	 */
	public static EditText mainTextField; // Watermark text
	public EditText fontSizeField; // Font Size Field
	/**
	 * Static like mainTextField, and cleared in onDestroy. fontClicked treats the text "Default"
	 * specially.
	 */
	public static TextView fontNameView; // Font Name
	public SeekBar fontSizeSeekBar; // Font Size seekbar
	public EditText radiusValueField; // Radius value Field
	public SeekBar radiusSeekBar; // Radius value Seekbar
	public EditText spacingValueField; // Spacing value Field
	public SeekBar spacingSeekBar; // Spacing value Seekbar
	public EditText angleValueField; // Angle value Field
	public SeekBar angleSeekBar; // Angle value Seekbar
	public TextView opacityValueView; // Opacity value Text
	public SeekBar opacitySeekBar; // Opacity value Seekbar
	public TextView shadowValueView; // Shadow value Text
	public SeekBar shadowSeekBar; // Shadow value Seekbar
	public TextView backdropValueView; // Backdrop value Text
	public SeekBar backdropSeekBar; // Backdrop value Seekbar
	public TextView innerCircleValueView; // Inner Circle value Text
	public SeekBar innerCircleSeekBar; // Inner Circle value Seekbar
	public TextView positionValueView; // Position value

	/**
	 * Despite the name, onCreate assigns this the background of settingValueView, not nameField.
	 * The shadow, backdrop and inner-circle touch handlers tint it with the current colour, and
	 * every release resets it to white.
	 */
	public GradientDrawable nameFieldBackground;
	public TextView settingLabel; // Current label setting under editing

	/**
	 * Value label inside the floating feedback panel, updated by whichever slider is being
	 * dragged.
	 */
	public TextView settingValueView; // current value under editing
	public FrameLayout feedbackContainer;
	public LinearLayout feedbackPanel;
	public SeekBar feedbackSeekBar;

	public FontPickerDialog fontDialog;
	/**
	 * Runs the delayed showControls after the flip-text and auto-radius switches briefly hide the
	 * form.
	 */
	public Handler handler = new Handler(); // Handler for delayed control restore

	/**
	 * Root layout, made transparent while controls are hidden so the watermark preview shows
	 * through, and set back to white on restore.
	 */
	public RelativeLayout arcTextContainer; // Text Watermark main layout
	public LinearLayout settingsPart;
	public RelativeLayout optionsContainer;
	public RelativeLayout topBar;
	public TextView doneView;

	// Labels
	public TextView nameLabel;
	public TextView textLabel;
	public TextView fontLabel;
	public TextView fontSizeLabel;
	public TextView radiusLabel;
	public TextView autoRadiusLabel;
	public TextView autoRadiusDescView;
	public TextView spacingLabel;
	public TextView flipTextLabel;
	public TextView borderLabel;
	public TextView opacityLabel;
	public TextView colorLabel;
	public TextView shadowLabel;
	public TextView backdropLabel;
	public TextView innerCircleLabel;
	public TextView positionLabel;

	// Signs TextViews
	public TextView fontSizeSignView;
	public TextView marginSignView;
	public TextView spacingSignView;
	public TextView angleSignView;
	public TextView opacitySignView;
	public TextView shadowSignView;
	public TextView backdropSignView;
	public TextView innerCircleSignView;

	public TextView colorSwatchView;

	// Dividers
	public View dividerLine1;
	public View dividerLine2;
	public View dividerLine3;
	public View dividerLine4;
	public View dividerLine5;
	public View dividerLine6;
	public View dividerLine7;
	public View dividerLine8;
	public View dividerLine9;
	public View dividerLine10;
	public View dividerLine12;
	public View dividerLine13;
	public View dividerLine14;
	public View dividerLine15;
	public View dividerLine16;
	public View dividerLine17;

	public TextView effectLabel;
	public TextView noneEffectLabel;
	public TextView engraveEffectLabel;
	public TextView embossEffectLabel;
	public TableRow arcToggleRow;
	public TableRow arcColorRow;
	public ToggleButton arcToggleButton;
	public TextView engravedEmbossedLabel;

	/**
	 * Reassigned several times in onCreate to whitening each value field's background. After
	 * onCreate it holds the opacity value view's background.
	 */
	public GradientDrawable valueFieldBackground;

	// ArrayList for showing and hiding the controls
	public ArrayList<View> toggleableViews = new ArrayList<View>();
	public ImageView warningIcon;
	/**
	 * Initial font-size progress. In edit mode it takes the watermark's textSize when that is zero
	 * or positive.
	 */
	public int fontSize = 50;
	/**
	 * Initial radius progress. It only takes a loaded baseSize that lies in 0..100. doneClicked
	 * step 1 applies radiusValue + 1.
	 */
	public int radiusValue = 50;
	/**
	 * Last progress of the spacing slider. Turning auto radius off derives letterSpacing from this
	 * value.
	 */
	public int spacingValue = 0;
	/**
	 * Angle slider progress, 0..360, equal to degrees + 180. So 180 means no rotation.
	 */
	public int angleProgress = 180;
	public int angleDegrees = 0;
	/**
	 * Result of snapAngleToPreset. The angle listener writes it into baseRotation. It starts at -1
	 * before any snap.
	 */
	public int snapAngle = -1;
	public int angleUpdateCount = 0;
	public ImageView eyeIcon;

	/**
	 * "1" means editing an existing watermark; null or any other value means creating a new one.
	 */
	public String editMode = null;
	/**
	 * Step 1 means the new watermark has not been created yet. cancelClicked only removes the
	 * preview view from its parent once this is no longer 1.
	 */
	public int wizardStep = 1;

	/**
	 * Taken from WatermarkActivity when the activity is constructed; onCreate calls prepare() on
	 * it before inflating anything else.
	 */
	public PhotoInfo activityDelegate = WatermarkActivity.settingsHelper;

	/**
	 * Starting colour sent to every colour picker. Only a "textColor" result or loading in edit
	 * mode changes it.
	 */
	public int currentColor = Color.rgb(255, 0, 0);
	/**
	 * The user's chosen text colour, restored when the translucent toggle is off. onDestroy zeroes
	 * it, and doneClicked's edit path falls back to currentColor when it is 0.
	 */
	public int textColor = Color.rgb(255, 0, 0);
	public int shadowColor = Color.rgb(186, 186, 186);
	/**
	 * Shadow amount: the shadow slider's progress, also used as the outline colour's alpha. It is
	 * passed to setShadowLayer after a shadow colour pick.
	 */
	public int shadowAlpha = 128;

	/**
	 * Gates fontClicked through checkAllPermissions. It is cleared and nulled in onDestroy.
	 */
	public PermissionHelper fontManager;

	public TableRow fontSizeRow, radiusRow, spacingRow, angleRow,
			opacityRow, backdropRow, innerCircleRow, shadowRow;
	public GradientDrawable colorSwatchBackground;
	public GradientDrawable shadowValueBackground;
	public GradientDrawable noneTabBackground;
	public GradientDrawable engraveTabBackground;
	public GradientDrawable embossTabBackground;
	public int backdropProgress = 0;
	public int backdropColor = Color.argb(255, 0, 0, 255);
	public GradientDrawable backdropSwatchBackground;
	/**
	 * Default inner-circle colour at alpha 60 of 255. Edit mode replaces it with the loaded
	 * arcColor, minus its alpha.
	 */
	public int innerCircleColor = Color.argb(60, 0, 0, 255);
	public GradientDrawable innerCircleBackground;

	/**
	 * Initial progress for both the opacity and inner-circle sliders. After that, only the
	 * inner-circle slider updates it.
	 */
	public int opacityLevel = 0; // opacity level for inner circle

	/**
	 * Request codes separating the font file pick (1001) from the colour picks (1002) in
	 * onActivityResult.
	 */
	public int filePickRequestCode = 1001;
	public int colorRequestCode = 1002;

	public Button copyRightButton;
	public Button registerButton;
	public Button trademarkButton;
	public Switch autoRadiusSwitch;
	public Switch flipTextSwitch;

	/**
	 * Opens the colour picker for the backdrop. The current photo's caption goes along as
	 * filePath, or "" when the queue has no current photo. The result returns in onActivityResult
	 * under "backDropColor".
	 */
	public void backDropColorClicked(View view) {
		ImageItem photo = PhotoQueue.getCurrent();
		String filePath = "";
		if (photo != null)
			filePath = photo.getCaption();

		Intent intent = new Intent(ArcTextWatermarkActivity.this,
				ColorSelectionActivity.class);
		intent.putExtra("currentSendingColor", currentColor);
		intent.putExtra("filePath", filePath);
		intent.putExtra("colorProperty", "backDropColor");
		startActivityForResult(intent, colorRequestCode);
	}

	/**
	 * The action codes follow the callers: 0 (None tab) always hides divider 12, and -1 (release
	 * on the scroll view) hides it only when shadowMode is "0". Any other code shows it. For
	 * example, Engrave passes 1 and Emboss passes 2, so the divider appears beside the visible
	 * toggle row. With no watermark the divider is hidden.
	 */
	public final void updateDividerVisibility(int action) {
		if (WatermarkActivity.arcTextWatermark != null) {
			if ((WatermarkActivity.arcTextWatermark.shadowMode
					.equals("0") && action == -1)
					|| action == 0)
				dividerLine12.setVisibility(View.GONE);
			else
				dividerLine12.setVisibility(View.VISIBLE);
		} else {
			dividerLine12.setVisibility(View.GONE);
		}
	}

	/**
	 * In edit mode it only closes, leaving the existing watermark in place. In new mode, once step
	 * 1 has created and shown the preview view, it is detached from its parent so an unsaved
	 * watermark does not stay on the photo.
	 */
	public void cancelClicked(View v) {
		try {
			if (this.editMode != null && this.editMode.equals("1")) {
				finish();
			} else {
				if (WatermarkActivity.arcTextWatermark != null
						&& wizardStep != 1) {

					ViewGroup parent = (ViewGroup) WatermarkActivity.arcTextWatermark
							.getParent();
					// Any exception here, such as a missing parent, is caught below and logged,
					// and in that case finish() is not reached.
					parent.removeView(WatermarkActivity.arcTextWatermark);
				}
				finish();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same launch as backDropColorClicked, tagged "textColor". onActivityResult then updates
	 * currentColor, textColor, the swatch and the preview.
	 */
	public void colorClicked(View view) {
		ImageItem photo = PhotoQueue.getCurrent();
		String filePath = "";
		if (photo != null)
			filePath = photo.getCaption();

		Intent intent = new Intent(ArcTextWatermarkActivity.this,
				ColorSelectionActivity.class);
		intent.putExtra("currentSendingColor", currentColor);
		intent.putExtra("filePath", filePath);
		intent.putExtra("colorProperty", "textColor");
		startActivityForResult(intent, colorRequestCode);
	}

	public void copyRightClicked(View view) {
		// Html.fromHtml turns the entity into the symbol character before it is appended at the
		// end of the text.
		mainTextField.append(Html.fromHtml("&copy;"));
	}

	/**
	 * Lets the user choose any file as a font. onActivityResult hands the returned Uri to
	 * fontDialog.importFont, so fontDialog must still hold the dialog that asked for it.
	 */
	public final void openFilePicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("application/octet-stream");
		startActivityForResult(intent, filePickRequestCode);
	}

	/**
	 * Edit mode validates the text and font size. An unchanged name rewrites the same file in
	 * place; a new, unused name goes through saveNewWatermark. New mode either completes wizard
	 * step 1 or, at step 2, saves via saveNewWatermark(false).
	 */
	public void doneClicked(View view) {

		if (this.editMode != null && this.editMode.equals("1")) {
			try {
				String arcText = mainTextField.getText().toString();
				// The three tests are equivalent; any one of them catches an empty text field.
				if (arcText.isEmpty() || arcText.length() == 0
						|| arcText.equals("")) {
					Toast.makeText(this,
							getString(StringIds.text_not_enter_error),
							Toast.LENGTH_SHORT).show();
					return;
				} else if (!hasValidFontSize()) {
					return;
				} else if (WatermarkActivity.arcTextWatermark.description
						.equalsIgnoreCase(nameField.getText().toString())) {

					String userFilePath = Helper.getWmpFolder(this) + "/"
							+ nameField.getText().toString() + ".iwk4";
					String thumbPath = Helper.getUserCreatedFolder(this) + "/"
							+ nameField.getText().toString() + ".png";
					// The thumbnail is a fixed drawable resource, not a render of this watermark.
					Bitmap icon = BitmapFactory.decodeResource(getResources(),
							DrawableIds.arc_text_watermark);
					// A failure writing the thumbnail is only logged; the settings file is still
					// saved below.
					FileOutputStream fos = null;
					try {
						File file = new File(thumbPath);
						fos = new FileOutputStream(file);
						icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
						fos.flush();
					} catch (Exception e) {
						Log.d("iWatermark+", "Exception=" + e.getMessage());
					} finally {
						Helper.closeQuietly(fos);
					}

					// The pattern gives an ISO-style local time with milliseconds and a numeric
					// zone offset. The same string goes into the summary and into lastModified.
					SimpleDateFormat date = new SimpleDateFormat(
							"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
					String timeStamp = date.format(new Date());
					// HTML summary text, already escaped as entities, stored in the watermark's
					// author field. It embeds the template-filled text and the opacity and
					// rotation as formatted by ColorConverter.
					String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;"
							+ "&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; } "
							+ " h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical "
							+ "summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;"
							+ "Modified: "
							+ timeStamp
							+ "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: No&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;"
							+ "&lt;b&gt;Objects:"
							+ "&lt;/b&gt;&lt;ol&gt;&lt;li&gt;Text: '"
							+ WatermarkActivity.arcTextWatermark.arcText
							+ "'"
							+ "&lt;br&gt;[Location: TopLeft (offset 0% x 0%), Opacity: "
							+ ColorConverter
									.formatOpacity(WatermarkActivity.arcTextWatermark.alpha)
							+ ", Rotation: "
							+ ColorConverter
									.invertAngle(WatermarkActivity.arcTextWatermark.baseRotation)
							+ "]"
							+ "&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
					WatermarkSettings userSetting = new WatermarkSettings();
					userSetting.setLastModified(timeStamp);

					// The translucent look applies only when the toggle is on and its row is
					// shown. The row is visible only for the engrave and emboss modes, so in
					// "None" mode the toggle is ignored.
					if (arcToggleButton.isChecked()
							&& arcToggleRow.getVisibility() == View.VISIBLE) {
						WatermarkSettings
								.setForegroundColor(ColorConverter
										.colorToRgbaString(WatermarkActivity.arcTextWatermark.textColor));
						WatermarkActivity.arcTextWatermark.useTranslucentShadow = true;
						// In translucent mode the saved text colour becomes Color.GRAY, replacing
						// whatever colour was chosen.
						WatermarkActivity.arcTextWatermark.textColor = Color.GRAY; // new
																					// text
																					// color
						WatermarkActivity.arcTextWatermark
								.setTextColor(Color.GRAY);
						WatermarkSettings
								.setForegroundColor(ColorConverter
										.colorToRgbaString(WatermarkActivity.arcTextWatermark.textColor));
					} else {
						// textColor is 0 after onDestroy or before any pick, in which case
						// currentColor, loaded from the watermark in onCreate, is used instead.
						if (this.textColor == 0)
							this.textColor = this.currentColor;
						WatermarkActivity.arcTextWatermark.useTranslucentShadow = false;
						WatermarkActivity.arcTextWatermark.textColor = this.textColor; // new
																						// text
																						// color
						WatermarkActivity.arcTextWatermark
								.setTextColor(WatermarkActivity.arcTextWatermark.textColor);
						WatermarkSettings
								.setForegroundColor(ColorConverter
										.colorToRgbaString(WatermarkActivity.arcTextWatermark.textColor));
					}
					// Template tags are expanded for display in arcText. The raw text stays in
					// extraInfo, which onCreate reloads into the text field in edit mode so the
					// tags remain editable.
					String textWith = WatermarkTemplate
							.fillTemplate(this.mainTextField.getText()
									.toString());
					WatermarkActivity.arcTextWatermark.arcText = textWith;
					WatermarkActivity.arcTextWatermark.extraInfo = this.mainTextField
							.getText().toString();
					WatermarkActivity.arcTextWatermark.setVisibility(View.VISIBLE);
					// fontSizeField holds an integer here, as it was checked before any change.
					WatermarkActivity.arcTextWatermark.textSize = Integer
							.parseInt(fontSizeField.getText().toString()
									.trim());
					WatermarkActivity.arcTextWatermark.description = nameField
							.getText().toString();
					WatermarkActivity.arcTextWatermark.author = summary;
					// The watermark's opacityValue and effectValue fields are what get saved as
					// horizontal and vertical position. buildPositionLabel reads the same two
					// fields.
					userSetting
							.setHorizontalPosition(WatermarkActivity.arcTextWatermark.opacityValue);
					userSetting
							.setVerticalPosition(WatermarkActivity.arcTextWatermark.effectValue);
					userSetting
							.setIsTransparent(WatermarkActivity.arcTextWatermark.useTranslucentShadow
									+ "");

					// The settings object is attached to the watermark before being written, so
					// the watermark and the file share the same timestamp and positions.
					WatermarkActivity.arcTextWatermark
							.setTextWatermarkData(userSetting);

					userSetting.saveToFile(userFilePath);

					finish();

				} else {
					// isDuplicateName is false here unless another watermark already uses the new
					// name.
					if (!isDuplicateName()) {
						// The old name is dropped from the selected list first, because
						// saveNewWatermark adds the new name to it, leaving one entry per
						// watermark.
						WatermarkActivity.colorNames.remove(WatermarkActivity.arcTextWatermark.description
								+ ".iwk4");
						saveNewWatermark(true);
						finish();

					} else

						Toast.makeText(
								this,
								getString(StringIds.watermark_file)
										+ nameField.getText().toString()
										+ getString(StringIds.already_exists),
								Toast.LENGTH_LONG).show();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {

			if (wizardStep == 1) {
				// Creates the shared watermark view on each step-1 tap, even when the checks below
				// then reject the input.
				WatermarkActivity.initArcTextWatermark();
				if (nameField.getText().toString().length() == 0) {
					Toast.makeText(this, getString(StringIds.twm_message1),
							Toast.LENGTH_LONG).show();
					return;
				}
				if (mainTextField.getText().toString().length() == 0) {
					Toast.makeText(this, getString(StringIds.twm_message2),
							Toast.LENGTH_LONG).show();
					return;
				}
				// Unlocks the form that onCreate disabled for new watermarks, and removes the
				// settings area's background.
				settingsPart.setBackgroundColor(Color.TRANSPARENT);
				enableAllControls();
				eyeIcon.setEnabled(true);

				wizardStep = 2;
				WatermarkActivity.arcTextWatermark.arcText = mainTextField
						.getText().toString();
				WatermarkActivity.arcTextWatermark.text = nameField.getText()
						.toString() + ".iwk4";
				String textWith = WatermarkTemplate.fillTemplate(this.mainTextField.getText().toString());
				WatermarkActivity.arcTextWatermark.arcText = textWith;
				WatermarkActivity.arcTextWatermark.extraInfo = this.mainTextField.getText()
						.toString();
				WatermarkActivity.arcTextWatermark.setVisibility(View.VISIBLE);
				// Setting the radius bar's progress runs its listener when the value changes. That
				// listener clamps baseSize and calls resizeArcText, so the +1 is adjusted there as
				// well.
				WatermarkActivity.arcTextWatermark.baseSize = this.radiusValue + 1;
				this.radiusSeekBar.setProgress(this.radiusValue + 1);
				WatermarkActivity.arcTextWatermark.invalidate();

				this.wizardStep = 2;

				KeyboardUtils.hideKeyboard(ArcTextWatermarkActivity.this);

			} else {
				// At step 2 the same duplicate check as in edit mode guards saving. On success,
				// saveNewWatermark finishes the activity itself.
				if (!isDuplicateName()) {
					saveNewWatermark(false);
				} else
					Toast.makeText(
							this,
							getString(StringIds.watermark_file)
									+ nameField.getText().toString()
									+ getString(StringIds.already_exists),
							Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Greys out every control below the name and text rows; the name and text fields stay usable
	 * so step 1 can be completed. enableAllControls reverses exactly this set.
	 */
	public final void disableAllControls() {
		fontLabel.setEnabled(false);
		fontNameView.setEnabled(false);
		dividerLine3.setEnabled(false);
		fontSizeLabel.setEnabled(false);
		fontSizeSeekBar.setEnabled(false);
		fontSizeField.setEnabled(false);
		fontSizeSignView.setEnabled(false);
		dividerLine4.setEnabled(false);
		radiusLabel.setEnabled(false);
		radiusSeekBar.setEnabled(false);
		radiusValueField.setEnabled(false);
		marginSignView.setEnabled(false);
		dividerLine5.setEnabled(false);
		autoRadiusLabel.setEnabled(false);
		autoRadiusDescView.setEnabled(false);
		autoRadiusSwitch.setEnabled(false);
		dividerLine6.setEnabled(false);
		spacingLabel.setEnabled(false);
		spacingSeekBar.setEnabled(false);
		spacingValueField.setEnabled(false);
		spacingSignView.setEnabled(false);
		dividerLine7.setEnabled(false);
		flipTextLabel.setEnabled(false);
		flipTextSwitch.setEnabled(false);
		dividerLine8.setEnabled(false);
		borderLabel.setEnabled(false);
		angleSeekBar.setEnabled(false);
		angleValueField.setEnabled(false);
		angleSignView.setEnabled(false);
		dividerLine9.setEnabled(false);
		opacityLabel.setEnabled(false);
		opacitySeekBar.setEnabled(false);
		opacityValueView.setEnabled(false);
		opacitySignView.setEnabled(false);
		dividerLine10.setEnabled(false);
		colorLabel.setEnabled(false);
		colorSwatchView.setEnabled(false);
		effectLabel.setEnabled(false);
		noneEffectLabel.setEnabled(false);
		engraveEffectLabel.setEnabled(false);
		embossEffectLabel.setEnabled(false);
		dividerLine12.setEnabled(false);
		arcToggleButton.setEnabled(false);
		engravedEmbossedLabel.setEnabled(false);
		dividerLine13.setEnabled(false);
		backdropLabel.setEnabled(false);
		backdropSeekBar.setEnabled(false);
		backdropValueView.setEnabled(false);
		backdropSignView.setEnabled(false);
		dividerLine14.setEnabled(false);
		innerCircleLabel.setEnabled(false);
		innerCircleSeekBar.setEnabled(false);
		innerCircleValueView.setEnabled(false);
		innerCircleSignView.setEnabled(false);
		dividerLine15.setEnabled(false);
		shadowLabel.setEnabled(false);
		shadowSeekBar.setEnabled(false);
		shadowValueView.setEnabled(false);
		shadowSignView.setEnabled(false);
		dividerLine16.setEnabled(false);
		positionLabel.setEnabled(false);
		positionValueView.setEnabled(false);
		dividerLine17.setEnabled(false);
	}

	/**
	 * The slide animation only plays when leaving "None" ("0"), the one mode in which the toggle
	 * row was hidden. Switching between engrave and emboss just recolours the tabs.
	 */
	public void embossEffectClicked(View view) {
		if (WatermarkActivity.arcTextWatermark.shadowMode.equalsIgnoreCase("0")) {
			Animation slideNoneLayout = AnimationUtils.loadAnimation(this,
					AnimRes.animation_right_to_left);
			Animation slideEngravedLayout = AnimationUtils.loadAnimation(
					this, AnimRes.animation_out_right_to_left);
			slideNoneLayout.startNow();
			arcToggleRow.startAnimation(slideNoneLayout);
			arcColorRow.startAnimation(slideEngravedLayout);
		}

		arcToggleRow.setVisibility(View.VISIBLE);
		updateDividerVisibility(2);
		arcColorRow.setVisibility(View.GONE);
		doneView.setVisibility(View.VISIBLE);

		try {
			// "2" is the value this handler stores. onCreate treats any shadowMode other than "0"
			// and "1" as emboss.
			WatermarkActivity.arcTextWatermark.shadowMode = "2";
		} catch (NullPointerException e) {
			Log.d("ArctextWatermarkAct..", e.toString());
		}

		// The selected tab gets white text on the tab colour, and the other two get the inverse.
		// noneEffectClicked, engraveEffectClicked and onCreate all follow this rule.
		this.engraveEffectLabel.setTextColor(getResources().getColor(
				Colors.img_info_tab_color));
		this.engraveTabBackground.setColor(Color.WHITE);

		this.noneEffectLabel.setTextColor(getResources().getColor(
				Colors.img_info_tab_color));
		this.noneTabBackground.setColor(Color.WHITE);

		this.embossEffectLabel.setTextColor(Color.WHITE);
		this.embossTabBackground.setColor(getResources().getColor(
				Colors.img_info_tab_color));

	}

	/**
	 * Mirror of embossEffectClicked, storing "1". It passes 1 to updateDividerVisibility, which
	 * shows divider 12 just as 2 does.
	 */
	public void engraveEffectClicked(View view) {

		if (WatermarkActivity.arcTextWatermark.shadowMode.equalsIgnoreCase("0")) {
			Animation slideNoneLayout = AnimationUtils.loadAnimation(this,
					AnimRes.animation_right_to_left);
			Animation slideEngravedLayout = AnimationUtils.loadAnimation(
					this, AnimRes.animation_out_right_to_left);
			slideNoneLayout.startNow();
			arcToggleRow.startAnimation(slideNoneLayout);
			arcColorRow.startAnimation(slideEngravedLayout);
		}

		arcToggleRow.setVisibility(View.VISIBLE);
		updateDividerVisibility(1);
		arcColorRow.setVisibility(View.GONE);
		doneView.setVisibility(View.VISIBLE);

		try {
			WatermarkActivity.arcTextWatermark.shadowMode = "1";
		} catch (NullPointerException e) {
			Log.d("ArctextWatermarkAct..", e.toString());
		}

		this.engraveEffectLabel.setTextColor(Color.WHITE);
		this.engraveTabBackground.setColor(getResources().getColor(
				Colors.img_info_tab_color));

		this.noneEffectLabel.setTextColor(getResources().getColor(
				Colors.img_info_tab_color));
		this.noneTabBackground.setColor(Color.WHITE);

		this.embossEffectLabel.setTextColor(getResources().getColor(
				Colors.img_info_tab_color));
		this.embossTabBackground.setColor(Color.WHITE);

	}

	/**
	 * Called when auto radius is on, because the radius is then derived from the font size and a
	 * manual value would be overwritten.
	 */
	public final void disableRadiusControls() {
		radiusLabel.setEnabled(false);
		radiusSeekBar.setEnabled(false);
		radiusValueField.setEnabled(false);
		marginSignView.setEnabled(false);
		marginSignView.setEnabled(false);
	}

	/**
	 * Does nothing until fontManager reports that every permission it checks is granted. When the
	 * label still reads "Default", the watermark's own fontName is passed to the dialog as the
	 * current choice.
	 */
	public void fontClicked(View view) {

		if (fontManager.checkAllPermissions()) {
			doneView.setVisibility(View.VISIBLE);
			String name = "";
			if (fontNameView.getText().toString().equalsIgnoreCase("Default"))
				name = WatermarkActivity.arcTextWatermark.fontName;
			else
				name = fontNameView.getText().toString();

			this.fontDialog = new FontPickerDialog(ArcTextWatermarkActivity.this,
					LayoutRes.dlg_font, getResources().getString(
							StringIds.Font_choose), "arctext", name,
					new FontPickerDialog.ActionListener() {
						@Override
						public void onAction() {
							// The dialog's action opens the system file picker to import a font
							// file, which onActivityResult hands back to this dialog.
							openFilePicker();
						}
					});
			this.fontDialog.show();
		}
	}

	/**
	 * Maps a typed angle to slider progress by adding 180, so -45 becomes 135 and 180 becomes 360.
	 * Setting the progress runs the angle listener, which rotates and snaps the watermark. A lone
	 * "-" is skipped, so a negative number can be typed one character at a time.
	 */
	public final void addAngleWatcher() {
		angleValueField.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String value = s + "";
				if (s.length() != 0 && !value.equals("-")) {

					String newScale = s + "";
					int newValue = Integer.parseInt(newScale);
					// Values outside -180..180 only raise a toast; the slider and watermark keep
					// their previous angle.
					if (newValue <= 180 && newValue >= -180) {
						int arcAngle = newValue + 180;
						angleSeekBar.setProgress(arcAngle);
					} else {
						Toast.makeText(getApplicationContext(),
								getString(StringIds.angle_range),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Do nothing
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Do nothing
			}
		});
	}

	/**
	 * Typed radii up to the smaller of AppConfig.maxArcRadius and 100 are accepted. Below the
	 * watermark's minSize, the field is rewritten to minSize, which runs this watcher again with
	 * an accepted value. Above the limit, baseSize becomes maxArcRadius, and an entry over 100 is
	 * rewritten to "100".
	 */
	public final void addRadiusWatcher() {
		try {
			radiusValueField.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String value = s + "";

					try {
						if (s.length() != 0 && !value.equals("-")) {
							// This local shadows the radiusValue field; the field is not changed
							// here.
							int radiusValue = Integer.parseInt(s + "");

							if (radiusValue <= AppConfig.maxArcRadius
									&& radiusValue <= 100) {
								if (radiusValue < WatermarkActivity.arcTextWatermark.minSize) {
									WatermarkActivity.arcTextWatermark.baseSize = WatermarkActivity.arcTextWatermark.minSize;
									radiusValueField.setText(WatermarkActivity.arcTextWatermark.minSize + "");
								} else {
									WatermarkActivity.arcTextWatermark.baseSize = radiusValue;
									// Moving the slider also runs its listener, which applies the
									// 2 × fitTextSize lower bound that this watcher does not
									// check.
									radiusSeekBar.setProgress(WatermarkActivity.arcTextWatermark.baseSize);
								}
							} else {
								Toast.makeText(getApplicationContext(),
										getString(StringIds.radius_range),
										Toast.LENGTH_SHORT).show();
								WatermarkActivity.arcTextWatermark.baseSize = AppConfig.maxArcRadius;
								if (radiusValue > 100)
									radiusValueField.setText("100");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// Do nothing
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Do nothing
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes above 200 are clamped, and the field is rewritten to "200", so 350 becomes 200. A
	 * typed 0 sets the watermark to minTextSize but leaves the slider where it was. Other values
	 * set textSize and drive the font-size slider listener, which refits the radius.
	 */
	public final void addFontSizeWatcher() {
		try {
			fontSizeField.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String value = s + "";
					if (s.length() != 0 && !value.equals("-")) {

						int fontSize = Integer.parseInt(s + "");
						if (fontSize > 200) {
							Toast.makeText(
									getApplicationContext(),
									getString(StringIds.size_range_arc_text),
									Toast.LENGTH_SHORT).show();
							WatermarkActivity.arcTextWatermark.textSize = 200;
							fontSizeField.setText("200");
						} else if (fontSize == 0) {
							WatermarkActivity.arcTextWatermark.textSize = WatermarkActivity.arcTextWatermark.minTextSize;
						} else {
							if (WatermarkActivity.arcTextWatermark != null)
								WatermarkActivity.arcTextWatermark.textSize = fontSize;
							fontSizeSeekBar.setProgress(fontSize);
						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// Do nothing
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Do nothing
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void innerCircleColorClicked(View view) {
		ImageItem photo = PhotoQueue.getCurrent();
		String filePath = "";
		if (photo != null)
			filePath = photo.getCaption();

		Intent intent = new Intent(ArcTextWatermarkActivity.this,
				ColorSelectionActivity.class);
		intent.putExtra("currentSendingColor", currentColor);
		intent.putExtra("filePath", filePath);
		intent.putExtra("colorProperty", "innerCircleColor");
		startActivityForResult(intent, colorRequestCode);
	}

	public void insertTag(View view) {
		Intent intent = new Intent(getApplicationContext(),
				TagInsertionActivity.class);
		intent.putExtra("watermark", "ArcText");
		startActivity(intent);
	}

	/**
	 * The typed value is divided by 6.25 and then by defaultMargin via scaleSpacing. For example,
	 * 125 gives 20.0 before scaling. Values above 250 reset letterSpacing to defaultMargin and
	 * rewrite the field to "250", which re-enters this watcher. Zero or values below touchCount
	 * set letterSpacing to touchCount.
	 */
	public final void addSpacingWatcher() {
		try {
			spacingValueField.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String value = s + "";

					int fontSize = 0;
					try {
						if (s.length() != 0 && !value.equals("-")) {

							fontSize = Integer.parseInt(s + "");
							if (fontSize > 250) {
								Toast.makeText(getApplicationContext(),
										getString(StringIds.spacing_range),
										Toast.LENGTH_SHORT).show();
								WatermarkActivity.arcTextWatermark.letterSpacing = WatermarkActivity.defaultMargin;
								spacingValueField.setText("250");
							} else if (fontSize == 0
									|| fontSize < WatermarkActivity.arcTextWatermark.touchCount) {
								WatermarkActivity.arcTextWatermark.letterSpacing = WatermarkActivity.arcTextWatermark.touchCount;

							} else {

								Double fontSize_ = fontSize / 6.25;

								try {
									if (WatermarkActivity.arcTextWatermark.letterSpacing >= 40.0f)
										WatermarkActivity.arcTextWatermark.letterSpacing = 40.0f;

									// This assignment replaces the 40-cap just above, so the cap
									// has no effect on the stored spacing.
									WatermarkActivity.arcTextWatermark.letterSpacing = scaleSpacing(fontSize_
											.floatValue());

									// Integer.valueOf(String.valueOf(x)) just yields x. Moving the
									// slider runs its listener, which clamps the spacing between
									// touchCount and wideSpacing.
									spacingSeekBar
											.setProgress(Integer
													.valueOf(String
															.valueOf(fontSize)));

								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					// Do nothing
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Do nothing
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Exact counterpart of disableAllControls. It is called when step 1 completes and in edit mode
	 * when the watermark already has text.
	 */
	public final void enableAllControls() {
		fontLabel.setEnabled(true);
		fontNameView.setEnabled(true);
		dividerLine3.setEnabled(true);
		fontSizeLabel.setEnabled(true);
		fontSizeSeekBar.setEnabled(true);
		fontSizeField.setEnabled(true);
		fontSizeSignView.setEnabled(true);
		dividerLine4.setEnabled(true);
		radiusLabel.setEnabled(true);
		radiusSeekBar.setEnabled(true);
		radiusValueField.setEnabled(true);
		marginSignView.setEnabled(true);
		dividerLine5.setEnabled(true);
		autoRadiusLabel.setEnabled(true);
		autoRadiusDescView.setEnabled(true);
		autoRadiusSwitch.setEnabled(true);
		dividerLine6.setEnabled(true);
		spacingLabel.setEnabled(true);
		spacingSeekBar.setEnabled(true);
		spacingValueField.setEnabled(true);
		spacingSignView.setEnabled(true);
		dividerLine7.setEnabled(true);
		flipTextLabel.setEnabled(true);
		flipTextSwitch.setEnabled(true);
		dividerLine8.setEnabled(true);
		borderLabel.setEnabled(true);
		angleSeekBar.setEnabled(true);
		angleValueField.setEnabled(true);
		angleSignView.setEnabled(true);
		dividerLine9.setEnabled(true);
		opacityLabel.setEnabled(true);
		opacitySeekBar.setEnabled(true);
		opacityValueView.setEnabled(true);
		opacitySignView.setEnabled(true);
		dividerLine10.setEnabled(true);
		colorLabel.setEnabled(true);
		colorSwatchView.setEnabled(true);
		effectLabel.setEnabled(true);
		noneEffectLabel.setEnabled(true);
		engraveEffectLabel.setEnabled(true);
		embossEffectLabel.setEnabled(true);
		dividerLine12.setEnabled(true);
		arcToggleButton.setEnabled(true);
		engravedEmbossedLabel.setEnabled(true);
		dividerLine13.setEnabled(true);
		backdropLabel.setEnabled(true);
		backdropSeekBar.setEnabled(true);
		backdropValueView.setEnabled(true);
		backdropSignView.setEnabled(true);
		dividerLine14.setEnabled(true);
		innerCircleLabel.setEnabled(true);
		innerCircleSeekBar.setEnabled(true);
		innerCircleValueView.setEnabled(true);
		innerCircleSignView.setEnabled(true);
		dividerLine15.setEnabled(true);
		shadowLabel.setEnabled(true);
		shadowSeekBar.setEnabled(true);
		shadowValueView.setEnabled(true);
		shadowSignView.setEnabled(true);
		dividerLine16.setEnabled(true);
		positionLabel.setEnabled(true);
		positionValueView.setEnabled(true);
		dividerLine17.setEnabled(true);
	}

	public final void enableRadiusControls() {
		radiusLabel.setEnabled(true);
		radiusSeekBar.setEnabled(true);
		radiusValueField.setEnabled(true);
		marginSignView.setEnabled(true);
		marginSignView.setEnabled(true);
	}

	/**
	 * Starts from "Left - Top". Only in edit mode, opacityValue "2"/"3" selects Center/Right and
	 * effectValue "2"/"3" selects Center/Bottom. For example, "3" and "2" give Right - Center, in
	 * the localised strings. An exception, such as a null field, gives "Center - Center".
	 */
	public final String buildPositionLabel() {
		try {
			String positionValue = "";
			String alignmentValue = "";

			positionValue = getResources().getString(StringIds.lbl_left);
			alignmentValue = getResources().getString(StringIds.lbl_top);

			if (this.editMode != null && this.editMode.equals("1")) {

				if (WatermarkActivity.arcTextWatermark.opacityValue
						.equals("2")) {
					positionValue = getResources().getString(StringIds.lbl_center);
				} else if (WatermarkActivity.arcTextWatermark.opacityValue
						.equals("3")) {
					positionValue = getResources().getString(StringIds.lbl_right);
				}

				if (WatermarkActivity.arcTextWatermark.effectValue
						.equals("2")) {
					alignmentValue = getResources().getString(StringIds.lbl_center);
				} else if (WatermarkActivity.arcTextWatermark.effectValue
						.equals("3")) {
					alignmentValue = getResources().getString(
							StringIds.lbl_bottom);
				}

				return positionValue + " - " + alignmentValue;
			} else
				return positionValue + " - " + alignmentValue;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return getResources().getString(StringIds.lbl_center)+" - "+getResources().getString(StringIds.lbl_center);
	}

	/**
	 * Logs the value and truncates it toward zero, so 57.9 becomes 57. An int argument comes back
	 * unchanged.
	 */
	public final int convertRadius(double i) {

		Log.d("RadiusValue: ", i + " R: " + i + " W: "
				+ (double) AppConfig.maxArcRadius);
		i = (int) i;
		return (int) i;
	}

	/**
	 * Unlike the other two tabs, this always plays the slide, with the animations swapped so the
	 * toggle row slides out and the colour row slides in.
	 */
	public void noneEffectClicked(View view) {
		Animation slideNoneLayout = AnimationUtils.loadAnimation(this,
				 AnimRes.animation_right_to_left);
		Animation slideEngravedLayout = AnimationUtils.loadAnimation(this,
				 AnimRes.animation_out_right_to_left);
		slideNoneLayout.startNow();
		arcToggleRow.startAnimation(slideEngravedLayout);
		arcColorRow.startAnimation(slideNoneLayout);

		doneView.setVisibility(View.VISIBLE);
		arcToggleRow.setVisibility(View.GONE);
		updateDividerVisibility(0);
		arcColorRow.setVisibility(View.VISIBLE);

		// "0" is the mode in which saving ignores the translucent toggle, because the toggle row
		// is hidden.
		WatermarkActivity.arcTextWatermark.shadowMode = "0";

		this.noneEffectLabel.setTextColor(Color.WHITE);
		this.noneTabBackground.setColor(getResources().getColor(
				Colors.img_info_tab_color));

		this.engraveEffectLabel.setTextColor(getResources().getColor(
				Colors.img_info_tab_color));
		this.engraveTabBackground.setColor(Color.WHITE);

		this.embossEffectLabel.setTextColor(getResources().getColor(
				Colors.img_info_tab_color));
		this.embossTabBackground.setColor(Color.WHITE);

	}

	/**
	 * Converts a stored letterSpacing to the percent shown in the spacing field by dividing by 0.8
	 * and truncating. For example, 0.4 gives 50 and 1.0 gives 125. R is only logged.
	 */
	public final int toSpacingPercent(double i) {

		double R = WatermarkActivity.defaultMargin;
		double W = 0.8;
		double percent = i / W;
		percent = percent * 100;

		String df = String.format("%.1f", percent);
		Log.d("SpacingPercent: ", df + " R: " + i + " W: " + R);
		return (int) percent;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A font pick is used only when it succeeded and returned a Uri. Any IOException from
		// importing is logged.
		if(requestCode == filePickRequestCode && resultCode == RESULT_OK){
			Uri fontUri = data.getData();
			if(fontUri != null){
				try {
					fontDialog.importFont(fontUri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (requestCode == colorRequestCode) {
			if (resultCode == RESULT_OK) {
				// A missing "responseColor" extra falls back to currentColor, so nothing visibly
				// changes in that case.
				int responseColor = data.getIntExtra("responseColor",
						currentColor);
				String colorProperty = data.getStringExtra("colorProperty");
				// The switch is keyed on the "colorProperty" extra that the four *Clicked
				// launchers set. An unmatched value changes nothing.
				switch (colorProperty) {
					case "shadowColor":
						this.doneView.setVisibility(View.VISIBLE);
						this.shadowColor = responseColor;
						WatermarkActivity.arcTextWatermark.setShadowLayer(9, 9, 9,
								this.shadowAlpha);
						// Only the RGB comes from the pick. The alpha stays at outlineWidth, which
						// the shadow slider keeps equal to its progress.
						WatermarkActivity.arcTextWatermark.outlineColor = Color
								.argb(WatermarkActivity.arcTextWatermark.outlineWidth,
										Color.red(shadowColor),
										Color.green(shadowColor),
										Color.blue(shadowColor));
						this.shadowValueBackground.setColor(this.shadowColor);
						WatermarkActivity.arcTextWatermark.invalidate();
						break;
					case "textColor":
						this.doneView.setVisibility(View.VISIBLE);
						// Updating currentColor means the next picker of any kind opens on this
						// text colour.
						this.currentColor = responseColor;
						textColor = responseColor;

						WatermarkActivity.arcTextWatermark.setTextColor(responseColor);
						WatermarkActivity.arcTextWatermark.textColor = currentColor;
						colorSwatchBackground.setColor(currentColor);
						// The dirty flag is set before invalidate, as the font-size and opacity
						// listeners also do.
						WatermarkActivity.arcTextWatermark.dirty = true;
						WatermarkActivity.arcTextWatermark.invalidate();
						break;
					case "innerCircleColor":
						this.doneView.setVisibility(View.VISIBLE);
						this.innerCircleColor = responseColor;
						// Alpha comes from boundaryWidth, the inner-circle slider's progress, so a
						// new colour keeps the chosen strength.
						WatermarkActivity.arcTextWatermark.arcColor = Color
								.argb(WatermarkActivity.arcTextWatermark.boundaryWidth,
										Color.red(responseColor),
										Color.green(this.innerCircleColor),
										Color.blue(this.innerCircleColor));
						this.innerCircleBackground.setColor(this.innerCircleColor);
						WatermarkActivity.arcTextWatermark.invalidate();
						break;
					case "backDropColor":
						this.doneView.setVisibility(View.VISIBLE);
						this.backdropColor = responseColor;
						// Alpha comes from strokeWidth, the backdrop slider's progress, with the
						// picked RGB.
						WatermarkActivity.arcTextWatermark.strokeColor = Color
								.argb(WatermarkActivity.arcTextWatermark.strokeWidth,
										Color.red(responseColor),
										Color.green(this.backdropColor),
										Color.blue(this.backdropColor));
						backdropSwatchBackground.setColor(this.backdropColor);
						WatermarkActivity.arcTextWatermark.invalidate();
						break;
				}

			}
		}

	}

	/**
	 * On: the watermark keeps its current textColor and is marked translucent. Off: the colour
	 * chosen on this screen is applied again. Either way, WatermarkSettings' foreground colour is
	 * updated to match.
	 */
	public void onArcToggleClicked(View view) {

		boolean on = ((ToggleButton) view).isChecked();
		if (on) {
			WatermarkActivity.arcTextWatermark.setTextColor(WatermarkActivity.arcTextWatermark.textColor);
			WatermarkSettings
					.setForegroundColor(ColorConverter
							.colorToRgbaString(WatermarkActivity.arcTextWatermark.textColor));
			WatermarkActivity.arcTextWatermark.useTranslucentShadow = true;

		} else {
			// chosen color
			WatermarkActivity.arcTextWatermark.setTextColor(this.textColor);
			WatermarkActivity.arcTextWatermark.textColor = textColor; // new
																		// text
																		// color
			WatermarkSettings
					.setForegroundColor(ColorConverter
							.colorToRgbaString(WatermarkActivity.arcTextWatermark.textColor));
			WatermarkActivity.arcTextWatermark.useTranslucentShadow = false;
		}

	}

	@Override
	public void onBackPressed() {
		// Passing null is fine because cancelClicked never reads its View.
		cancelClicked(null);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activity_arc_text_watermark);

		// Runs before the layout is wired, as the delegate's setup for this screen.
		activityDelegate.prepare();
		fontManager = new PermissionHelper(this);

		copyRightButton = (Button) findViewById(ViewIds.btn_copy_right);
		registerButton = (Button) findViewById(ViewIds.btn_register);
		trademarkButton = (Button) findViewById(ViewIds.btn_trademark);
		
		fontSizeRow = (TableRow) findViewById(ViewIds.fontSizeRowId);
		radiusRow = (TableRow) findViewById(ViewIds.radiusSizeRowId);
		spacingRow = (TableRow) findViewById(ViewIds.spaceSizeRowId);
		angleRow = (TableRow) findViewById(ViewIds.angleSizeRowId);
		opacityRow = (TableRow) findViewById(ViewIds.opacitySizeRowId);
		backdropRow = (TableRow) findViewById(ViewIds.backDropRowId);
		innerCircleRow = (TableRow) findViewById(ViewIds.innerCircleRowId);
		shadowRow = (TableRow) findViewById(ViewIds.shadowCircleRowId);

		SoftKeyboardResizer.install(this);
		// Read before any edit-mode branch below; the value stays fixed for the activity's
		// lifetime.
		this.editMode = getIntent().getStringExtra("edit");

		this.copyRightButton.setText(Html.fromHtml("&copy;"));
		this.registerButton.setText(Html.fromHtml("&reg;"));
		this.trademarkButton.setText(Html.fromHtml("&trade;"));

		arcTextContainer = (RelativeLayout) findViewById(ViewIds.arc_text_container);
		this.settingsPart = (LinearLayout) findViewById(ViewIds.layout_setting_part);
		optionsContainer = (RelativeLayout) findViewById(ViewIds.wm_options_container);
		topBar = (RelativeLayout) findViewById(ViewIds.top_bar);
		this.doneView = (TextView) findViewById(ViewIds.tv_done);

		this.warningIcon = (ImageView) findViewById(ViewIds.img_warning_icon);
		this.feedbackContainer = (FrameLayout) findViewById(ViewIds.rl_setting_feedback_container);
		this.feedbackPanel = (LinearLayout) findViewById(ViewIds.rl_setting_feedback);
		this.feedbackSeekBar = (SeekBar) findViewById(ViewIds.sb_setting_feedback);

		this.settingLabel = (TextView) findViewById(ViewIds.tv_setting);
		this.settingValueView = (TextView) findViewById(ViewIds.tv_setting_value);
		// settingValueView's background drawable is kept so slider touches can turn the value
		// label into a colour swatch.
		this.nameFieldBackground = (GradientDrawable) this.settingValueView
				.getBackground();
		this.nameFieldBackground.setColor(Color.WHITE);

		this.nameLabel = (TextView) findViewById(ViewIds.tv_name);
		this.nameField = (EditText) findViewById(ViewIds.et_name);
		// Pre-fills a default name that makeUniqueName derives from the localised title.
		this.nameField.setText(WatermarkActivity.makeUniqueName(getResources()
				.getString(StringIds.arctextwatermarktitle_name)));
		this.textLabel = (TextView) findViewById(ViewIds.tv_text);
		mainTextField = (EditText) findViewById(ViewIds.et_text);
		mainTextField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		mainTextField.setRawInputType(InputType.TYPE_CLASS_TEXT);

		this.fontLabel = (TextView) findViewById(ViewIds.tv_font_lbl);
		fontNameView = (TextView) findViewById(ViewIds.tv_font);

		this.fontSizeLabel = (TextView) findViewById(ViewIds.tv_font_size);
		fontSizeField = (EditText) findViewById(ViewIds.et_size_value);
		this.valueFieldBackground = (GradientDrawable) fontSizeField
				.getBackground();
		this.valueFieldBackground.setColor(Color.WHITE);

		this.fontSizeSignView = (TextView) findViewById(ViewIds.tv_font_size_sign);

		this.radiusLabel = (TextView) findViewById(ViewIds.tv_radius);
		radiusValueField = (EditText) findViewById(ViewIds.et_radius_value);
		this.valueFieldBackground = (GradientDrawable) radiusValueField
				.getBackground();
		this.valueFieldBackground.setColor(Color.WHITE);
		this.marginSignView = (TextView) findViewById(ViewIds.tv_margin_sign);

		this.autoRadiusLabel = (TextView) findViewById(ViewIds.tv_auto_radius);
		this.autoRadiusDescView = (TextView) findViewById(ViewIds.tv_auto_radius_desc);
		this.autoRadiusSwitch = (Switch) findViewById(ViewIds.swt_auto_radius);

		this.spacingLabel = (TextView) findViewById(ViewIds.tv_spacing);
		this.spacingValueField = (EditText) findViewById(ViewIds.et_spacing_value);
		this.valueFieldBackground = (GradientDrawable) this.spacingValueField
				.getBackground();
		this.valueFieldBackground.setColor(Color.WHITE);
		this.spacingSignView = (TextView) findViewById(ViewIds.tv_spacing_sign);

		this.flipTextLabel = (TextView) findViewById(ViewIds.tv_flip_text);
		this.flipTextSwitch = (Switch) findViewById(ViewIds.swt_flip_text);

		this.borderLabel = (TextView) findViewById(ViewIds.tv_border);
		angleSeekBar = (SeekBar) findViewById(ViewIds.sb_atwm_angle);
		this.angleValueField = (EditText) findViewById(ViewIds.et_angle_value);
		this.valueFieldBackground = (GradientDrawable) this.angleValueField
				.getBackground();
		this.valueFieldBackground.setColor(Color.WHITE);
		this.angleSignView = (TextView) findViewById(ViewIds.tv_angle_sign);

		this.opacityLabel = (TextView) findViewById(ViewIds.tv_opacity);
		opacitySeekBar = (SeekBar) findViewById(ViewIds.sb_atwm_opacity);
		opacityValueView = (TextView) findViewById(ViewIds.tv_opacity_value);
		// Percent shown for a 0..255 alpha. With the default 0 it shows 0, and 128 would show 50.
		opacityValueView.setText(""
				+ (int) ((opacityLevel / 255.0f) * 100.0f));
		opacitySeekBar.setProgress(this.opacityLevel);
		this.valueFieldBackground = (GradientDrawable) opacityValueView
				.getBackground();
		this.valueFieldBackground.setColor(Color.WHITE);
		this.opacitySignView = (TextView) findViewById(ViewIds.tv_opacity_sign);

		this.colorLabel = (TextView) findViewById(ViewIds.tv_color_lbl);
		this.colorSwatchView = (TextView) findViewById(ViewIds.tv_color);
		this.colorSwatchBackground = (GradientDrawable) this.colorSwatchView
				.getBackground();

		this.shadowLabel = (TextView) findViewById(ViewIds.tv_shadow);
		shadowSeekBar = (SeekBar) findViewById(ViewIds.sb_atwm_shadow);
		this.shadowValueView = (TextView) findViewById(ViewIds.tv_shadow_value);
		this.shadowValueBackground = (GradientDrawable) this.shadowValueView
				.getBackground();
		this.shadowValueBackground.setColor(this.shadowColor);
		this.shadowSignView = (TextView) findViewById(ViewIds.tv_shadow_sign);

		this.backdropLabel = (TextView) findViewById(ViewIds.tv_backdrop);
		backdropSeekBar = (SeekBar) findViewById(ViewIds.sb_atwm_backdrop);
		this.backdropValueView = (TextView) findViewById(ViewIds.tv_backdrop_value);
		this.backdropSwatchBackground = (GradientDrawable) this.backdropValueView
				.getBackground();
		this.backdropSwatchBackground.setColor(this.backdropColor);
		this.backdropSeekBar.setProgress(backdropProgress);
		this.backdropSignView = (TextView) findViewById(ViewIds.tv_backdrop_sign);

		this.innerCircleLabel = (TextView) findViewById(ViewIds.tv_inner_circle);
		innerCircleSeekBar = (SeekBar) findViewById(ViewIds.sb_atwm_inner_circle);
		this.innerCircleValueView = (TextView) findViewById(ViewIds.tv_inner_circle_value);
		this.innerCircleBackground = (GradientDrawable) this.innerCircleValueView
				.getBackground();
		this.innerCircleBackground.setColor(this.innerCircleColor);
		// The inner-circle slider starts from opacityLevel too, the same value as the opacity
		// slider.
		this.innerCircleSeekBar.setProgress(this.opacityLevel);
		this.innerCircleSignView = (TextView) findViewById(ViewIds.tv_inner_circle_sign);

		this.dividerLine1 = (View) findViewById(ViewIds.gwmf_line1);
		this.dividerLine2 = (View) findViewById(ViewIds.gwmf_line2);
		this.dividerLine3 = (View) findViewById(ViewIds.gwmf_line3);
		this.dividerLine4 = (View) findViewById(ViewIds.gwmf_line4);
		this.dividerLine5 = (View) findViewById(ViewIds.gwmf_line5);
		this.dividerLine6 = (View) findViewById(ViewIds.gwmf_line6);
		this.dividerLine7 = (View) findViewById(ViewIds.gwmf_line7);
		this.dividerLine8 = (View) findViewById(ViewIds.gwmf_line8);
		this.dividerLine9 = (View) findViewById(ViewIds.gwmf_line9);
		this.dividerLine10 = (View) findViewById(ViewIds.gwmf_line10);
		this.dividerLine12 = (View) findViewById(ViewIds.gwmf_line12);
		this.dividerLine13 = (View) findViewById(ViewIds.gwmf_line13);
		this.dividerLine14 = (View) findViewById(ViewIds.gwmf_line14);
		this.dividerLine15 = (View) findViewById(ViewIds.gwmf_line15);
		this.dividerLine16 = (View) findViewById(ViewIds.gwmf_line16);
		this.dividerLine17 = (View) findViewById(ViewIds.gwmf_line17);

		this.fontSizeSeekBar = (SeekBar) findViewById(ViewIds.sb_atwm_font_size);
		this.fontSizeSeekBar.setProgress(fontSize);

		this.radiusSeekBar = (SeekBar) findViewById(ViewIds.sb_atwm_radius);
		this.radiusSeekBar.setProgress(radiusValue);

		this.spacingSeekBar = (SeekBar) findViewById(ViewIds.sb_atwm_spacing);
		this.spacingSeekBar.setProgress(spacingValue);

		final ScrollView sv_arc_text = (ScrollView) findViewById(ViewIds.sw_arc_text_watermark);
		RelativeLayout rl_arc_text = (RelativeLayout) findViewById(ViewIds.bottom_bar);

		this.eyeIcon = (ImageView) findViewById(ViewIds.img_eye);

		this.effectLabel = (TextView) findViewById(ViewIds.tv_effect);
		this.noneEffectLabel = (TextView) findViewById(ViewIds.arc_tv_none);
		this.noneTabBackground = (GradientDrawable) this.noneEffectLabel
				.getBackground();
		this.noneEffectLabel.setTextColor(Color.WHITE);
		this.noneTabBackground.setColor(getResources().getColor(
				Colors.img_info_tab_color));

		this.engraveEffectLabel = (TextView) findViewById(ViewIds.arc_tv_engrave);
		this.engraveTabBackground = (GradientDrawable) this.engraveEffectLabel
				.getBackground();
		this.engraveEffectLabel.setTextColor(getResources().getColor(
				Colors.img_info_tab_color));
		this.engraveTabBackground.setColor(Color.WHITE);

		this.embossEffectLabel = (TextView) findViewById(ViewIds.arc_tv_emboss);
		this.embossTabBackground = (GradientDrawable) this.embossEffectLabel
				.getBackground();
		this.embossEffectLabel.setTextColor(getResources().getColor(
				Colors.img_info_tab_color));
		this.embossTabBackground.setColor(Color.WHITE);

		arcToggleRow = (TableRow) findViewById(ViewIds.arc_toggle_btn_container);
		arcColorRow = (TableRow) findViewById(ViewIds.arctext_color_row);
		this.arcToggleButton = (ToggleButton) findViewById(ViewIds.arcToggleButton);
		this.engravedEmbossedLabel = (TextView) findViewById(ViewIds.tv_engraved_embossed);
		this.positionLabel = (TextView) findViewById(ViewIds.tv_position);
		this.positionValueView = (TextView) findViewById(ViewIds.tv_position_value);
		this.positionValueView.setText(buildPositionLabel());
		// These overwrite the default progress set above with whatever the value fields contain
		// from the layout. Integer.parseInt needs that text to be numeric.
		this.fontSizeSeekBar.setProgress(Integer.parseInt(fontSizeField
				.getText().toString()));
		this.radiusSeekBar.setProgress(Integer.parseInt(radiusValueField
				.getText().toString()));
		this.spacingSeekBar.setProgress(Integer.parseInt(spacingValueField
				.getText().toString()));
		// Progress 180 corresponds to 0 degrees, the angle listener's offset.
		this.angleProgress = 180;
		this.angleSeekBar.setProgress(180);
		colorSwatchBackground = (GradientDrawable) this.colorSwatchView
				.getBackground();
		colorSwatchBackground.setColor(currentColor);

		// No listeners are attached yet, so the setProgress, setText and setChecked calls in this
		// block fill the controls without pushing values back into the watermark.
		if (this.editMode != null && this.editMode.equals("1")) {
			currentColor = WatermarkActivity.arcTextWatermark.textColor;
			// Saving without a new pick keeps the watermark's own text colour.
			textColor = currentColor;
			// shadowAlpha is restored from outlineWidth, which the shadow slider always sets
			// together with the outline colour's alpha.
			this.shadowAlpha = WatermarkActivity.arcTextWatermark.outlineWidth;
			this.shadowSeekBar
					.setProgress(this.shadowAlpha);

			if (WatermarkActivity.arcTextWatermark.description.length() > 0) {
				nameField.setText(WatermarkActivity.arcTextWatermark.description);
				this.doneView.setVisibility(View.VISIBLE);

			}
			// The check is on arcText, but the raw extraInfo is what gets shown, so template tags
			// reappear unexpanded.
			if (WatermarkActivity.arcTextWatermark.arcText.length() > 0)
				mainTextField.setText(WatermarkActivity.arcTextWatermark.extraInfo);
			if (WatermarkActivity.arcTextWatermark.fontName.length() > 0)
				fontNameView.setText(WatermarkActivity.arcTextWatermark.fontName);
			if (WatermarkActivity.arcTextWatermark.arcMode
					.equals("0"))
				flipTextSwitch.setChecked(false);
			else
				flipTextSwitch.setChecked(true);
			this.fontSizeField.setText(WatermarkActivity.arcTextWatermark.textSize
					+ "");
			int currentFontSize = WatermarkActivity.arcTextWatermark.textSize;
			if (currentFontSize == 0)
				this.fontSize = 0;
			else {
				if (currentFontSize > 0)
					this.fontSize = currentFontSize;
			}
			// Only a radius within 0..100 updates radiusValue. The field and slider below still
			// use baseSize itself.
			int currentRadius = WatermarkActivity.arcTextWatermark.baseSize;
			if (currentRadius == 0)
				this.radiusValue = 0;
			else {
				if (currentRadius > 0 && currentRadius <= 100)
					this.radiusValue = currentRadius;
			}

			this.radiusValueField.setText(WatermarkActivity.arcTextWatermark.baseSize
					+ "");
			this.radiusSeekBar.setProgress(WatermarkActivity.arcTextWatermark.baseSize);
			float currentSpacing = WatermarkActivity.arcTextWatermark.letterSpacing;
			// Spacing up to 2.0 is turned back into slider units. The int cast applies before the
			// multiplication, so for example 1.5 contributes 1 × defaultMargin.
			if (currentSpacing <= 0)
				this.spacingValue = 0;
			else {
				if (currentSpacing > 0 && currentSpacing <= 2.0f) {
					this.spacingValue = (int) currentSpacing
							* WatermarkActivity.defaultMargin;
				}

			}
			spacingValueField.setText(toSpacingPercent(WatermarkActivity.arcTextWatermark.letterSpacing) + "");
			this.spacingSeekBar.setProgress(spacingValue);
			// Progress is rotation + 180 in every case, so -90 gives 90 and 45 gives 225.
			int currentAngle = WatermarkActivity.arcTextWatermark.baseRotation;
			if (currentAngle == 0)
				this.angleProgress = 180;
			else {
				if (currentAngle < 0)
					this.angleProgress = currentAngle + 180;
				else if (currentAngle > 0)
					this.angleProgress = currentAngle + 180;
			}
			this.angleValueField
					.setText(WatermarkActivity.arcTextWatermark.baseRotation + "");
			this.angleSeekBar.setProgress(this.angleProgress);
			opacityValueView.setText(""
					+ (int) ((WatermarkActivity.arcTextWatermark.alpha / 255.0f) * 100.0f));
			this.opacitySeekBar.setProgress(WatermarkActivity.arcTextWatermark.alpha);

			colorSwatchBackground
					.setColor(WatermarkActivity.arcTextWatermark.textColor);
			// The alpha is dropped because it holds the slider amount; the swatch shows only the
			// colour.
			this.shadowColor = Color
					.rgb(Color.red(WatermarkActivity.arcTextWatermark.outlineColor),
							Color.green(WatermarkActivity.arcTextWatermark.outlineColor),
							Color.blue(WatermarkActivity.arcTextWatermark.outlineColor));
			shadowValueBackground.setColor(this.shadowColor);

			// Inner Circle
			innerCircleSeekBar
					.setProgress(WatermarkActivity.arcTextWatermark.boundaryWidth);
			this.innerCircleColor = Color
					.rgb(Color.red(WatermarkActivity.arcTextWatermark.arcColor),
							Color.green(WatermarkActivity.arcTextWatermark.arcColor),
							Color.blue(WatermarkActivity.arcTextWatermark.arcColor));
			innerCircleBackground.setColor(this.innerCircleColor);

			// backdrop
			this.backdropSeekBar
					.setProgress(WatermarkActivity.arcTextWatermark.strokeWidth);
			this.backdropColor = Color
					.rgb(Color.red(WatermarkActivity.arcTextWatermark.strokeColor),
							Color.green(WatermarkActivity.arcTextWatermark.strokeColor),
							Color.blue(WatermarkActivity.arcTextWatermark.strokeColor));
			backdropSwatchBackground.setColor(this.backdropColor);

			// set ArcText Mode
			if (WatermarkActivity.arcTextWatermark.shadowMode.equals("0")) {
				arcToggleRow.setVisibility(View.GONE);
				updateDividerVisibility(0);
				arcColorRow.setVisibility(View.VISIBLE);

				this.noneEffectLabel.setTextColor(Color.WHITE);
				this.noneTabBackground.setColor(getResources().getColor(
						Colors.img_info_tab_color));

				this.engraveEffectLabel.setTextColor(getResources().getColor(
						Colors.img_info_tab_color));
				this.engraveTabBackground.setColor(Color.WHITE);

				this.embossEffectLabel.setTextColor(getResources().getColor(
						Colors.img_info_tab_color));
				this.embossTabBackground.setColor(Color.WHITE);
			} else if (WatermarkActivity.arcTextWatermark.shadowMode.equals("1")) {
				arcToggleRow.setVisibility(View.VISIBLE);
				updateDividerVisibility(1);
				arcColorRow.setVisibility(View.GONE);

				this.engraveEffectLabel.setTextColor(Color.WHITE);
				this.engraveTabBackground.setColor(getResources().getColor(
						Colors.img_info_tab_color));

				this.noneEffectLabel.setTextColor(getResources().getColor(
						Colors.img_info_tab_color));
				this.noneTabBackground.setColor(Color.WHITE);

				this.embossEffectLabel.setTextColor(getResources().getColor(
						Colors.img_info_tab_color));
				this.embossTabBackground.setColor(Color.WHITE);
			} else {
				arcToggleRow.setVisibility(View.VISIBLE);
				updateDividerVisibility(1);
				arcColorRow.setVisibility(View.GONE);

				this.embossEffectLabel.setTextColor(Color.WHITE);
				this.embossTabBackground.setColor(getResources().getColor(
						Colors.img_info_tab_color));

				this.engraveEffectLabel.setTextColor(getResources().getColor(
						Colors.img_info_tab_color));
				this.engraveTabBackground.setColor(Color.WHITE);

				this.noneEffectLabel.setTextColor(getResources().getColor(
						Colors.img_info_tab_color));
				this.noneTabBackground.setColor(Color.WHITE);
			}
			this.arcToggleButton
					.setChecked(WatermarkActivity.arcTextWatermark.useTranslucentShadow);

			// Controls are enabled only for a watermark that already has text. spacingMode "0"
			// means manual radius, and any other value means auto radius with the radius controls
			// locked.
			if (WatermarkActivity.arcTextWatermark.arcText.length() > 0) {
				settingsPart.setBackgroundColor(Color.TRANSPARENT);
				this.enableAllControls();
				eyeIcon.setEnabled(true);
				// Spacing Mode
				if (WatermarkActivity.arcTextWatermark.spacingMode
						.equals("0")) {
					this.autoRadiusSwitch.setChecked(false);
					this.enableRadiusControls();
				} else {
					this.autoRadiusSwitch.setChecked(true);
					this.disableRadiusControls();
				}
			}

		} else {

			// New watermark: everything stays disabled, and the eye preview is off, until step 1
			// of Done succeeds.
			this.disableAllControls();
			this.eyeIcon.setEnabled(false);

		}

		this.nameField.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Index 2 is the right-hand drawable in getCompoundDrawables, whose order is left,
				// top, right, bottom.
				final int DRAWABLE_RIGHT = 2;

				// Tapping the right drawable clears the name
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					// A release within the drawable's width from the right edge counts as tapping
					// it; true consumes the touch. Elsewhere, false lets the field handle it
					// normally.
					if (motionEvent.getX() >= (nameField.getWidth() - nameField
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
		mainTextField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean gotFocus) {
				// When the text field loses focus, the template-filled text is pushed into the
				// preview, provided the watermark exists. The options container (the row for the
				// symbol buttons) is shown only while the field has focus.
				if (!gotFocus) {
					if (WatermarkActivity.arcTextWatermark != null) {
						String valueText = WatermarkTemplate
								.fillTemplate(mainTextField.getText().toString());
						WatermarkActivity.arcTextWatermark.arcText = valueText;
						WatermarkActivity.arcTextWatermark.invalidate();
						optionsContainer.setVisibility(View.GONE);
					}

				} else {
					optionsContainer.setVisibility(View.VISIBLE);
					doneView.setVisibility(View.VISIBLE);
				}
			}
		});

		this.flipTextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// arcMode "1" flips the text and "0" restores it. The form is then hidden over a
				// transparent container for 500 ms, so the flipped preview is visible before
				// showControls runs.
				if (isChecked) {

					WatermarkActivity.arcTextWatermark.arcMode = "1";
					WatermarkActivity.arcTextWatermark.invalidate();
					doneView.setVisibility(View.VISIBLE);

					arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
					hideControls(1);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							arcTextContainer.setBackgroundColor(Color.WHITE);
							showControls();
						}
					}, 500);

				} else {

					WatermarkActivity.arcTextWatermark.arcMode = "0";
					WatermarkActivity.arcTextWatermark.invalidate();
					doneView.setVisibility(View.VISIBLE);

					arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
					hideControls(1);
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							arcTextContainer.setBackgroundColor(Color.WHITE);
							showControls();
						}
					}, 500);

				}
			}
		});
		// Every change writes textSize. A size of 0 becomes minTextSize. fitFontSize gives the
		// radius that fits the text.
		fontSizeSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						feedbackSeekBar.setProgress(progress);

						WatermarkActivity.arcTextWatermark.textSize = progress;

						fontSizeField
								.setSelection(fontSizeField.getText().length());
						settingValueView.setText(WatermarkActivity.arcTextWatermark.textSize
								+ "");
						if (WatermarkActivity.arcTextWatermark.textSize == 0) {
							WatermarkActivity.arcTextWatermark.textSize = WatermarkActivity.arcTextWatermark.minTextSize;
						}
						WatermarkActivity.arcTextWatermark.dirty = true;
						int fitSize = WatermarkActivity.arcTextWatermark.fitFontSize(WatermarkActivity.arcTextWatermark.textSize);

						// Auto Radius

						if (autoRadiusSwitch.isChecked()) {
							WatermarkActivity.arcTextWatermark.baseSize = fitSize;
						}else{

							if (fitSize > WatermarkActivity.arcTextWatermark.maxSize)
								WatermarkActivity.arcTextWatermark.baseSize = WatermarkActivity.arcTextWatermark.maxSize;
							else if (fitSize < WatermarkActivity.arcTextWatermark.minSize)
								WatermarkActivity.arcTextWatermark.baseSize = WatermarkActivity.arcTextWatermark.minSize;

						}

						WatermarkActivity.resizeArcText(WatermarkActivity.arcTextWatermark.baseSize);
						WatermarkActivity.arcTextWatermark.invalidate();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Writing the final size into the field runs the font-size watcher, which
						// sets the same progress again.
						fontSizeField
								.setText(WatermarkActivity.arcTextWatermark.textSize
										+ "");
						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();

						feedbackContainer.setVisibility(View.GONE);

					}

				});

		sv_arc_text.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// ACTION_MASK strips the pointer index, so multi-touch events still match
				// ACTION_UP.
				final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (event_action) {

					case MotionEvent.ACTION_UP:
						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						updateDividerVisibility(-1);
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);
						break;
				}
				// Returning false leaves scrolling to the ScrollView; this listener only restores
				// the form after any slider feedback.
				return false;
			}
		});

		this.fontSizeSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (event_action) {
					// Press: the form is hidden, and the feedback panel is placed over this row
					// showing the current size. Release: the form returns. false lets the SeekBar
					// still receive the drag.
					case MotionEvent.ACTION_DOWN:

						arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
						hideControls(4);
						doneView.setVisibility(View.VISIBLE);

						repositionSliderPopup(fontSizeSeekBar, fontSizeRow);
						settingLabel.setText(getResources().getString(
								StringIds.atmf_lbl_font_size));
						settingValueView
								.setText(WatermarkActivity.arcTextWatermark.textSize
										+ "");
						feedbackSeekBar
								.setProgress(WatermarkActivity.arcTextWatermark.textSize);
						break;

					case MotionEvent.ACTION_UP:

						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);
						break;
				}
				return false;
			}
		});

		// Progress is clamped to minSize..100, truncated, and then raised to at least twice
		// fitTextSize. For example, with minSize 20 and fitTextSize 15, progress 10 becomes 20 and
		// then 30. The result sizes the view through resizeArcText.
		radiusSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						feedbackSeekBar.setProgress(progress);

						WatermarkActivity.arcTextWatermark.baseSize = progress;
						radiusValueField.setSelection(radiusValueField.getText()
								.length());
						settingValueView.setText(WatermarkActivity.arcTextWatermark.baseSize
								+ "");
						if(WatermarkActivity.arcTextWatermark.baseSize < WatermarkActivity.arcTextWatermark.minSize)
							WatermarkActivity.arcTextWatermark.baseSize = WatermarkActivity.arcTextWatermark.minSize;
						if (WatermarkActivity.arcTextWatermark.baseSize >= 100)
							WatermarkActivity.arcTextWatermark.baseSize = 100;
						WatermarkActivity.arcTextWatermark.baseSize = convertRadius(WatermarkActivity.arcTextWatermark.baseSize);
						if (WatermarkActivity.arcTextWatermark.baseSize < (WatermarkActivity.arcTextWatermark
								.fitTextSize() * 2))
							WatermarkActivity.arcTextWatermark.baseSize = WatermarkActivity.arcTextWatermark
									.fitTextSize() * 2;

						WatermarkActivity.resizeArcText(WatermarkActivity.arcTextWatermark.baseSize);

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The field shows the clamped radius, which can differ from the slider's
						// progress. Writing it runs the radius watcher.
						radiusValueField
								.setText(WatermarkActivity.arcTextWatermark.baseSize
										+ "");
						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();

						feedbackContainer.setVisibility(View.GONE);

					}

				});

		radiusSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (event_action) {
					case MotionEvent.ACTION_DOWN:

						arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
						hideControls(4);
						doneView.setVisibility(View.VISIBLE);

						repositionSliderPopup(radiusSeekBar, radiusRow);
						settingLabel
								.setText(getResources().getString(StringIds.atmf_lbl_radius));
						settingValueView
								.setText(WatermarkActivity.arcTextWatermark.baseSize
										+ "");
						settingValueView
								.setText(WatermarkActivity.arcTextWatermark.baseSize
										+ "");
						feedbackSeekBar
								.setProgress(WatermarkActivity.arcTextWatermark.baseSize);
						break;

					case MotionEvent.ACTION_UP:

						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);
						break;
				}
				return false;
			}
		});

		autoRadiusSwitch
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						// On: spacingMode "1", the radius fitted to the font size, and
						// letterSpacing set to wideSpacing. Off: defaultSize, if it is not the -1
						// sentinel, becomes the radius again, and the sentinel is reset.
						if (isChecked) {
							disableRadiusControls();
							WatermarkActivity.arcTextWatermark.spacingMode = "1";
							int fitRadius = WatermarkActivity.arcTextWatermark
									.fitFontSize(WatermarkActivity.arcTextWatermark.textSize);
							WatermarkActivity.arcTextWatermark.baseSize = fitRadius;
							WatermarkActivity.arcTextWatermark.letterSpacing = WatermarkActivity.arcTextWatermark.wideSpacing;
							WatermarkActivity.resizeArcText(fitRadius);
							WatermarkActivity.arcTextWatermark.invalidate();

							doneView.setVisibility(View.VISIBLE);
							arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
							hideControls(1);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									arcTextContainer.setBackgroundColor(Color.WHITE);
									showControls();
								}
							}, 500);

						} else {
							enableRadiusControls();
							WatermarkActivity.arcTextWatermark.spacingMode = "0";
							if (WatermarkActivity.arcTextWatermark.defaultSize != -1)
								WatermarkActivity.arcTextWatermark.baseSize = WatermarkActivity.arcTextWatermark.defaultSize;
							WatermarkActivity.arcTextWatermark.defaultSize = -1;
							radiusSeekBar
									.setProgress(WatermarkActivity.arcTextWatermark.baseSize);
							WatermarkActivity.resizeArcText(WatermarkActivity.arcTextWatermark.baseSize);

							// Manual spacing is rebuilt from the last slider progress. For
							// example, 50 / 6.25 gives 8.0, capped at 40 and at least touchCount,
							// and then divided by defaultMargin in scaleSpacing.
							float boost = spacingValue / 6.25f;
							WatermarkActivity.arcTextWatermark.letterSpacing = boost;
							if (boost >= 40.0f)
								WatermarkActivity.arcTextWatermark.letterSpacing = 40.0f;
							if (boost < WatermarkActivity.arcTextWatermark.touchCount)
								WatermarkActivity.arcTextWatermark.letterSpacing = WatermarkActivity.arcTextWatermark.touchCount;
							WatermarkActivity.arcTextWatermark.letterSpacing = scaleSpacing(WatermarkActivity.arcTextWatermark.letterSpacing);

							WatermarkActivity.arcTextWatermark.invalidate();

							doneView.setVisibility(View.VISIBLE);
							arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
							hideControls(1);
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									arcTextContainer.setBackgroundColor(Color.WHITE);
									showControls();
								}
							}, 500);

						}
					}
				});
		spacingSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						// The feedback label briefly shows the raw progress as a float, such as
						// "100.0", before letterSpacing is recomputed below.
						feedbackSeekBar.setProgress(progress);

						WatermarkActivity.arcTextWatermark.letterSpacing = progress;
						spacingValue = progress;
						spacingValueField.setSelection(spacingValueField.getText()
								.length());
						settingValueView
								.setText(WatermarkActivity.arcTextWatermark.letterSpacing
										+ "");

						// Progress is divided by 6.25, capped at 40 and floored at touchCount,
						// then scaled by defaultMargin. The final value is kept between touchCount
						// and wideSpacing. For example, 100 gives 16.0 before scaling.
						float boost = progress / 6.25f;

						WatermarkActivity.arcTextWatermark.letterSpacing = boost;
						if (boost >= 40.0f)
							WatermarkActivity.arcTextWatermark.letterSpacing = 40.0f;
						if (boost < WatermarkActivity.arcTextWatermark.touchCount)
							WatermarkActivity.arcTextWatermark.letterSpacing = WatermarkActivity.arcTextWatermark.touchCount;

						float newSpacing = scaleSpacing(WatermarkActivity.arcTextWatermark.letterSpacing);
						if (newSpacing < WatermarkActivity.arcTextWatermark.touchCount)
							WatermarkActivity.arcTextWatermark.letterSpacing = WatermarkActivity.arcTextWatermark.touchCount; // set
							// to
							// minimum
						else if (newSpacing > WatermarkActivity.arcTextWatermark.wideSpacing)
							WatermarkActivity.arcTextWatermark.letterSpacing = WatermarkActivity.arcTextWatermark.wideSpacing; // cap
						// max
						else
							WatermarkActivity.arcTextWatermark.letterSpacing = newSpacing;

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The field shows spacing as a percent. Writing it runs the spacing
						// watcher, which recomputes letterSpacing from that percent.
						spacingValueField
								.setText(toSpacingPercent(WatermarkActivity.arcTextWatermark.letterSpacing)
										+ "");
						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();

						feedbackContainer.setVisibility(View.GONE);

					}

				});

		spacingSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (event_action) {
					case MotionEvent.ACTION_DOWN:

						arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
						hideControls(4);
						doneView.setVisibility(View.VISIBLE);

						repositionSliderPopup(spacingSeekBar, spacingRow);
						settingLabel.setText(getResources().getString(
								StringIds.atmf_lbl_spacing));
						settingValueView
								.setText(toSpacingPercent(WatermarkActivity.arcTextWatermark.letterSpacing)
										+ "");
						feedbackSeekBar
								.setProgress(toSpacingPercent(WatermarkActivity.arcTextWatermark.letterSpacing));
						break;

					case MotionEvent.ACTION_UP:

						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);
						break;
				}
				return false;
			}
		});

		angleSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						feedbackSeekBar.setProgress(progress);
						angleProgress = progress;
						// The slider range 0..360 maps to -180..180 degrees, so progress 225 means
						// 45.
						angleDegrees = progress - 180;

						WatermarkActivity.arcTextWatermark.baseRotation = angleDegrees;
						angleValueField.setSelection(angleValueField.getText()
								.length());
						settingValueView
								.setText(WatermarkActivity.arcTextWatermark.baseRotation
										+ "");

						// angleUpdateCount cycles 0, 1, 0, 1. On every second progress event,
						// snapAngle is reset to the current angle before snapping.
						if (angleUpdateCount >= 1) {
							snapAngle = angleDegrees;
							angleUpdateCount = -1;
						}

						angleUpdateCount++;

						// snapAngleToPreset returns true on every path, so this always runs.
						// Inside a preset window the angle jumps to the preset; elsewhere it stays
						// the dragged angle.
						if (snapAngleToPreset(angleDegrees)) {
							WatermarkActivity.arcTextWatermark.baseRotation = snapAngle;
							WatermarkActivity.arcTextWatermark.setRotation(snapAngle);
							WatermarkActivity.arcTextWatermark.invalidate();
						}

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();

						feedbackContainer.setVisibility(View.GONE);
					}

				});

		angleSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (event_action) {
					case MotionEvent.ACTION_DOWN:

						arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
						hideControls(4);
						doneView.setVisibility(View.VISIBLE);

						repositionSliderPopup(angleSeekBar, angleRow);
						settingLabel.setText(getResources().getString(
								StringIds.gwmf_lbl_angle));
						settingValueView
								.setText(WatermarkActivity.arcTextWatermark.baseRotation
										+ "");
						// Rotation is shifted by 180 again so the feedback slider shares the angle
						// slider's range.
						feedbackSeekBar
								.setProgress(WatermarkActivity.arcTextWatermark.baseRotation + 180);
						break;

					case MotionEvent.ACTION_UP:

						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);
						break;
				}
				return false;
			}
		});

		opacitySeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						feedbackSeekBar.setProgress(progress);
						// alpha takes the raw 0..255 progress. The labels show it as a truncated
						// percent, so 191 shows 74.
						WatermarkActivity.arcTextWatermark.alpha = progress;
						int value = (int) ((progress / 255.0f) * 100.0f);
						opacityValueView.setText("" + value + "");
						settingValueView.setText("" + value + "");
						WatermarkActivity.arcTextWatermark.dirty = true;
						WatermarkActivity.arcTextWatermark.invalidate();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();

						feedbackContainer.setVisibility(View.GONE);

					}

				});

		opacitySeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (event_action) {
					case MotionEvent.ACTION_DOWN:

						arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
						hideControls(4);
						doneView.setVisibility(View.VISIBLE);

						repositionSliderPopup(opacitySeekBar, opacityRow);
						settingLabel.setText(getResources().getString(
								StringIds.gwmf_lbl_opacity));
						int value = (int) ((WatermarkActivity.arcTextWatermark.alpha / 255.0f) * 100.0f);
						settingValueView.setText("" + value + "");
						feedbackSeekBar
								.setProgress(WatermarkActivity.arcTextWatermark.alpha);
						break;

					case MotionEvent.ACTION_UP:

						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);
						break;
				}
				return false;
			}
		});

		shadowSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						feedbackSeekBar.setProgress(progress);

						shadowAlpha = progress;
						// One progress value sets both the outline width and the outline colour's
						// alpha. onCreate and the shadow colour pick rely on that pairing.
						WatermarkActivity.arcTextWatermark.outlineWidth = progress;
						WatermarkActivity.arcTextWatermark.outlineColor = Color.argb(
								progress,
								Color.red(WatermarkActivity.arcTextWatermark.outlineColor),
								Color.green(WatermarkActivity.arcTextWatermark.outlineColor),
								Color.blue(WatermarkActivity.arcTextWatermark.outlineColor));
						WatermarkActivity.arcTextWatermark.dirty = true;
						WatermarkActivity.arcTextWatermark.setRotation();
						WatermarkActivity.arcTextWatermark.invalidate();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);

					}

				});

		shadowSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (event_action) {
					case MotionEvent.ACTION_DOWN:

						arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
						hideControls(4);
						doneView.setVisibility(View.VISIBLE);

						// Instead of a number, the value label becomes a swatch of the outline
						// colour at full opacity.
						positionSliderPopup(shadowSeekBar, shadowRow);
						settingLabel.setText(getResources().getString(
								StringIds.gwmf_lbl_shadow));
						settingValueView.setText("");
						nameFieldBackground
								.setColor(Color
										.rgb(Color
														.red(WatermarkActivity.arcTextWatermark.outlineColor),
												Color.green(WatermarkActivity.arcTextWatermark.outlineColor),
												Color.blue(WatermarkActivity.arcTextWatermark.outlineColor)));
						feedbackSeekBar
								.setProgress(WatermarkActivity.arcTextWatermark.outlineWidth);
						break;

					case MotionEvent.ACTION_UP:

						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);
						break;
				}
				return false;
			}
		});

		backdropSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						feedbackSeekBar.setProgress(progress);
						backdropProgress = progress;
						// Width and colour alpha share the progress value, as with the shadow
						// slider.
						WatermarkActivity.arcTextWatermark.strokeWidth = progress;
						WatermarkActivity.arcTextWatermark.strokeColor = Color
								.argb(progress,
										Color.red(WatermarkActivity.arcTextWatermark.strokeColor),
										Color.green(WatermarkActivity.arcTextWatermark.strokeColor),
										Color.blue(WatermarkActivity.arcTextWatermark.strokeColor));
						WatermarkActivity.arcTextWatermark.invalidate();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);

					}

				});

		backdropSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (event_action) {
					case MotionEvent.ACTION_DOWN:
						arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
						hideControls(4);
						doneView.setVisibility(View.VISIBLE);
						// Re-applies the template-filled text before showing the preview, so the
						// preview matches the text field.
						String valueText = WatermarkTemplate
								.fillTemplate(mainTextField.getText().toString());
						WatermarkActivity.arcTextWatermark.arcText = valueText;

						positionSliderPopup(backdropSeekBar, backdropRow);
						settingLabel.setText(getResources().getString(
								StringIds.twmf_lbl_backdrop));
						settingValueView.setText("");
						nameFieldBackground
								.setColor(Color
										.rgb(Color
														.red(WatermarkActivity.arcTextWatermark.strokeColor),
												Color.green(WatermarkActivity.arcTextWatermark.strokeColor),
												Color.blue(WatermarkActivity.arcTextWatermark.strokeColor)));
						feedbackSeekBar
								.setProgress(WatermarkActivity.arcTextWatermark.strokeWidth);

						break;

					case MotionEvent.ACTION_UP:

						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);
						break;
				}
				return false;
			}
		});

		innerCircleSeekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onProgressChanged(SeekBar seekBar,
												  int progress, boolean fromUser) {

						feedbackSeekBar.setProgress(progress);

						opacityLevel = progress;
						// opacityLevel, boundaryWidth and arcColor's alpha all take this progress.
						// The inner-circle colour pick reuses boundaryWidth as its alpha.
						WatermarkActivity.arcTextWatermark.boundaryWidth = progress;
						WatermarkActivity.arcTextWatermark.arcColor = Color.argb(
								progress,
								Color.red(WatermarkActivity.arcTextWatermark.arcColor),
								Color.green(WatermarkActivity.arcTextWatermark.arcColor),
								Color.blue(WatermarkActivity.arcTextWatermark.arcColor));
						WatermarkActivity.arcTextWatermark.invalidate();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);

					}

				});

		innerCircleSeekBar.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a missing resource from the getString lookup is caught; the touch is still
				// passed on by returning false.
				try {

					final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

					switch (event_action) {
						case MotionEvent.ACTION_DOWN:

							arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
							hideControls(4);
							doneView.setVisibility(View.VISIBLE);
							String arcText = mainTextField.getText().toString();
							String valueText = WatermarkTemplate.fillTemplate(arcText);
							WatermarkActivity.arcTextWatermark.arcText = valueText;

							positionSliderPopup(innerCircleSeekBar, innerCircleRow);
							settingLabel.setText(getResources().getString(
									StringIds.gwmf_lbl_inner_circle));
							settingValueView.setText("");
							nameFieldBackground
									.setColor(Color
											.rgb(Color
															.red(WatermarkActivity.arcTextWatermark.arcColor),
													Color.green(WatermarkActivity.arcTextWatermark.arcColor),
													Color.blue(WatermarkActivity.arcTextWatermark.arcColor)));
							feedbackSeekBar
									.setProgress(WatermarkActivity.arcTextWatermark.boundaryWidth);

							break;

						case MotionEvent.ACTION_UP:

							arcTextContainer.setBackgroundColor(Color.WHITE);
							showControls();
							feedbackContainer.setVisibility(View.GONE);
							nameFieldBackground.setColor(Color.WHITE);
							break;
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
				return false;
			}
		});

		this.eyeIcon.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int event_action = event.getAction() & MotionEvent.ACTION_MASK;

				switch (event_action) {
					// Press-and-hold preview: the form hides and the watermark is resized while
					// the eye is held. Release or cancel restores the form.
					case MotionEvent.ACTION_DOWN:
						arcTextContainer.setBackgroundColor(Color.TRANSPARENT);
						hideControls(4);
						WatermarkActivity.resizeArcText(WatermarkActivity.arcTextWatermark.baseSize);

						break;

					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:

						arcTextContainer.setBackgroundColor(Color.WHITE);
						showControls();
						feedbackContainer.setVisibility(View.GONE);
						nameFieldBackground.setColor(Color.WHITE);
						break;
				}
				// Returning true claims the gesture, so this view keeps receiving the release or
				// cancel that restores the form.
				return true;
			}

		});

		// Order follows the screen layout. The name row's warning icon is included so it hides
		// with the rest.
		toggleableViews.add(this.nameLabel);
		toggleableViews.add(this.nameField);
		toggleableViews.add(this.warningIcon);
		toggleableViews.add(this.dividerLine1);

		toggleableViews.add(this.textLabel);
		toggleableViews.add(mainTextField);
		toggleableViews.add(this.dividerLine2);

		toggleableViews.add(this.fontLabel);
		toggleableViews.add(fontNameView);
		toggleableViews.add(this.dividerLine3);

		toggleableViews.add(this.fontSizeLabel);
		toggleableViews.add(this.fontSizeSeekBar);
		toggleableViews.add(this.fontSizeField);
		toggleableViews.add(this.fontSizeSignView);
		toggleableViews.add(this.dividerLine4);

		toggleableViews.add(this.radiusLabel);
		toggleableViews.add(this.radiusSeekBar);
		toggleableViews.add(this.radiusValueField);
		toggleableViews.add(this.marginSignView);
		toggleableViews.add(this.dividerLine5);

		toggleableViews.add(this.autoRadiusLabel);
		toggleableViews.add(this.autoRadiusDescView);
		toggleableViews.add(this.autoRadiusSwitch);
		toggleableViews.add(this.dividerLine6);

		toggleableViews.add(this.spacingLabel);
		toggleableViews.add(this.spacingSeekBar);
		toggleableViews.add(this.spacingValueField);
		toggleableViews.add(this.spacingSignView);
		toggleableViews.add(this.dividerLine7);

		toggleableViews.add(this.flipTextLabel);
		toggleableViews.add(this.flipTextSwitch);
		toggleableViews.add(this.dividerLine8);

		toggleableViews.add(this.borderLabel);
		toggleableViews.add(this.angleSeekBar);
		toggleableViews.add(this.angleValueField);
		toggleableViews.add(this.angleSignView);
		toggleableViews.add(this.dividerLine9);

		toggleableViews.add(this.opacityLabel);
		toggleableViews.add(this.opacitySeekBar);
		toggleableViews.add(this.opacityValueView);
		toggleableViews.add(this.opacitySignView);
		toggleableViews.add(this.dividerLine10);

		toggleableViews.add(this.colorLabel);
		toggleableViews.add(this.colorSwatchView);

		toggleableViews.add(this.effectLabel);
		toggleableViews.add(this.noneEffectLabel);
		toggleableViews.add(this.embossEffectLabel);
		toggleableViews.add(this.engraveEffectLabel);
		toggleableViews.add(this.dividerLine12);

		toggleableViews.add(this.arcToggleButton);
		toggleableViews.add(this.engravedEmbossedLabel);
		toggleableViews.add(this.dividerLine13);

		toggleableViews.add(this.backdropLabel);
		toggleableViews.add(this.backdropSeekBar);
		toggleableViews.add(this.backdropValueView);
		toggleableViews.add(this.backdropSignView);
		toggleableViews.add(this.dividerLine14);

		toggleableViews.add(this.innerCircleLabel);
		toggleableViews.add(this.innerCircleSeekBar);
		toggleableViews.add(this.innerCircleValueView);
		toggleableViews.add(this.innerCircleSignView);
		toggleableViews.add(this.dividerLine15);

		toggleableViews.add(this.shadowLabel);
		toggleableViews.add(this.shadowSeekBar);
		toggleableViews.add(this.shadowValueView);
		toggleableViews.add(this.shadowSignView);
		toggleableViews.add(this.dividerLine16);

		toggleableViews.add(this.positionLabel);
		toggleableViews.add(this.positionValueView);
		toggleableViews.add(this.dividerLine17);

		// Watchers are attached last, so the field writes above do not run them. Later setText
		// calls, such as those in onResume, do.
		try {
			// Add the text watchers
			addAngleWatcher();
			addFontSizeWatcher();
			addRadiusWatcher();
			addSpacingWatcher();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(MenuRes.arc_text_watermark, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Clearing the static fields stops them keeping this activity's views after it is
		// destroyed. Zeroing textColor triggers doneClicked's currentColor fallback.
		mainTextField = null;
		fontNameView = null;
		fontManager.clear();
		fontManager = null;
		textColor = 0;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == ViewIds.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each return to edit mode rewrites the angle, size and spacing fields. Because the
		// watchers now exist, each write also runs through its watcher and updates the slider and
		// the watermark.
		if (this.editMode != null && this.editMode.equals("1")) {

			updateDividerVisibility(-1);
			this.nameField.setSelection(this.nameField.getText().length());
			this.angleValueField
					.setText(WatermarkActivity.arcTextWatermark.baseRotation + "");
			this.fontSizeField.setText(WatermarkActivity.arcTextWatermark.textSize
					+ "");

			 spacingValueField.setText(toSpacingPercent(WatermarkActivity.arcTextWatermark.letterSpacing)
			 + "");

			// In "None" mode the swatch shows the chosen textColor; in engrave and emboss modes it
			// shows currentColor.
			if ("0".equals(WatermarkActivity.arcTextWatermark.shadowMode)) {
				this.colorSwatchBackground.setColor(this.textColor);
			} else {
				this.colorSwatchBackground.setColor(this.currentColor);
			}

		}

	}

	/**
	 * Divides by WatermarkActivity.defaultMargin, the inverse of the multiplication in onCreate's
	 * spacing load. For example, 16.0 with a margin of 8 gives 2.0.
	 */
	public final float scaleSpacing(float input) {
		float r = WatermarkActivity.defaultMargin;
		Log.d("SpacingValue: ", (input / r) + " R: " + input + " W: " + r);
		return input / r;
	}

	public void positionClicked(View v) {
		doneView.setVisibility(View.VISIBLE);
		// The dialog receives the container and the position label so it can apply and display the
		// choice.
		WatermarkPositionDialog positionDialog = new WatermarkPositionDialog(
				this, LayoutRes.dlg_position, arcTextContainer,
				getResources(), "arctext", positionValueView);
		positionDialog.show();
	}

	public final void hideControls(int value) {
		// INVISIBLE, not GONE, keeps every row's place in the layout. The feedback panel can then
		// be positioned from a row's screen location while the form is hidden.
		topBar.setVisibility(View.INVISIBLE);

		for (int i = 0; i < this.toggleableViews.size(); i++) {
			this.toggleableViews.get(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps an angle in degrees to a preset when it falls inside that preset's window, and writes
	 * the preset into angleValueField. The windows are -10..10 to 0, 36..54 to 45, 81..99 to 90,
	 * 126..144 to 135 and 171..180 to 180, mirrored for negative angles. So 40 gives 45, -50 gives
	 * -45, and 35 or 55 are not snapped. Every branch returns true, including the final one. The
	 * caller therefore applies snapAngle on every call, and outside a window snapAngle is the
	 * angle itself.
	 */
	public boolean snapAngleToPreset(int degrees) {
		Log.d("ANGLE: ", degrees + "");
		if ((degrees >= 0 && degrees <= 10) || (degrees <= 0 && degrees >= -10)) { // snap to 0
			if (degrees < 0)
				snapAngle = 0;
			else
				snapAngle = 0;
			// Writing the field runs the angle watcher, which sets the slider to the snapped angle
			// + 180.
			angleValueField.setText(snapAngle + "");
			return true;
		} else if ((degrees > 35 && degrees <= 45) || (degrees < -35 && degrees >= -45) ||
				(degrees < 55 && degrees >= 45) || (degrees > -55 && degrees <= -45)) { // snap to +/-45
			if (degrees < 0)
				snapAngle = -45;
			else
				snapAngle = 45;
			angleValueField.setText(snapAngle + "");
			return true;
		} else if ((degrees > 80 && degrees <= 90) || (degrees < -80 && degrees >= -90) ||
				(degrees < 100 && degrees >= 90) || (degrees > -100 && degrees <= -90)) { // snap to +/-90
			if (degrees < 0)
				snapAngle = -90;
			else
				snapAngle = 90;
			angleValueField.setText(snapAngle + "");
			return true;
		} else if ((degrees > 125 && degrees <= 135) || (degrees < -125 && degrees >= -135) ||
				(degrees < 145 && degrees >= 135) || (degrees > -145 && degrees <= -135)) { // snap to +/-135
			if (degrees < 0)
				snapAngle = -135;
			else
				snapAngle = 135;
			angleValueField.setText(snapAngle + "");
			return true;
		} else if ((degrees > 170 && degrees <= 180) || (degrees < -170 && degrees >= -180)) { // snap to +/-180
			if (degrees < 0)
				snapAngle = -180;
			else
				snapAngle = 180;
			angleValueField.setText(snapAngle + "");
			return true;
		} else {
			Log.d("ANGLE2: ", degrees + "");
			snapAngle = degrees;
			return true;
		}
	}

	public void registerClicked(View v) {
		mainTextField.append(Html.fromHtml("&reg;"));
	}

	public void returnClicked(View v) {
		mainTextField.append("\n");
	}

	/**
	 * Rejects a name already in bannerTexts (exact-case match on name + ".iwk4") or a non-numeric
	 * size. It then writes the thumbnail, registers the watermark in WatermarkActivity's lists and
	 * preferences, saves the settings file and closes the activity.
	 */
	public final void saveNewWatermark(boolean save) {
		if(WatermarkActivity.bannerTexts.contains(nameField.getText().toString()+".iwk4")){
			Toast.makeText(
					ArcTextWatermarkActivity.this,
					nameField.getText().toString() + getString(StringIds.already_exists_list),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!hasValidFontSize())
			return;
		String userFilePath = Helper.getWmpFolder(this) + "/"
				+ nameField.getText().toString() + ".iwk4";
		String thumbPath = Helper.getUserCreatedFolder(this) + "/"
				+ nameField.getText().toString() + ".png";
		Bitmap icon = BitmapFactory.decodeResource(getResources(),
				 DrawableIds.arc_text_watermark);
		FileOutputStream fos = null;
		try {
			File file = new File(thumbPath);
			fos = new FileOutputStream(file);
			icon.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
		} catch (Exception e) {
			Log.d("iWatermark+", "Exception=" + e.getMessage());
		} finally {
			Helper.closeQuietly(fos);
		}

		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		String timeStamp = date.format(new Date());
		String summary = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;"
				+ "&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; } "
				+ " h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical "
				+ "summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;"
				+ "Modified: "
				+ timeStamp
				+ "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: No&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;"
				+ "&lt;b&gt;Objects:"
				+ "&lt;/b&gt;&lt;ol&gt;&lt;li&gt;Text: '"
				+ WatermarkActivity.arcTextWatermark.arcText
				+ "'"
				+ "&lt;br&gt;[Location: TopLeft (offset 0% x 0%), Opacity: "
				+ ColorConverter
						.formatOpacity(WatermarkActivity.arcTextWatermark.alpha)
				+ ", Rotation: "
				+ ColorConverter
						.invertAngle(WatermarkActivity.arcTextWatermark.baseRotation)
				+ "]" + "&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
		WatermarkSettings userSetting = new WatermarkSettings();
		userSetting.setLastModified(timeStamp);

		// Same translucent rule as the edit path of doneClicked. Here textColor is applied as is,
		// with no fallback for 0.
		if (arcToggleButton.isChecked()
				&& arcToggleRow.getVisibility() == View.VISIBLE) {
			WatermarkSettings
					.setForegroundColor(ColorConverter.colorToRgbaString(WatermarkActivity.arcTextWatermark.textColor));
			WatermarkActivity.arcTextWatermark.useTranslucentShadow = true;
			WatermarkActivity.arcTextWatermark.textColor = Color.GRAY; // new
																		// text
																		// color
			WatermarkActivity.arcTextWatermark.setTextColor(Color.GRAY);
			WatermarkSettings
					.setForegroundColor(ColorConverter.colorToRgbaString(WatermarkActivity.arcTextWatermark.textColor));
		} else {
			WatermarkActivity.arcTextWatermark.textColor = this.textColor; // new
																			// text
																			// color
			WatermarkActivity.arcTextWatermark.setTextColor(this.textColor);
			WatermarkSettings
					.setForegroundColor(ColorConverter.colorToRgbaString(WatermarkActivity.arcTextWatermark.textColor));
			WatermarkActivity.arcTextWatermark.useTranslucentShadow = false;
		}

		// Inserting at index 0 puts the new watermark first in the list, which Helper.saveDragList
		// then persists.
		WatermarkActivity.bannerTexts.add(0, nameField.getText() + ".iwk4");
		Helper.saveDragList();
		// colorNames holds the selected watermarks. Its size becomes the count badge, and it is
		// saved below as a comma-separated preference.
		WatermarkActivity.colorNames.add(nameField.getText() + ".iwk4");
		WatermarkActivity.arcTextViews.add(WatermarkActivity.arcTextWatermark);

		WatermarkActivity.editIcon
				.setImageResource(DrawableIds.watermark_edit_icon);
		WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
		WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
		WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");

		WatermarkActivity.arcTextWatermark.watermarkType = "arctext";
		// text holds the file name with extension, while description holds the bare name.
		WatermarkActivity.arcTextWatermark.text = nameField.getText() + ".iwk4";

		String valueText = WatermarkTemplate.fillTemplate(mainTextField
				.getText().toString());
		userSetting
				.setHorizontalPosition(WatermarkActivity.arcTextWatermark.opacityValue);
		userSetting.setVerticalPosition(WatermarkActivity.arcTextWatermark.effectValue);
		WatermarkActivity.arcTextWatermark.setText(valueText);
		WatermarkActivity.arcTextWatermark.arcText = valueText;
		WatermarkActivity.arcTextWatermark.extraInfo = mainTextField.getText()
				.toString();

		WatermarkActivity.arcTextWatermark.setVisibility(View.VISIBLE);
		WatermarkActivity.arcTextWatermark.description = nameField.getText()
				.toString();

		// Safe to parse here because hasValidFontSize succeeded at the top.
		WatermarkActivity.arcTextWatermark.textSize = Integer
				.parseInt(fontSizeField.getText().toString().trim());
		WatermarkActivity.arcTextWatermark.author = summary;

		WatermarkActivity.currentWatermarkName = nameField.getText() + ".iwk4";

		WatermarkActivity.editType = "arctext";

		String csv = TextUtils.join(",", WatermarkActivity.colorNames.toArray());
		// "selectedWM" in the private "PLUM" preferences gets the selected names joined with
		// commas, for example "A.iwk4,B.iwk4".
		SharedPreferences sp = getSharedPreferences("PLUM",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("selectedWM", csv);
		editor.apply();
		// As in doneClicked, the settings are attached to the watermark before the file is
		// written.
		WatermarkActivity.arcTextWatermark.setTextWatermarkData(userSetting);
		userSetting.saveToFile(userFilePath);
		this.finish();
	}

	/**
	 * Launches the picker tagged "shadowColor". The result sets the outline RGB and keeps the
	 * slider's alpha.
	 */
	public void shadowColorClicked(View view) {
		ImageItem photo = PhotoQueue.getCurrent();
		String filePath = "";
		if (photo != null)
			filePath = photo.getCaption();

		Intent intent = new Intent(ArcTextWatermarkActivity.this,
				ColorSelectionActivity.class);
		intent.putExtra("currentSendingColor", currentColor);
		intent.putExtra("filePath", filePath);
		intent.putExtra("colorProperty", "shadowColor");
		startActivityForResult(intent, colorRequestCode);
	}

	public final void showControls() {

		// Exact reverse of hideControls, returning the top bar and every listed view to VISIBLE.
		topBar.setVisibility(View.VISIBLE);

		for (int i = 0; i < this.toggleableViews.size(); i++) {
			this.toggleableViews.get(i).setVisibility(View.VISIBLE);
		}

	}

	public void trademarkClicked(View v) {
		mainTextField.append(Html.fromHtml("&trade;"));
	}

	// Shows the feedback slider over the given row
	public final void positionSliderPopup(SeekBar seekBar, TableRow row) {
		// The feedback slider copies the source slider's maximum, so the same progress values mean
		// the same setting.
		this.feedbackContainer.setVisibility(View.VISIBLE);
		this.feedbackSeekBar.setMax(seekBar.getMax());

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				this.feedbackPanel.getLayoutParams());
		int[] labelLocation = new int[2];
		this.fontSizeLabel.getLocationOnScreen(labelLocation);
		int[] rowLocation = new int[2];
		row.getLocationOnScreen(rowLocation);

		// The row's screen coordinates become the panel's top-left margins, placing the panel over
		// that row.
		layoutParams.setMargins(rowLocation[0], rowLocation[1], 0, 0);
		this.feedbackPanel.setLayoutParams(layoutParams);
	}

	// Shows the feedback slider over the given row
	public final void repositionSliderPopup(SeekBar seekBar, TableRow row) {
		// Same body as positionSliderPopup. The font size, radius, spacing, angle and opacity
		// touch handlers call this one.
		this.feedbackContainer.setVisibility(View.VISIBLE);
		this.feedbackSeekBar.setMax(seekBar.getMax());

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				this.feedbackPanel.getLayoutParams());
		int[] labelLocation = new int[2];
		this.fontSizeLabel.getLocationOnScreen(labelLocation);
		int[] rowLocation = new int[2];
		row.getLocationOnScreen(rowLocation);

		layoutParams.setMargins(rowLocation[0], rowLocation[1], 0, 0);
		this.feedbackPanel.setLayoutParams(layoutParams);
	}

	/**
	 * Only checks that the trimmed text parses as an int, so "" or "12a" fail with a toast. Range
	 * limits are left to the font-size watcher.
	 */
	private boolean hasValidFontSize() {
		try {
			Integer.parseInt(fontSizeField.getText().toString().trim());
			return true;
		} catch (NumberFormatException e) {
			Toast.makeText(this, getString(StringIds.size_range_arc_text),
					Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * True only when the typed name differs, ignoring case, from the watermark's current
	 * description and another entry named name + ".iwk4" exists. For example, renaming "Arc" to
	 * "arc" is never a duplicate.
	 */
	public final boolean isDuplicateName() {
		return !WatermarkActivity.arcTextWatermark.description
				.equalsIgnoreCase(nameField.getText().toString())
				&& WatermarkActivity.bannerTexts.contains(nameField.getText()
				.toString() + ".iwk4");
	}
}
