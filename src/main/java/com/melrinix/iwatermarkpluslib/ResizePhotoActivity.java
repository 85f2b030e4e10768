/*
 * Lets the user turn the photo in WatermarkActivity's shared preview into a square or resized
 * copy, with zoom, offsets, mirroring and a background colour, and save those settings under a
 * name. All state lives in WatermarkActivity's static watermarkSettings: each control writes it,
 * most values as strings, and each redraw reads it back and rebuilds the preview from
 * originalBitmap through WatermarkImages. onCreate wires the views in an order that matters,
 * because changing a switch or bar after its listener is attached runs that listener. Done saves a
 * settings file and a thumbnail, Cancel and Back undo only a new item, and the colour picker
 * replies through onActivityResult.
 */
package com.melrinix.iwatermarkpluslib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import watermark.WatermarkImages;

/**
 * Runs in one of two modes, chosen by the "edit" extra. With the extra, editName is non-null and
 * the screen reloads an existing item from watermarkSettings. Without it, a fresh item is made,
 * and cancelling restores the preview and resets the settings. The views are public fields filled
 * in onCreate.
 */
public class ResizePhotoActivity extends Activity {

    /**
     * Tracks the square switch and decides which redraw path every listener takes. When true,
     * squareWithBorder gets one side length; when false, placeWatermarkByPercent gets a separate
     * width and height. It starts true, onCreate sets it from the stored isSquare value in edit
     * mode, and the square switch listener updates it.
     */
    public boolean squareEnabled = true;

    public TextView nameLabel;
    public EditText nameEditText;
    public ImageView warningIcon;
    public View nameDivider;

    public TextView squareLabel;
    public TextView squareTextView;
    public Switch squareSwitch;
    public TextView squareSignText;
    public View squareDivider;

    public TextView widthLabel;
    public SeekBar widthSeekBar;
    public TextView widthValueText;
    /**
     * Reused for the rounded background of each numeric value text in turn. After onCreate it
     * holds the last one tinted, which belongs to the vertical offset text.
     */
    public GradientDrawable valueBackground;
    public TextView widthSignText;
    public View widthDivider;

    public TextView heightLabel;
    public SeekBar heightSeekBar;
    public TextView heightValueText;
    public TextView heightSignText;
    public View heightDivider;

    public TextView zoomLabel;
    public SeekBar zoomSeekBar;
    public TextView zoomValueText;
    public TextView zoomSignText;
    public View zoomDivider;

    public TextView hOffsetLabel;
    public SeekBar hOffsetSeekBar;
    public TextView hOffsetValueText;
    public TextView hOffsetSignText;
    public View hOffsetDivider;

    public TextView vOffsetLabel;
    public SeekBar vOffsetSeekBar;
    public TextView vOffsetValueText;
    public TextView vOffsetSignText;
    public View vOffsetDivider;

    public TextView mirrorLabel;
    public ImageView mirrorHorizontalIcon;
    public Switch mirrorHorizontalSwitch;
    public ImageView mirrorVerticalIcon;
    public Switch mirrorVerticalSwitch;
    public View bottomDivider;

    public TextView bgColorLabel;
    public TextView bgColorValueText;
    public GradientDrawable bgColorValueBackground;
    public View bgColorDivider;

    public RelativeLayout container;
    public RelativeLayout topBar;
    public ImageView eyeIcon;
    /**
     * The first feedback panel, shown while a bar is dragged. feedbackSeekBar copies the dragged
     * bar's progress, and settingLabel and settingValueText name that bar and show its value. The
     * second panel, declared below, is used only by the width and height bars, which show both
     * values at once.
     */
    public FrameLayout feedbackContainer;
    public LinearLayout feedbackLayout;
    public SeekBar feedbackSeekBar;
    public TextView settingLabel;
    public TextView settingValueText;
    public GradientDrawable settingValueBackground;

    public FrameLayout feedbackContainer2;
    public LinearLayout feedbackLayout2;
    public SeekBar feedbackSeekBar2;
    public TextView settingLabel2;
    public TextView settingValueText2;
    public GradientDrawable settingValueBackground2;

    /**
     * The bitmap the preview held when onCreate ran. It is read after any previewBitmap swap and
     * before any squaring. Redraws for offsets, colour, non-square width and height, and the
     * edit-mode rebuild all start from it, and cancelling in create mode puts it back.
     */
    public Bitmap originalBitmap = null;
    /**
     * The last result of squareWithBackground, from the edit-mode load or from turning the square
     * switch on. The square-mode width and height listeners compare the progress against its side.
     */
    public Bitmap scaledBitmap = null;
    /**
     * The bitmap shown when a width, height or zoom drag began. Each tick scales from this fixed
     * bitmap rather than from the preview's current one, so ticks do not compound. The scaling
     * branches skip while it is null, which is the case until the first such drag.
     */
    public Bitmap sourceBitmap = null;

    /**
     * Holds the "edit" intent extra; a non-null value means edit mode. Cancel and Back undo
     * changes only when it is null.
     */
    public String editName = null;

    /**
     * Gates the non-square height redraw. The square switch clears it around its own height
     * change, so the height listener stores the new height without redrawing. The listener sets it
     * back to true after each non-square call.
     */
    public boolean heightAdjusted = true;

    /**
     * Starting and fallback colour for the colour picker. It is passed as the current colour, used
     * when the result lacks a colour, and used in edit mode in place of a stored background colour
     * of 0. Each picked colour replaces it.
     */
    public int defaultColor = Color.rgb(255,0,0);
    public int currentColor;
    /**
     * Request code that matches the colour picker's result to this screen in onActivityResult.
     */
    public int colorRequestCode = 1002;

    /**
     * Every settings row's views, filled at the end of onCreate. Hiding and showing them together
     * leaves the preview alone on screen while the eye icon is held or a bar is dragged.
     */
    public ArrayList<View> itemViews = new ArrayList<View>();

    /**
     * A name counts as taken only when it differs from the current settings name, compared
     * ignoring case, and bannerTexts already holds it with the ".iwk4" suffix. Keeping or recasing
     * the item's own name is therefore never a clash: with the name "Logo", typing "logo" returns
     * false even if the list holds "logo.iwk4".
     */
    public boolean isNameTaken() {
        if (!WatermarkActivity.watermarkSettings.getName().equalsIgnoreCase(
                nameEditText.getText().toString())
                && WatermarkActivity.bannerTexts.contains(nameEditText
                        .getText().toString() + ".iwk4")) {
            return true;
        } else
            return false;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden views keep their space and the layout does
     * not shift. Pairs with showTopBarAndItems.
     */
    public final void hideTopBarAndItems(){
        topBar.setVisibility(View.INVISIBLE);
        for(int i = 0; i < itemViews.size(); i++){
            itemViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the current settings under the typed name. bName is the settings file in the wmp
     * folder with ".iwk4", and pName is the PNG thumbnail in the user-created folder. The list
     * bookkeeping runs only when the name changed, while the settings name, the thumbnail and the
     * file are written either way. The name check is repeated here, so a taken name only shows a
     * toast.
     */
    public final void saveResizedPhoto(){

        if (!isNameTaken()) {
            String bName = Helper.getWmpFolder(ResizePhotoActivity.this)
                    + "/"
                    + nameEditText.getText()
                    .toString() + ".iwk4";
            String pName = Helper
                    .getUserCreatedFolder(ResizePhotoActivity.this)
                    + "/"
                    + nameEditText.getText()
                    .toString() + ".png";

            // Only a new or renamed item changes the shared lists. With an unchanged name, only
            // the settings file and thumbnail below are rewritten.
            if (!WatermarkActivity.watermarkSettings.getName().equalsIgnoreCase(
                    nameEditText.getText().toString())) {
                // The new file name goes to the front of bannerTexts, and saveDragList is called
                // once the list holds it.
                WatermarkActivity.bannerTexts.add(0, nameEditText.getText()
                        .toString() + ".iwk4");
                Helper.saveDragList();
                // A non-empty settings name means an existing item is being renamed, so its old
                // ".iwk4" entry in colorNames is swapped for the new one. An empty name means a
                // fresh item, whose settings object is also appended to overlayStickers.
                if (WatermarkActivity.watermarkSettings.getName()
                        .length() > 0) {

                    // Whatever selectedResizePhoto last recorded is dropped from colorNames before
                    // being replaced by the new name. An empty value means nothing was recorded
                    // yet, so nothing is removed.
                    if (WatermarkListingActivity.selectedResizePhoto.length() > 0) {
                        WatermarkActivity.colorNames
                                .remove(WatermarkListingActivity.selectedResizePhoto);
                    }

                    WatermarkListingActivity.selectedResizePhoto = nameEditText
                            .getText().toString() + ".iwk4";
                    WatermarkActivity.colorNames.remove(
                            WatermarkActivity.watermarkSettings.getName() + ".iwk4");
                    WatermarkActivity.colorNames.add(nameEditText.getText()
                            .toString() + ".iwk4");

                } else {

                    // For a fresh item, the previous record is dropped the same way and the new
                    // name is added. There is no old settings name to remove.
                    if (WatermarkListingActivity.selectedResizePhoto.length() > 0) {
                        WatermarkActivity.colorNames
                                .remove(WatermarkListingActivity.selectedResizePhoto);
                    }
                    WatermarkListingActivity.selectedResizePhoto = nameEditText
                            .getText().toString() + ".iwk4";
                    WatermarkActivity.colorNames.add(nameEditText.getText()
                            .toString() + ".iwk4");
                    WatermarkActivity.overlayStickers
                            .add(WatermarkActivity.watermarkSettings);
                }
                // Refreshes WatermarkActivity's edit icon and counter from the size of colorNames.
                // With entries, the coloured icon shows along with the count, for example "3".
                // With none, the gray icon shows and the counter is hidden.
                if (WatermarkActivity.colorNames.size() > 0) {
                    WatermarkActivity.editIcon
                            .setImageResource(DrawableIds.watermark_edit_icon);
                    WatermarkActivity.editIcon
                            .setBackgroundResource(DrawableIds.selector);
                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                    WatermarkActivity.selectedCountText.setText(""
                            + WatermarkActivity.colorNames.size());
                } else {
                    WatermarkActivity.editIcon
                            .setImageResource(DrawableIds.watermark_edit_icon_gray);
                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                }

                // Records the saved file name and the "resizePhoto" edit type in
                // WatermarkActivity's static fields.
                WatermarkActivity.currentWatermarkName = nameEditText.getText()
                        .toString() + ".iwk4";
                WatermarkActivity.editType = "resizePhoto";
            }
            // extra holds the full file name with its suffix, while the name itself is stored
            // without it. Both are set before saveToFile, so the written file carries the new
            // name.
            WatermarkActivity.watermarkSettings.extra = nameEditText
                    .getText().toString() + ".iwk4";
            WatermarkActivity.watermarkSettings
                    .setName(nameEditText.getText().toString());
            // The thumbnail is the fixed resize_photo drawable, not the edited photo, encoded as
            // PNG. Because PNG is lossless, the quality argument of 100 has no effect.
            Bitmap resizePhotoBitmap = BitmapFactory.decodeResource(
                    getResources(), DrawableIds.resize_photo);
            boolean written = false;
            try {
                File f = new File(pName);

                // The inner finally closes the stream even when compress or flush throws. written
                // becomes true only when the whole block has completed.
                FileOutputStream fOut = new FileOutputStream(f);

                try {
                    resizePhotoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
                written = true;
            } catch (Exception e) {
                // A failed thumbnail write is only logged. The thumbnail path below is set only
                // when the thumbnail was written.
                Log.d("iWatermark+", "Exception=" + e.getMessage());
            }
            File saveFile = new File(pName);
            if (written)
                WatermarkActivity.watermarkSettings.setGraphicsPath(pName);

            // The settings file is written whether or not the thumbnail was.
            WatermarkActivity.watermarkSettings.saveToFile(bName);
        } else {
            Toast.makeText(
                    ResizePhotoActivity.this,
                    getString(StringIds.watermark_file)
                            + nameEditText.getText().toString()
                            + getString(StringIds.already_exists),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reverses hideTopBarAndItems for the top bar and every row.
     */
    public final void showTopBarAndItems(){
        topBar.setVisibility(View.VISIBLE);
        for(int i = 0; i < itemViews.size(); i++){
            itemViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the first feedback panel and lines it up with the dragged bar. The panel's bar takes
     * the given value as its maximum, and callers pass the source bar's own maximum so both bars
     * share one scale. The left margin is the bar's screen x. The top margin is the bar's screen y
     * minus nameLabel's screen y minus 30 pixels; with the bar at y 900 and the label at y 300,
     * that gives 570.
     */
    public final void showFeedbackPanel(SeekBar sourceSeekBar, int progress){
        feedbackContainer.setVisibility(View.VISIBLE);
        feedbackSeekBar.setMax(progress);
        // A copy of the current layout parameters is made so its margins can be changed and then
        // assigned back to the panel.
        FrameLayout.LayoutParams feedbackLayoutParams = new FrameLayout.LayoutParams(
                feedbackLayout.getLayoutParams());

        int[] location = new int[2];
        nameLabel.getLocationOnScreen(location);

        int[] barLocation = new int[2];
        sourceSeekBar.getLocationOnScreen(barLocation);

        feedbackLayoutParams.setMargins(barLocation[0], barLocation[1]
                - location[1] - 30, 0, 0);

        feedbackLayout.setLayoutParams(feedbackLayoutParams);

    }

    /**
     * Places the second panel the same way as showFeedbackPanel. The width and height bars use it
     * for the height value.
     */
    public final void showFeedbackPanel2(SeekBar sourceSeekBar, int progress){
        feedbackContainer2.setVisibility(View.VISIBLE);
        feedbackSeekBar2.setMax(progress);

        FrameLayout.LayoutParams feedbackLayoutParams2 = new FrameLayout.LayoutParams(
                feedbackLayout2.getLayoutParams());

        int[] location = new int[2];
        nameLabel.getLocationOnScreen(location);

        int[] barLocation = new int[2];
        sourceSeekBar.getLocationOnScreen(barLocation);

        feedbackLayoutParams2.setMargins(barLocation[0], barLocation[1]
                - location[1] - 30, 0, 0);

        feedbackLayout2.setLayoutParams(feedbackLayoutParams2);
    }

    /**
     * Opens ColorSelectionActivity for a result. It passes defaultColor as the starting colour and
     * the current queued photo's caption as filePath, which is empty when the queue has no current
     * photo. It also passes "bgColor" as the property, which comes back in the result and selects
     * the branch in onActivityResult.
     */
    public void bgColorClicked(View view) {

        ImageItem photo = PhotoQueue.getCurrent();
        String filePath = "";
        if (photo != null) {
            filePath = photo.getCaption();
        }
        Intent intent = new Intent(ResizePhotoActivity.this,
                ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", defaultColor);
        intent.putExtra("filePath", filePath);
        intent.putExtra("colorProperty", "bgColor");
        startActivityForResult(intent, colorRequestCode);
    }

    /**
     * In create mode, the preview gets back originalBitmap and the settings are reset, undoing
     * every change made here. In edit mode, the preview and settings are left as edited.
     */
    public void cancelClicked(View view) {
        if (editName == null) {
            // restore image
            WatermarkActivity.previewImage.setImageBitmap(originalBitmap);
            WatermarkActivity.watermarkSettings.reset();
        }
        finish();
    }

    /**
     * An empty name is refused with a toast, and the screen stays open. A free name is saved,
     * applySettingsOnLoad is raised and the screen closes. A taken name shows the same toast as
     * saveResizedPhoto, and nothing is saved.
     */
    public void doneClicked(View view) {

        if (nameEditText.getText().length() == 0) {
            Toast.makeText(ResizePhotoActivity.this,
                    getString(StringIds.provide_name), Toast.LENGTH_LONG).show();
            return;
        }

        if (!isNameTaken()) {

            saveResizedPhoto();

            WatermarkActivity.applySettingsOnLoad = true;
            finish();

        } else {
            Toast.makeText(
                    ResizePhotoActivity.this,
                    getString(StringIds.watermark_file)
                            + nameEditText.getText().toString()
                            + getString(StringIds.already_exists),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == colorRequestCode) {
            if (resultCode == RESULT_OK) {
                int selectedColor = data.getIntExtra("responseColor",
                        defaultColor);
                String colorProperty = data.getStringExtra("colorProperty");
                // Only the "bgColor" property is acted on; any other value matches no case and
                // changes nothing.
                switch (colorProperty) {
                    case "bgColor":

                        // The picked colour becomes the default for the next picker launch, the
                        // stored background colour and the swatch tint.
                        defaultColor = selectedColor;
                        currentColor = selectedColor;
                        WatermarkActivity.watermarkSettings.setBgColor(selectedColor);
                        bgColorValueBackground.setColor(currentColor);
                        // Each offset stays -999999 when its stored value is "0", so a zero offset
                        // reaches the renderers as -999999 rather than 0. Any other stored value
                        // is parsed and passed as it is; for example, "-30" gives -30. The same
                        // conversion comes before every redraw in this class.
                        int x = -999999;
                        int y = -999999;

                        if (!WatermarkActivity.watermarkSettings.getHOffset().equals("0")) {
                            x = Integer.parseInt(WatermarkActivity.watermarkSettings
                                    .getHOffset());
                        }

                        if (!WatermarkActivity.watermarkSettings.getVOffset().equals("0")) {
                            y = Integer.parseInt(WatermarkActivity.watermarkSettings
                                    .getVOffset());
                        }

                        // The preview is rebuilt from originalBitmap with the new colour and all
                        // stored settings, so earlier changes stay applied. Square mode passes the
                        // stored width alone as the side, and otherwise width and height go
                        // separately.
                        if (squareEnabled) {

                            WatermarkActivity.previewImage
                                    .setImageBitmap(WatermarkImages
                                            .squareWithBorder(
                                                    originalBitmap,
                                                    Integer.parseInt(WatermarkActivity.watermarkSettings
                                                            .getZoom()),
                                                    currentColor,
                                                    Integer.parseInt(WatermarkActivity.watermarkSettings
                                                            .getWidth()),
                                                    x,
                                                    y,
                                                    WatermarkActivity.watermarkSettings
                                                            .getHorizontalMirror(),
                                                    WatermarkActivity.watermarkSettings
                                                            .getVerticalMirror()));
                        } else {

                            WatermarkActivity.previewImage
                                    .setImageBitmap(WatermarkImages
                                            .placeWatermarkByPercent(
                                                    originalBitmap,
                                                    Integer.parseInt(WatermarkActivity.watermarkSettings
                                                            .getZoom()),
                                                    currentColor,
                                                    Integer.parseInt(WatermarkActivity.watermarkSettings
                                                            .getWidth()),
                                                    Integer.parseInt(WatermarkActivity.watermarkSettings
                                                            .getHeight()),
                                                    x,
                                                    y,
                                                    WatermarkActivity.watermarkSettings
                                                            .getHorizontalMirror(),
                                                    WatermarkActivity.watermarkSettings
                                                            .getVerticalMirror()));
                        }
                        bgColorValueBackground.setColor(currentColor);
                        break;
                }



            }

        }

    }

    @Override
    public void onBackPressed() {
        if (editName == null) {
            // restore image
            WatermarkActivity.previewImage.setImageBitmap(originalBitmap);
            WatermarkActivity.watermarkSettings.reset();
        }
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();

        nameEditText.setSelection(nameEditText.getText().length());
    }

    /**
     * Each control's stored value is loaded before its listener is attached, so loading runs no
     * listener. Driving the square switch in create mode is the deliberate exception.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_resize_photo);

        // When applySettingsOnLoad is already set, the preview shows previewBitmap before
        // originalBitmap is read below. That bitmap then becomes the base for every redraw.
        if (WatermarkActivity.applySettingsOnLoad) {
            WatermarkActivity.previewImage
                    .setImageBitmap(WatermarkActivity.previewBitmap);
        }

        Intent resizePhotoIntent  = getIntent();
        // A non-null "edit" extra puts the screen in edit mode; its value is used only as that
        // marker.
        editName = resizePhotoIntent.getStringExtra("edit");

        //View references
        container = (RelativeLayout)findViewById(ViewIds.container);
        topBar = (RelativeLayout)findViewById(ViewIds.top_bar);
        eyeIcon = (ImageView)findViewById(ViewIds.img_eye);

        // Holding the eye icon hides the rows and top bar and clears the container background, so
        // the preview shows alone; lifting brings them back. Returning true consumes the down
        // event, which the platform requires for the up event to reach this listener.
        eyeIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();

                switch (action & MotionEvent.ACTION_MASK) {

                    case MotionEvent.ACTION_DOWN:
                        container.setBackgroundColor(Color.TRANSPARENT);
                        hideTopBarAndItems();
                        break;

                    case MotionEvent.ACTION_UP:
                        container.setBackgroundColor(Color.WHITE);
                        showTopBarAndItems();
                        break;

                }// end of switch
                return true;
            }
        });

        //Description view
        feedbackContainer = (FrameLayout)findViewById(ViewIds.rl_setting_feedback_container);
        feedbackLayout = (LinearLayout)findViewById(ViewIds.rl_setting_feedback);
        feedbackSeekBar = (SeekBar)findViewById(ViewIds.sb_setting_feedback);
        settingLabel = (TextView)findViewById(ViewIds.tv_setting);
        settingValueText = (TextView)findViewById(ViewIds.tv_setting_value);
        // The value text's background is a GradientDrawable from the layout; it is tinted white
        // here, and the second panel's is tinted the same way below.
        settingValueBackground = (GradientDrawable)settingValueText.getBackground();
        settingValueBackground.setColor(Color.WHITE);

        //Description view
        feedbackContainer2 = (FrameLayout)findViewById(ViewIds.rl_setting_feedback_container2);
        feedbackLayout2 = (LinearLayout)findViewById(ViewIds.rl_setting_feedback2);
        feedbackSeekBar2 = (SeekBar)findViewById(ViewIds.sb_setting_feedback2);
        settingLabel2 = (TextView)findViewById(ViewIds.tv_setting2);
        settingValueText2 = (TextView)findViewById(ViewIds.tv_setting_value2);
        settingValueBackground2 = (GradientDrawable)settingValueText2.getBackground();
        settingValueBackground2.setColor(Color.WHITE);

        //name
        nameLabel = (TextView)findViewById(ViewIds.tv_name);
        warningIcon = (ImageView)findViewById(ViewIds.img_warning_icon);
        nameEditText = (EditText)findViewById(ViewIds.et_name);
        // Treats a release over the right-hand compound drawable as a clear button. When the raw x
        // of the release is at or past the view's right edge minus that drawable's width, the text
        // is emptied, the field is focused, the keyboard is requested and the event is consumed.
        // Any other touch returns false so normal editing proceeds.
        nameEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (nameEditText.getRight() - nameEditText
                            .getCompoundDrawables()[2].getBounds().width())) {
                        
                        nameEditText.setText("");
                        nameEditText.requestFocus();

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(nameEditText, InputMethodManager.SHOW_IMPLICIT);
                        return true;
                    }
                }
                return false;
            }
        });
        bgColorLabel = (TextView)findViewById(ViewIds.tv_bg_color);
        bgColorValueText = (TextView)findViewById(ViewIds.tv_bg_color_value);
        // The swatch starts with the stored background colour; in edit mode, a stored 0 is
        // replaced with defaultColor below.
        bgColorValueBackground = (GradientDrawable)bgColorValueText.getBackground();
        bgColorValueBackground.setColor(WatermarkActivity.watermarkSettings
                .getBgColor());
        bgColorDivider = findViewById(ViewIds.gwmf_line9);

        // Edit mode shows the stored name. Create mode asks WatermarkActivity.makeUniqueName for a
        // name built from the resizephototitle_name string.
        if (editName != null) // reloading in edit mode
        {
            nameEditText.setText(WatermarkActivity.watermarkSettings.getName());
        } else {
            nameEditText.setText(WatermarkActivity.makeUniqueName(getResources()
                    .getString(StringIds.resizephototitle_name)));
        }
        nameDivider = findViewById(ViewIds.gwmf_line1);

        // Captured here, after the optional previewBitmap swap and before edit mode squares the
        // preview. It therefore holds the unsquared image that every later redraw starts from.
        originalBitmap = ((BitmapDrawable) WatermarkActivity.previewImage
                .getDrawable()).getBitmap();

        //square
        squareLabel = (TextView)findViewById(ViewIds.tv_square);
        squareTextView = (TextView)findViewById(ViewIds.tv_square_text);
        squareSwitch = (Switch)findViewById(ViewIds.swt_square);
        // Sets up edit mode from the stored settings: applySettingsOnLoad is raised, the stored
        // colour becomes current, the square flag is read and the preview is squared. The switch
        // is set before its listener exists, so none of the listener's resets to zoom, offsets and
        // mirroring run.
        if (editName != null) // reloading in edit mode
        {
            WatermarkActivity.applySettingsOnLoad = true;

            int bgcolor = WatermarkActivity.watermarkSettings.getBgColor();
            currentColor = bgcolor;
            // A stored colour of 0 counts as unset and is replaced by defaultColor. defaultColor
            // is then aligned with the chosen colour, so a stored 0 leaves both at rgb(255, 0, 0).
            if (bgcolor == 0) {
                currentColor = defaultColor;
            }
            defaultColor = currentColor;

            bgColorValueBackground.setColor(currentColor);

            // Only the exact string "true" turns square mode on; any other value, such as "false",
            // leaves it off.
            if (WatermarkActivity.watermarkSettings.getIsSquare().equals("true")) {
                squareEnabled = true;
            } else {
                squareEnabled = false;
            }


            // Squares the bitmap the preview shows now, using the stored background colour and
            // -999999 for both positions, and keeps the result in scaledBitmap. If the preview
            // holds no bitmap, the screen closes. The edit-mode rebuild at the end of onCreate
            // replaces this preview.
            if (squareEnabled) {
                Bitmap bitMap = ((BitmapDrawable) WatermarkActivity.previewImage
                        .getDrawable()).getBitmap();
                if (bitMap != null) {

                    scaledBitmap = WatermarkImages
                            .squareWithBackground(
                                    bitMap,
                                    WatermarkActivity.watermarkSettings
                                            .getBgColor(),
                                    -999999, -999999);
                    WatermarkActivity.previewImage
                            .setImageBitmap(scaledBitmap);
                } else {
                    finish();
                }

            } else {
                WatermarkActivity.previewImage.setImageBitmap(originalBitmap);
            }

            // Sets the switch to match the stored flag. The listener is attached only after this,
            // so the call changes nothing else.
            if (WatermarkActivity.watermarkSettings.getIsSquare().equals("true")) {
                squareSwitch.setChecked(true);
            } else {
                squareSwitch.setChecked(false);
            }
        }

        //square
        squareSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean toggleOn) {

                        // reset zoom
                        WatermarkActivity.watermarkSettings.setZoom("100");
                        if (zoomSeekBar != null) {
                            zoomSeekBar.setProgress(100);
                        }

                        // reset horizontal and vertical offsets

                        WatermarkActivity.watermarkSettings.setHOffset("0");
                        WatermarkActivity.watermarkSettings.setVOffset("0");

                        // reset flipping

                        WatermarkActivity.watermarkSettings.setHorizontalMirror("0");
                        WatermarkActivity.watermarkSettings.setVerticalMirror("0");

                        if (hOffsetSeekBar != null && vOffsetSeekBar != null) {
                            hOffsetSeekBar.setProgress(100);
                            vOffsetSeekBar.setProgress(100);
                        }

                        if (mirrorHorizontalSwitch != null && mirrorVerticalSwitch != null) {
                            mirrorHorizontalSwitch.setChecked(false);
                            mirrorVerticalSwitch.setChecked(false);
                        }

                        // Turning square on squares originalBitmap with the stored colour and
                        // limits both bars to the shorter photo side; a 4000 by 3000 photo gives a
                        // maximum and progress of 3000. When the bars' progress changes, their
                        // listeners run too. In square mode they write that side to both the
                        // stored width and height, after the bitmap sizes stored just before.
                        if (toggleOn) {

                            squareEnabled = true;
                            WatermarkActivity.watermarkSettings.setIsSquare("true");
                            scaledBitmap = WatermarkImages.squareWithBackground(
                                    originalBitmap,
                                    WatermarkActivity.watermarkSettings.getBgColor(), -999999,
                                    -999999);

                            WatermarkActivity.previewImage.setImageBitmap(scaledBitmap);

                            WatermarkActivity.watermarkSettings.setWidth(""
                                    + scaledBitmap.getWidth());
                            WatermarkActivity.watermarkSettings.setHeight(""
                                    + scaledBitmap.getHeight());

                            widthValueText.setText(""
                                    + Math.min(WatermarkActivity.photoWidth,
                                    WatermarkActivity.photoHeight));
                            heightValueText.setText(""
                                    + Math.min(WatermarkActivity.photoWidth,
                                    WatermarkActivity.photoHeight));

                            widthSeekBar.setMax(Math.min(WatermarkActivity.photoWidth,
                                    WatermarkActivity.photoHeight));

                            heightSeekBar.setMax(Math.min(WatermarkActivity.photoWidth,
                                    WatermarkActivity.photoHeight));

                            widthSeekBar.setProgress(Math.min(
                                    WatermarkActivity.photoWidth,
                                    WatermarkActivity.photoHeight));

                            heightSeekBar.setProgress(Math.min(
                                    WatermarkActivity.photoWidth,
                                    WatermarkActivity.photoHeight));
                        } else {
                            // Turning square off restores the full photo size: each bar's maximum
                            // and progress become the photo's own width or height, for example
                            // 4000 and 3000. When its progress changes, the width bar's listener
                            // redraws with the non-square renderer. The preview then goes back to
                            // originalBitmap.
                            squareEnabled = false;
                            WatermarkActivity.watermarkSettings.setIsSquare("false");
                            widthValueText
                                    .setText("" + WatermarkActivity.photoWidth);
                            heightValueText
                                    .setText("" + WatermarkActivity.photoHeight);

                            widthSeekBar
                                    .setMax(WatermarkActivity.photoWidth);
                            heightSeekBar
                                    .setMax(WatermarkActivity.photoHeight);

                            widthSeekBar
                                    .setProgress(WatermarkActivity.photoWidth);

                            // Clearing the flag makes the height listener store the new height
                            // without redrawing, since the preview is replaced with originalBitmap
                            // a few lines down.
                            heightAdjusted = false;
                            heightSeekBar
                                    .setProgress(WatermarkActivity.photoHeight);
                            // An unchanged progress does not reach the listener, which would
                            // leave the flag cleared for the next height change.
                            heightAdjusted = true;

                            WatermarkActivity.watermarkSettings
                                    .setWidth(""
                                            + WatermarkActivity.photoWidth);
                            WatermarkActivity.watermarkSettings
                                    .setHeight(""
                                            + WatermarkActivity.photoHeight);

                            WatermarkActivity.previewImage
                                    .setImageBitmap(originalBitmap);
                        }
                    }

                });
        squareSignText = (TextView)findViewById(ViewIds.tv_square_sign);
        squareDivider = findViewById(ViewIds.gwmf_line2);

        //width
        widthLabel = (TextView)findViewById(ViewIds.tv_width);
        widthSeekBar = (SeekBar)findViewById(ViewIds.sb_rwm_width);
        // In edit mode, the width bar's range follows the square flag read above: the shorter
        // photo side when square, and the photo width otherwise. The stored width is loaded before
        // the listener is attached, so no redraw runs. A width that does not parse is printed, and
        // the bar keeps its progress.
        if (editName != null) // reloading in edit mode
        {
            if (squareEnabled) {
                widthSeekBar.setMax(Math.min(WatermarkActivity.photoWidth,
                        WatermarkActivity.photoHeight));
            } else {
                widthSeekBar.setMax(WatermarkActivity.photoWidth);
            }

            try {
                widthSeekBar.setProgress(Integer
                        .parseInt(WatermarkActivity.watermarkSettings.getWidth()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Width bar listener; progress 0 is ignored. In square mode, width and height move
        // together: both texts, both feedback bars and both stored sizes get the progress, and the
        // drag-start bitmap is rescaled to that side. Otherwise only the width is stored, and the
        // preview is rebuilt from originalBitmap with all stored settings.
        widthSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if (progress == 0) {
                            return;
                        }

                        if (squareEnabled) {
                            feedbackSeekBar.setProgress(progress);
                            feedbackSeekBar2.setProgress(progress);
                            settingValueText.setText(""
                                    + progress);
                            settingValueText2.setText(""
                                    + progress);
                            widthValueText.setText("" + progress);
                            heightValueText.setText("" + progress);

                            WatermarkActivity.watermarkSettings.setWidth("" + progress);
                            WatermarkActivity.watermarkSettings.setHeight("" + progress);

                            // The square rescale runs when the progress is below the preview
                            // view's width, or failing that, below scaledBitmap's width. A
                            // progress at or above both leaves the preview unchanged. Either way,
                            // it needs the bitmap captured at drag start.
                            if (WatermarkActivity.previewImage
                                    .getWidth() > progress) {

                                if (sourceBitmap != null) {
                                    WatermarkActivity.previewImage
                                            .setImageBitmap(WatermarkImages
                                                    .scaleSquare(sourceBitmap,
                                                            progress));
                                }
                            } else if (progress < scaledBitmap.getWidth()) {

                                if (sourceBitmap != null) {
                                    WatermarkActivity.previewImage
                                            .setImageBitmap(WatermarkImages
                                                    .scaleSquare(sourceBitmap,
                                                            progress));
                                }
                            }
                        } else {

                            // Outside square mode, the panels show the width from this bar and the
                            // height from the height bar, so both values stay visible while only
                            // the width changes.
                            feedbackSeekBar.setProgress(progress);
                            feedbackSeekBar2.setProgress(heightSeekBar
                                    .getProgress());
                            settingValueText.setText(""
                                    + progress);
                            settingValueText2.setText(""
                                    + heightSeekBar.getProgress());
                            widthValueText.setText("" + progress);
                            heightValueText.setText(""
                                    + heightSeekBar.getProgress());

                            // Only the width is written; the redraw reads height, zoom, colour,
                            // offsets and mirrors from the stored settings.
                            WatermarkActivity.watermarkSettings.setWidth("" + progress);

                            int x = -999999;
                            int y = -999999;

                            if (!WatermarkActivity.watermarkSettings.getHOffset().equals("0")) {
                                x = Integer
                                        .parseInt(WatermarkActivity.watermarkSettings
                                                .getHOffset());
                            }

                            if (!WatermarkActivity.watermarkSettings.getVOffset().equals("0")) {
                                y = Integer
                                        .parseInt(WatermarkActivity.watermarkSettings
                                                .getVOffset());
                            }

                            WatermarkActivity.previewImage
                                    .setImageBitmap(WatermarkImages
                                            .placeWatermarkByPercent(
                                                    originalBitmap,
                                                    Integer.parseInt(WatermarkActivity.watermarkSettings
                                                            .getZoom()),
                                                    WatermarkActivity.watermarkSettings
                                                            .getBgColor(),
                                                    Integer.parseInt(WatermarkActivity.watermarkSettings
                                                            .getWidth()),
                                                    Integer.parseInt(WatermarkActivity.watermarkSettings
                                                            .getHeight()),
                                                    x,
                                                    y,
                                                    WatermarkActivity.watermarkSettings
                                                            .getHorizontalMirror(),
                                                    WatermarkActivity.watermarkSettings
                                                            .getVerticalMirror()));
                        }

                    }

                    // At drag start, the rows are hidden and both feedback panels are placed over
                    // the width and height bars, each scaled to its bar's maximum. The preview's
                    // current bitmap is taken as sourceBitmap for the square rescale.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                        container.setBackgroundColor(Color.TRANSPARENT);
                        hideTopBarAndItems();

                        //Update feedback panel
                        showFeedbackPanel(widthSeekBar, widthSeekBar.getMax());
                        showFeedbackPanel2(heightSeekBar, heightSeekBar.getMax());
                        settingLabel.setText(getResources().getString(StringIds.lbl_width));
                        settingLabel2.setText(getResources().getString(StringIds.lbl_height));


                        Drawable drawable = WatermarkActivity.previewImage.getDrawable();
                        sourceBitmap = ((BitmapDrawable) drawable).getBitmap();


                    }

                    // On release, the rows come back and both panels hide. In square mode, the
                    // height bar is set to the width bar's progress, which runs the height
                    // listener when the two values differ.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        container.setBackgroundColor(Color.WHITE);
                        showTopBarAndItems();
                        feedbackContainer.setVisibility(View.GONE);
                        feedbackContainer2.setVisibility(View.GONE);

                        if (squareEnabled) {
                            heightSeekBar.setProgress(widthSeekBar
                                    .getProgress());
                        }
                    }

                });
        if (WatermarkActivity.photoWidth <= WatermarkActivity.photoHeight) {
            int smallerSide = WatermarkActivity.photoWidth;
        }

        // Each numeric value text has its rounded background tinted white and starts from the
        // stored value. These texts are found after the width listener is attached, but before the
        // square switch first moves the bar further down.
        widthValueText = (TextView)findViewById(ViewIds.tv_width_value);
        valueBackground = (GradientDrawable)widthValueText.getBackground();
        valueBackground.setColor(Color.WHITE);
        widthValueText.setText(WatermarkActivity.watermarkSettings
                .getWidth());
        widthSignText = (TextView)findViewById(ViewIds.tv_width_sign);
        widthDivider = findViewById(ViewIds.gwmf_line3);

        //Height seekbar
        heightLabel = (TextView)findViewById(ViewIds.tv_height);
        heightSeekBar = (SeekBar)findViewById(ViewIds.sb_rwm_height);
        // In edit mode, the height bar is set up like the width bar: its range comes from the
        // square flag, and the stored height is loaded before the listener is attached.
        if (editName != null) // reloading in edit mode
        {
            if (squareEnabled) {
                heightSeekBar.setMax(Math.min(
                        WatermarkActivity.photoWidth,
                        WatermarkActivity.photoHeight));
            } else {
                heightSeekBar.setMax(WatermarkActivity.photoHeight);
            }

            heightSeekBar.setProgress(Integer
                    .parseInt(WatermarkActivity.watermarkSettings.getHeight()));
        }
        // Height bar listener, the counterpart of the width listener. In square mode, it moves
        // width and height together and rescales the drag-start bitmap. Otherwise it stores only
        // the height, and it redraws unless the square switch has cleared heightAdjusted.
        heightSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if (progress == 0) {
                            return;
                        }
                        if (squareEnabled) {

                            feedbackSeekBar.setProgress(progress);
                            feedbackSeekBar2.setProgress(progress);
                            settingValueText.setText(""
                                    + progress);
                            settingValueText2.setText(""
                                    + progress);
                            widthValueText.setText("" + progress);
                            heightValueText.setText("" + progress);

                            WatermarkActivity.watermarkSettings.setWidth("" + progress);
                            WatermarkActivity.watermarkSettings.setHeight("" + progress);

                            // Uses the same rescale test as the width bar, with the preview view's
                            // height and scaledBitmap's height.
                            if (WatermarkActivity.previewImage.getHeight() > progress) {

                                if (sourceBitmap != null) {
                                    WatermarkActivity.previewImage
                                            .setImageBitmap(WatermarkImages
                                            .scaleSquare(sourceBitmap,
                                                    progress));
                                }
                            } else if (progress < scaledBitmap.getHeight()) {

                                if (sourceBitmap != null) {
                                    WatermarkActivity.previewImage
                                            .setImageBitmap(WatermarkImages
                                            .scaleSquare(sourceBitmap,
                                                    progress));
                                }
                            }

                        } else {

                            feedbackSeekBar.setProgress(widthSeekBar
                                    .getProgress());
                            feedbackSeekBar2.setProgress(progress);
                            settingValueText2.setText(""
                                    + progress);
                            settingValueText.setText(""
                                    + widthSeekBar.getProgress());
                            widthValueText.setText(""
                                    + widthSeekBar.getProgress());
                            heightValueText.setText("" + progress);

                            WatermarkActivity.watermarkSettings.setHeight("" + progress);

                            if (heightAdjusted) {
                                int x = -999999;
                                int y = -999999;

                                if (!WatermarkActivity.watermarkSettings.getHOffset().equals("0")) {
                                    x = Integer
                                            .parseInt(WatermarkActivity.watermarkSettings
                                                    .getHOffset());
                                }

                                if (!WatermarkActivity.watermarkSettings.getVOffset().equals("0")) {
                                    y = Integer
                                            .parseInt(WatermarkActivity.watermarkSettings
                                                    .getVOffset());
                                }

                                WatermarkActivity.previewImage
                                        .setImageBitmap(WatermarkImages
                                        .placeWatermarkByPercent(
                                                originalBitmap,
                                                Integer.parseInt(WatermarkActivity.watermarkSettings
                                                        .getZoom()),
                                                WatermarkActivity.watermarkSettings
                                                        .getBgColor(),
                                                Integer.parseInt(WatermarkActivity.watermarkSettings
                                                        .getWidth()),
                                                Integer.parseInt(WatermarkActivity.watermarkSettings
                                                        .getHeight()),
                                                x,
                                                y,
                                                WatermarkActivity.watermarkSettings
                                                        .getHorizontalMirror(),
                                                WatermarkActivity.watermarkSettings
                                                        .getVerticalMirror()));
                            }
                            // Restores the flag after each non-square change, so clearing it
                            // suppresses exactly one redraw.
                            heightAdjusted = true;
                        }
                    }

                    // Same as the width bar's drag start: both panels show, labelled width and
                    // height, and the current preview bitmap becomes sourceBitmap.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        container.setBackgroundColor(Color.TRANSPARENT);
                        hideTopBarAndItems();

                        //Update feedback panel
                        showFeedbackPanel(widthSeekBar, widthSeekBar.getMax());
                        showFeedbackPanel2(heightSeekBar, heightSeekBar.getMax());
                        settingLabel.setText(getResources().getString(StringIds.lbl_width));
                        settingLabel2.setText(getResources().getString(StringIds.lbl_height));


                        Drawable drawable = WatermarkActivity.previewImage.getDrawable();
                        sourceBitmap = ((BitmapDrawable) drawable).getBitmap();


                    }

                    // In square mode, the width bar follows the height bar on release, the reverse
                    // of the width bar's release.
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        container.setBackgroundColor(Color.WHITE);
                        showTopBarAndItems();
                        feedbackContainer.setVisibility(View.GONE);
                        feedbackContainer2.setVisibility(View.GONE);

                        if (squareEnabled) {
                            widthSeekBar.setProgress(heightSeekBar
                                    .getProgress());
                        }

                    }

                });
        heightValueText = (TextView)findViewById(ViewIds.tv_height_value);
        valueBackground = (GradientDrawable)heightValueText.getBackground();
        valueBackground.setColor(Color.WHITE);
        heightValueText.setText(WatermarkActivity.watermarkSettings
                .getHeight());

        heightSignText = (TextView)findViewById(ViewIds.tv_height_sign);
        heightDivider = findViewById(ViewIds.gwmf_line4);
        // In create mode, the square switch is driven once so its resets and sizes apply.
        // CompoundButton reports only real changes, so the non-square case sets true and then
        // false, which makes the listener end in the non-square branch whatever state the switch
        // started in. This has to come after the value texts above exist, because the listener,
        // and the bar listeners it triggers, write to them.
        if (editName == null) {
            if (WatermarkActivity.watermarkSettings.getIsSquare()
                    .equals("true")) {
                squareSwitch.setChecked(true);
            } else {
                squareSwitch.setChecked(true);
                squareSwitch.setChecked(false);
            }
        }

        //Zoom
        zoomLabel = (TextView)findViewById(ViewIds.tv_zoom);
        // Zoom is a percentage; the stored zoom sets the bar before its listener exists.
        zoomSeekBar = (SeekBar)findViewById(ViewIds.sb_rwm_zoom);
        zoomSeekBar.setProgress(Integer
                .parseInt(WatermarkActivity.watermarkSettings.getZoom()));
        zoomSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Each tick scales the drag-start bitmap by the progress divided by 100, so
                    // 150 gives 1.5 and 50 gives 0.5, and stores the percentage. Unlike width and
                    // offsets, zoom rescales the shown bitmap rather than rebuilding from
                    // originalBitmap. The stored zoom is applied by later rebuilds.
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        feedbackSeekBar.setProgress(progress);
                        zoomValueText.setText("" + progress);
                        float zoomLevel = progress / 100f;

                        settingValueText.setText(
                                ""
                                        + progress);
                        if (sourceBitmap != null) {
                            WatermarkActivity.previewImage
                                    .setImageBitmap(WatermarkImages
                                            .scaleBitmap(sourceBitmap,
                                                    zoomLevel));
                        }
                        WatermarkActivity.watermarkSettings.setZoom("" + progress);

                    }

                    // Drag start logs, hides the rows, shows only the first panel over the zoom
                    // bar and captures the preview bitmap for scaling.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        android.util.Log.d("iWatermark+", "Zoom start");

                        container.setBackgroundColor(Color.TRANSPARENT);
                        hideTopBarAndItems();

                        //Update feedback panel
                        showFeedbackPanel(zoomSeekBar, zoomSeekBar.getMax());
                        settingLabel.setText(getResources().getString(StringIds.lbl_zoom));

                        Drawable drawable = WatermarkActivity.previewImage.getDrawable();
                        sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        container.setBackgroundColor(Color.WHITE);
                        showTopBarAndItems();
                        feedbackContainer.setVisibility(View.GONE);

                    }
                });
        zoomValueText = (TextView)findViewById(ViewIds.tv_zoom_value);
        valueBackground = (GradientDrawable)zoomValueText.getBackground();
        valueBackground.setColor(Color.WHITE);
        zoomValueText.setText(WatermarkActivity.watermarkSettings.getZoom());

        zoomSignText = (TextView)findViewById(ViewIds.tv_zoom_sign);
        zoomDivider = findViewById(ViewIds.gwmf_line5);

        //Horizontal Offset
        hOffsetLabel = (TextView)findViewById(ViewIds.tv_hoffset);
        hOffsetSeekBar = (SeekBar)findViewById(ViewIds.sb_rwm_hoffset);
        // Maps the stored horizontal offset onto bar progress: a negative offset gives its
        // magnitude, a positive one adds 100, and 0 gives 100. For example, -30 gives 30 and 40
        // gives 140. The bar is set before its listener exists.
        int progress = 100;
        if (Integer.parseInt(WatermarkActivity.watermarkSettings.getHOffset()) < 0) {
            progress = Integer
                    .parseInt(WatermarkActivity.watermarkSettings.getHOffset()) * -1;
        }
        if (Integer.parseInt(WatermarkActivity.watermarkSettings.getHOffset()) > 0) {
            progress = Integer
                    .parseInt(WatermarkActivity.watermarkSettings.getHOffset()) + 100;
        }
        hOffsetSeekBar.setProgress(progress);
        hOffsetSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        // The feedback bar takes the raw progress before the 0 check, so it still
                        // moves at 0 while the value and preview stay unchanged.
                        feedbackSeekBar.setProgress(progress);
                        if (progress == 0) {
                            return;
                        }
                        int actualValue;
                        // Inverse of the load-time mapping. Progress 1..100 gives -1..-100 and
                        // progress above 100 gives progress - 100. For example, 30 gives -30 and
                        // 140 gives 40. Progress 100 comes out as -100 here and is turned into 0
                        // just below.
                        if (progress <= 100) {
                            actualValue = progress * -1;
                        } else {
                            actualValue = progress - 100;
                        }
                        if (actualValue == -100) {
                            actualValue = 0;
                        }
                        hOffsetValueText.setText(""
                                + actualValue);

                        settingValueText.setText(
                                ""
                                        + actualValue);

                        WatermarkActivity.watermarkSettings.setHOffset(""
                                + actualValue);
                        // The redraw reads the offsets stored in watermarkSettings, the new value
                        // included.
                        {
                            int x = -999999;
                            int y = -999999;

                            if (!WatermarkActivity.watermarkSettings.getHOffset().equals("0")) {
                                x = Integer
                                        .parseInt(WatermarkActivity.watermarkSettings
                                                .getHOffset());
                            }

                            if (!WatermarkActivity.watermarkSettings.getVOffset().equals("0")) {
                                y = Integer
                                        .parseInt(WatermarkActivity.watermarkSettings
                                                .getVOffset());
                            }

                            // Redraws from originalBitmap with the stored zoom, colour and
                            // mirrors. Square mode passes the stored width alone as the side, and
                            // otherwise width and height go separately.
                            if (squareEnabled) {

                                WatermarkActivity.previewImage
                                        .setImageBitmap(WatermarkImages
                                                .squareWithBorder(
                                                        originalBitmap,
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getZoom()),
                                                        WatermarkActivity.watermarkSettings
                                                                .getBgColor(),
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getWidth()),
                                                        x,
                                                        y,
                                                        WatermarkActivity.watermarkSettings
                                                                .getHorizontalMirror(),
                                                        WatermarkActivity.watermarkSettings
                                                                .getVerticalMirror()));
                            } else {

                                WatermarkActivity.previewImage
                                        .setImageBitmap(WatermarkImages
                                                .placeWatermarkByPercent(
                                                        originalBitmap,
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getZoom()),
                                                        WatermarkActivity.watermarkSettings
                                                                .getBgColor(),
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getWidth()),
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getHeight()),
                                                        x,
                                                        y,
                                                        WatermarkActivity.watermarkSettings
                                                                .getHorizontalMirror(),
                                                        WatermarkActivity.watermarkSettings
                                                                .getVerticalMirror()));
                            }
                        }

                    }

                    // Drag start and end for this bar show and hide only the first panel. No
                    // sourceBitmap is captured, because offsets rebuild from originalBitmap.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        container.setBackgroundColor(Color.TRANSPARENT);
                        hideTopBarAndItems();

                        //Update feedback panel
                        showFeedbackPanel(hOffsetSeekBar, hOffsetSeekBar.getMax());
                        settingLabel.setText(getResources().getString(StringIds.lbl_hoffset));
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        container.setBackgroundColor(Color.WHITE);
                        showTopBarAndItems();
                        feedbackContainer.setVisibility(View.GONE);

                    }
                });
        hOffsetValueText = (TextView)findViewById(ViewIds.tv_hoffset_value);
        // The text shows the stored offset string itself, for example "-30", rather than the bar
        // progress.
        hOffsetValueText.setText(WatermarkActivity.watermarkSettings.getHOffset());
        valueBackground = (GradientDrawable)hOffsetValueText.getBackground();
        valueBackground.setColor(Color.WHITE);

        hOffsetSignText = (TextView)findViewById(ViewIds.tv_hoffset_sign);
        hOffsetDivider = findViewById(ViewIds.gwmf_line6);

        //Vertical Offset
        vOffsetLabel = (TextView)findViewById(ViewIds.tv_voffset);
        vOffsetSeekBar = (SeekBar)findViewById(ViewIds.sb_rwm_voffset);
        // Applies the same mapping as the horizontal bar to the stored vertical offset, reusing
        // the progress variable from above.
        progress = 100;
        if (Integer.parseInt(WatermarkActivity.watermarkSettings.getVOffset()) < 0) {
            progress = Integer
                    .parseInt(WatermarkActivity.watermarkSettings.getVOffset()) * -1;
        }
        if (Integer.parseInt(WatermarkActivity.watermarkSettings.getVOffset()) > 0) {
            progress = Integer
                    .parseInt(WatermarkActivity.watermarkSettings.getVOffset()) + 100;
        }
        vOffsetSeekBar.setProgress(progress);
        vOffsetSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Uses the same progress-to-offset conversion as the horizontal bar, with the
                    // same skip at 0 and the same 100-to-0 case. The result is stored as the
                    // vertical offset.
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        feedbackSeekBar.setProgress(progress);
                        if (progress == 0) {
                            return;
                        }
                        int actualValue;
                        if (progress <= 100) {
                            actualValue = progress * -1;
                        } else {
                            actualValue = progress - 100;
                        }
                        if (actualValue == -100) {
                            actualValue = 0;
                        }

                        vOffsetValueText.setText(""+ actualValue);

                        settingValueText.setText(
                                ""+ actualValue);

                        WatermarkActivity.watermarkSettings.setVOffset("" + actualValue);
                        // As on the horizontal bar, the preview is redrawn from the stored
                        // offsets, the new vertical offset included.
                        {
                            int x = -999999;
                            int y = -999999;

                            if (!WatermarkActivity.watermarkSettings.getHOffset().equals("0")) {
                                x = Integer
                                        .parseInt(WatermarkActivity.watermarkSettings
                                                .getHOffset());
                            }

                            if (!WatermarkActivity.watermarkSettings.getVOffset().equals("0")) {
                                y = Integer
                                        .parseInt(WatermarkActivity.watermarkSettings
                                                .getVOffset());
                            }

                            if (squareEnabled) {
                                WatermarkActivity.previewImage
                                        .setImageBitmap(WatermarkImages
                                                .squareWithBorder(
                                                        originalBitmap,
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getZoom()),
                                                        WatermarkActivity.watermarkSettings
                                                                .getBgColor(),
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getWidth()),
                                                        x,
                                                        y,
                                                        WatermarkActivity.watermarkSettings
                                                                .getHorizontalMirror(),
                                                        WatermarkActivity.watermarkSettings
                                                                .getVerticalMirror()));
                            } else {

                                WatermarkActivity.previewImage
                                        .setImageBitmap(WatermarkImages
                                                .placeWatermarkByPercent(
                                                        originalBitmap,
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getZoom()),
                                                        WatermarkActivity.watermarkSettings
                                                                .getBgColor(),
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getWidth()),
                                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                                .getHeight()),
                                                        x,
                                                        y,
                                                        WatermarkActivity.watermarkSettings
                                                                .getHorizontalMirror(),
                                                        WatermarkActivity.watermarkSettings
                                                                .getVerticalMirror()));
                            }
                        }

                    }

                    // As on the horizontal bar, only the first panel is used and no bitmap is
                    // captured.
                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        container.setBackgroundColor(Color.TRANSPARENT);
                        hideTopBarAndItems();

                        //Update feedback panel
                        showFeedbackPanel(vOffsetSeekBar, vOffsetSeekBar.getMax());
                        settingLabel.setText(getResources().getString(StringIds.lbl_voffset));
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        container.setBackgroundColor(Color.WHITE);
                        showTopBarAndItems();
                        feedbackContainer.setVisibility(View.GONE);

                    }
                });
        vOffsetValueText = (TextView)findViewById(ViewIds.tv_voffset_value);
        vOffsetValueText.setText(WatermarkActivity.watermarkSettings.getVOffset());
        valueBackground = (GradientDrawable)vOffsetValueText.getBackground();
        valueBackground.setColor(Color.WHITE);
        vOffsetSignText = (TextView)findViewById(ViewIds.tv_voffset_sign);
        vOffsetDivider = findViewById(ViewIds.gwmf_line7);

        //Mirror
        mirrorLabel = (TextView)findViewById(ViewIds.tv_mirror);
        mirrorHorizontalIcon = (ImageView)findViewById(ViewIds.img_mirror_horizontal);
        mirrorHorizontalSwitch = (Switch)findViewById(ViewIds.swt_mirror_horizontal);

        // Only "1" counts as mirrored. The switch is set before its listener exists, so loading a
        // mirrored item flips nothing here; the edit-mode rebuild below applies the stored flag.
        boolean horizontalFlip = WatermarkActivity.watermarkSettings.getHorizontalMirror()
                .equals("1");
        mirrorHorizontalSwitch.setChecked(horizontalFlip);

        mirrorHorizontalSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // Checking flips the current preview horizontally and stores "1". Unchecking
                    // applies the same horizontal flip again, which undoes the first, and stores
                    // "0". The flip acts on whatever the preview shows, so it stacks on earlier
                    // changes without a rebuild.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        Bitmap bitMap = ((BitmapDrawable) WatermarkActivity.previewImage
                                .getDrawable()).getBitmap();

                        if (isChecked) {
                            if (bitMap != null) {
                                WatermarkActivity.previewImage
                                        .setImageBitmap(WatermarkImages
                                                .flipBitmap(bitMap, "1", "0"));
                            } else {
                                Log.d("iWatermark+", "bitmap is null");
                            }
                            WatermarkActivity.watermarkSettings.setHorizontalMirror("1");
                        } else {

                            WatermarkActivity.previewImage
                                    .setImageBitmap(WatermarkImages.flipBitmap(bitMap,
                                            "1", "0"));
                            WatermarkActivity.watermarkSettings.setHorizontalMirror("0");
                        }

                    }

                });

        mirrorVerticalIcon = (ImageView)findViewById(ViewIds.img_mirror_vertical);
        mirrorVerticalSwitch = (Switch)findViewById(ViewIds.swt_mirror_vertical);

        boolean verticalFlip = WatermarkActivity.watermarkSettings.getVerticalMirror().equals("1");
        mirrorVerticalSwitch.setChecked(verticalFlip);

        mirrorVerticalSwitch
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    // Works the same way as the horizontal switch, with the axis arguments
                    // swapped: "0", "1" flips top to bottom.
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        Bitmap bitMap = ((BitmapDrawable) WatermarkActivity.previewImage
                                .getDrawable()).getBitmap();

                        if (isChecked) {
                            if (bitMap != null) {
                                WatermarkActivity.previewImage
                                        .setImageBitmap(WatermarkImages
                                                .flipBitmap(bitMap, "0", "1"));
                            } else {
                                android.util.Log.d("iWatermark+", "bitmap is null");
                            }
                            WatermarkActivity.watermarkSettings.setVerticalMirror("1");
                        } else {

                            WatermarkActivity.previewImage
                                    .setImageBitmap(WatermarkImages.flipBitmap(bitMap,
                                            "0", "1"));
                            WatermarkActivity.watermarkSettings.setVerticalMirror("0");
                        }
                    }
                });
        bottomDivider = findViewById(ViewIds.gwmf_line8);

        // Rebuilds the edit-mode preview from originalBitmap with every stored setting, replacing
        // the squared preview made earlier. A zero offset is passed as -999999 here too.
        if (editName != null) // reloading in edit mode
        {
            int x = -999999;
            int y = -999999;

            if (!WatermarkActivity.watermarkSettings.getHOffset().equals("0")) {
                x = Integer.parseInt(WatermarkActivity.watermarkSettings.getHOffset());
            }

            if (!WatermarkActivity.watermarkSettings.getVOffset().equals("0")) {
                y = Integer.parseInt(WatermarkActivity.watermarkSettings.getVOffset());
            }
            if (squareEnabled) {

                Log.d("iWatermark+", "zoom value="
                        + WatermarkActivity.watermarkSettings.getZoom());
                WatermarkActivity.previewImage.setImageBitmap(WatermarkImages
                        .squareWithBorder(
                                originalBitmap,
                                Integer.parseInt(WatermarkActivity.watermarkSettings
                                        .getZoom()),
                                WatermarkActivity.watermarkSettings
                                        .getBgColor(),
                                Integer.parseInt(WatermarkActivity.watermarkSettings
                                        .getWidth()),
                                x,
                                y,
                                WatermarkActivity.watermarkSettings
                                        .getHorizontalMirror(),
                                WatermarkActivity.watermarkSettings
                                        .getVerticalMirror()));
            } else {
                WatermarkActivity.previewImage
                        .setImageBitmap(WatermarkImages
                                .placeWatermarkByPercent(
                                        originalBitmap,
                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                .getZoom()),
                                        WatermarkActivity.watermarkSettings
                                                .getBgColor(),
                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                .getWidth()),
                                        Integer.parseInt(WatermarkActivity.watermarkSettings
                                                .getHeight()),
                                        x,
                                        y,
                                        WatermarkActivity.watermarkSettings
                                                .getHorizontalMirror(),
                                        WatermarkActivity.watermarkSettings
                                                .getVerticalMirror()));
            }
        }

        // Fills the list that hideTopBarAndItems and showTopBarAndItems walk, so a new settings
        // row must be added here to hide during drags. The feedback panels are not in it, so they
        // stay visible while the rows are hidden.
        itemViews.add(nameLabel);
        itemViews.add(nameEditText);
        itemViews.add(warningIcon);
        itemViews.add(nameDivider);
        itemViews.add(squareLabel);
        itemViews.add(squareTextView);
        itemViews.add(squareSwitch);
        itemViews.add(squareSignText);
        itemViews.add(squareDivider);
        itemViews.add(widthLabel);
        itemViews.add(widthSeekBar);
        itemViews.add(widthValueText);
        itemViews.add(widthSignText);
        itemViews.add(widthDivider);
        itemViews.add(heightLabel);
        itemViews.add(heightSeekBar);
        itemViews.add(heightValueText);
        itemViews.add(heightSignText);
        itemViews.add(heightDivider);
        itemViews.add(zoomLabel);
        itemViews.add(zoomSeekBar);
        itemViews.add(zoomValueText);
        itemViews.add(zoomSignText);
        itemViews.add(zoomDivider);
        itemViews.add(hOffsetLabel);
        itemViews.add(hOffsetSeekBar);
        itemViews.add(hOffsetValueText);
        itemViews.add(hOffsetSignText);
        itemViews.add(hOffsetDivider);
        itemViews.add(vOffsetLabel);
        itemViews.add(vOffsetSeekBar);
        itemViews.add(vOffsetValueText);
        itemViews.add(vOffsetSignText);
        itemViews.add(vOffsetDivider);
        itemViews.add(mirrorLabel);
        itemViews.add(mirrorHorizontalIcon);
        itemViews.add(mirrorHorizontalSwitch);
        itemViews.add(mirrorVerticalIcon);
        itemViews.add(mirrorVerticalSwitch);
        itemViews.add(bottomDivider);
        itemViews.add(bgColorLabel);
        itemViews.add(bgColorValueText);
        itemViews.add(bgColorDivider);
    }

}
