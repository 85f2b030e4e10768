/*
 * Creates or edits a stegomark: a watermark entry with a name, hidden text and a password, held in
 * WatermarkActivity.currentShape. When the intent carries an edit extra, onCreate fills the fields
 * from currentShape; otherwise it proposes a unique new name. The text field's focus and Done
 * listeners show and hide the symbol options. doneClicked validates the input and calls
 * saveStegomark. For a new or renamed entry, saveStegomark updates the shared static lists in
 * WatermarkActivity and WatermarkListingActivity. It then copies the fields into currentShape,
 * writes a placeholder PNG and saves the shape as the name plus .iwk4 in the app folder.
 */
package com.melrinix.iwatermarkpluslib;

import com.melrinix.iwatermarkpluslib.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.PhotoInfo;
import watermark.SoftKeyboardResizer;
import watermark.WatermarkTemplate;

import java.io.File;
import java.io.FileOutputStream;

public class StegomarkActivity extends Activity {
    public EditText nameEdit;
    /**
     * Static, so it outlives this instance. onDestroy clears it only while it still points to this
     * instance's view, which leaves a newer instance's field alone.
     */
    public static EditText textEdit;
    public EditText passwordEdit;
    public Button copyRightButton, registerButton, trademarkButton;
    public String editName = null;
    public TextView doneText;
    public RelativeLayout optionsContainer;
    /**
     * Taken from WatermarkActivity.settingsHelper when the activity object is constructed, so a
     * later reassignment of that field is not seen here. onCreate calls prepare on it.
     */
    public PhotoInfo watermarkManager = WatermarkActivity.settingsHelper;

    public static EditText getNameEdit(StegomarkActivity StegomarkActivity) {
        return StegomarkActivity.nameEdit;
    }

    public static RelativeLayout getOptionsContainer(StegomarkActivity StegomarkActivity) {
        return StegomarkActivity.optionsContainer;
    }

    public static TextView getDoneText(StegomarkActivity StegomarkActivity) {
        return StegomarkActivity.doneText;
    }

    public void cancelClicked(View v) {
        finish();
    }

    public void copyRightClicked(View v) {
        textEdit.append(Html.fromHtml("&copy;"));
    }

    public void insertTag(View v) {
        Intent i = new Intent(getApplicationContext(), TagInsertionActivity.class);
        // The extra names this screen as the caller for TagInsertionActivity.
        i.putExtra("watermark", "StegomarkActivity");
        startActivity(i);
    }

    /**
     * True only when the typed name differs, ignoring case, from the current shape's name and
     * bannerTexts already holds that name with the .iwk4 suffix. With a current name of Steg1,
     * typing steg1 is never taken, so a rename that only changes case passes. Typing Logo is taken
     * when Logo.iwk4 is listed.
     */
    public boolean isNameTaken() {
        return (!WatermarkActivity.currentShape.getName().equalsIgnoreCase(nameEdit.getText().toString())
                && WatermarkActivity.bannerTexts.contains(nameEdit.getText().toString() + ".iwk4"));
    }

    /**
     * The checks run in order: empty name, empty text, then a name clash. Only the first failing
     * check shows a message, and the screen closes only after a save. An empty password is
     * accepted.
     */
    public void doneClicked(View v) {
        if (nameEdit.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.sg_message6), Toast.LENGTH_SHORT).show();
        } else if (textEdit.getText().toString().length() == 0) {
            Toast.makeText(this, getString(R.string.sg_message7), Toast.LENGTH_SHORT).show();
        } else if (!isNameTaken()) {
            saveStegomark();
            finish();
        }
        else
            Toast.makeText(this, getString(R.string.watermark_file) + nameEdit.getText().toString() + getString(R.string.already_exists), Toast.LENGTH_LONG).show();
    }

    /**
     * Repeats the clash check, so a direct call cannot overwrite another entry's file. The list
     * bookkeeping runs only when the name differs from currentShape's name, that is, for a new
     * entry or a rename. Saving under the same name only rewrites the fields and files.
     */
    public final void saveStegomark() {
        if (!isNameTaken()) {
            String appFolder = Helper.getWmpFolder(this);
            String userPhotoFolder = Helper.getUserCreatedFolder(this);

            String stegomarkPath = appFolder + "/" + nameEdit.getText().toString() + ".iwk4";
            String imagePath = userPhotoFolder + "/" + nameEdit.getText().toString() + ".png";

            if (!WatermarkActivity.currentShape.getName().equalsIgnoreCase(nameEdit.getText().toString())) {

                // put it in the list
                WatermarkActivity.bannerTexts.add(0, nameEdit.getText().toString() + ".iwk4");
                // New names go to the front of the list, which Helper.saveDragList then persists.
                Helper.saveDragList();

                // A non-empty current name means an existing shape is being renamed, so the
                // selection entry in colorNames follows it to the new name. An empty name means a
                // first save, the only case where the shape is added to metadataEntries.
                if (WatermarkActivity.currentShape.getName().length() > 0) {
                    if (WatermarkListingActivity.selectedStegomark.length() > 0)
                        WatermarkActivity.colorNames.remove(WatermarkListingActivity.selectedStegomark);
                    WatermarkListingActivity.selectedStegomark = nameEdit.getText().toString() + ".iwk4";
                    // remove the old name if it exists and insert the new name
                    WatermarkActivity.colorNames.remove(WatermarkActivity.currentShape.getName() + ".iwk4");
                    WatermarkActivity.colorNames.add(nameEdit.getText().toString() + ".iwk4");
                } else {
                    // change the selected watermark to show up with a check mark
                    if (WatermarkListingActivity.selectedStegomark.length() > 0)
                        WatermarkActivity.colorNames.remove(WatermarkListingActivity.selectedStegomark);
                    WatermarkListingActivity.selectedStegomark = nameEdit.getText().toString() + ".iwk4";
                    WatermarkActivity.colorNames.add(nameEdit.getText().toString() + ".iwk4");
                    // add the watermark the first time
                    WatermarkActivity.metadataEntries.add(WatermarkActivity.currentShape);
                }

                // small selectedItems count in bottom right corner and only show it
                // if there is a watermark selected
                if (WatermarkActivity.colorNames.size() > 0) {
                    WatermarkActivity.editIcon.setImageResource(R.drawable.watermark_edit_icon);
                    WatermarkActivity.editIcon.setBackgroundResource(R.drawable.selector);
                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                    WatermarkActivity.selectedCountText.setText("" + WatermarkActivity.colorNames.size());
                } else {
                    WatermarkActivity.editIcon.setImageResource(R.drawable.watermark_edit_icon_gray);
                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                }

                // Marks the saved entry as the current watermark and records the edit kind as
                // stegomark.
                WatermarkActivity.currentWatermarkName = nameEdit.getText().toString() + ".iwk4";
                WatermarkActivity.editType = "stegomark";

            }

            // extra holds the .iwk4 file name, with its extension.
            WatermarkActivity.currentShape.extra = nameEdit.getText().toString() + ".iwk4";

            WatermarkActivity.currentShape.setName(nameEdit.getText().toString());
            // Stores the raw field text, replacing any template-filled text the focus listener set
            // earlier.
            WatermarkActivity.currentShape.setText(textEdit.getText().toString());
            WatermarkActivity.currentShape.setPassword(passwordEdit.getText().toString());

            // The PNG is a fixed image from resources, not the hidden text. Its path is attached
            // to the shape only when writing succeeded, while the .iwk4 file is saved either way.
            // PNG ignores the quality argument of 100.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.hidden_watermark);
            boolean written = false;
            FileOutputStream ostream = null;
            try {
                File file = new File(imagePath);
                ostream = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.flush();
                ostream.close();
                written = true;
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception=" + e.getMessage());
            } finally {
                if (ostream != null) {
                    try {
                        ostream.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            new File(imagePath);
            if (written)
                WatermarkActivity.currentShape.setGraphicsPath(imagePath);
            WatermarkActivity.currentShape.saveToFile(stegomarkPath);
        } else
            Toast.makeText(this, getString(R.string.watermark_file) + nameEdit.getText().toString() + getString(R.string.already_exists), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stegomark);

        watermarkManager.prepare();
        editName = getIntent().getStringExtra("edit");

        SoftKeyboardResizer.install(this);

        doneText = (TextView) this.findViewById(R.id.tv_done);
        nameEdit = (EditText) this.findViewById(R.id.et_name);
        nameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, in left, top, right,
                // bottom order.
                final int DRAWABLE_RIGHT = 2;

                // a tap on the right-hand drawable clears the name
                if (event.getAction() == MotionEvent.ACTION_UP)
                    if (event.getRawX() >= (getNameEdit(StegomarkActivity.this).getRight() - getNameEdit(StegomarkActivity.this).getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        getNameEdit(StegomarkActivity.this).setText("");
                        getNameEdit(StegomarkActivity.this).requestFocus();
                        // After clearing and focusing, the keyboard is requested explicitly so
                        // typing can start again.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(getNameEdit(StegomarkActivity.this), InputMethodManager.SHOW_IMPLICIT);
                        return true;
                    }
                return false;
            }
        });

        textEdit = (EditText) this.findViewById(R.id.et_text);
        textEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        textEdit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        passwordEdit = (EditText) this.findViewById(R.id.et_password);
        optionsContainer = (RelativeLayout) findViewById(R.id.wm_options_container);

        if (editName != null) {
            nameEdit.setText(WatermarkActivity.currentShape.getName());
            textEdit.setText(WatermarkActivity.currentShape.getText());
            passwordEdit.setText(WatermarkActivity.currentShape.getPassword());
            doneText.setVisibility(View.VISIBLE);
        } else
            nameEdit.setText(WatermarkActivity.makeUniqueName(getResources().getString(R.string.stegowmtitle_name)));

        copyRightButton = (Button) this.findViewById(R.id.btn_copy_right);
        copyRightButton.setText(Html.fromHtml("&copy;"));
        registerButton = (Button) this.findViewById(R.id.btn_register);
        registerButton.setText(Html.fromHtml("&reg;"));
        trademarkButton = (Button) this.findViewById(R.id.btn_trademark);
        trademarkButton.setText(Html.fromHtml("&trade;"));
        Button returnButton = (Button) this.findViewById(R.id.btn_return);

        textEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss, the text runs through WatermarkTemplate.fillTemplate and is
                // stored in both textFormat and currentShape. A failure there is printed, and the
                // options are hidden either way. On focus gain, both the options and Done appear.
                if (!hasFocus) {
                    try {
                        WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(textEdit.getText().toString());
                        WatermarkActivity.currentShape.setText(WatermarkActivity.textFormat);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getOptionsContainer(StegomarkActivity.this).setVisibility(View.GONE);
                } else {
                    getOptionsContainer(StegomarkActivity.this).setVisibility(View.VISIBLE);
                    getDoneText(StegomarkActivity.this).setVisibility(View.VISIBLE);
                }
            }
        });

        textEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returning false lets the default Done handling still run after the options are
                // hidden.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getOptionsContainer(StegomarkActivity.this).setVisibility(View.GONE);
                    handled = false;
                }
                return handled;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.stegomark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Puts the cursor after the name, which onCreate may have just filled.
        nameEdit.setSelection(nameEdit.getText().length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textEdit != null && textEdit.getContext() == this)
            textEdit = null;
    }

    public void registerClicked(View v) {
        textEdit.append(Html.fromHtml("&reg;"));
    }

    public void returnClicked(View v) {
        // The keyboard's action key is Done in this field, so this button is what inserts line
        // breaks.
        textEdit.append("\n");
    }

    public void textClicked(View v) {
        // Shows the options and Done together, as the focus listener does on focus gain.
        doneText.setVisibility(View.VISIBLE);
        optionsContainer.setVisibility(View.VISIBLE);
    }

    public void trademarkClicked(View v) {
        textEdit.append(Html.fromHtml("&trade;"));
    }
}
