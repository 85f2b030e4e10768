/*
 * Drives the screen that creates or edits a text banner watermark, the shared banner view held in
 * WatermarkActivity.bannerWatermark. onCreate binds the views, copies the banner's stored values
 * into the controls when the "edit" extra is "1", and attaches listeners so each seek bar, picker
 * result and effect button writes straight into the banner's fields and redraws it. A new banner
 * takes two presses of doneClicked: step 1 checks the name and text and enables the settings, and
 * step 2 saves. An edited banner saves on the first press. Saving writes a PNG image, a
 * WatermarkSettings file and the "PLUM" preferences, updates WatermarkActivity's static lists and
 * finishes the activity.
 */
package com.melrinix.iwatermarkpluslib;

import static com.melrinix.iwatermarkpluslib.WatermarkActivity.bannerWatermark;

import app.drawable.AnimRes;
import app.drawable.Colors;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.watermark.WatermarkSettings;

import app.watermark.dialog.WatermarkPositionDialog;

import com.melrinix.iwatermarkpluslib.graphicsengine.TextBannerWM;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.ColorConverter;
import watermark.FontPickerDialog;
import watermark.KeyboardUtils;
import watermark.PermissionHelper;
import watermark.SoftKeyboardResizer;
import watermark.WatermarkTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class is used as a child controller to create a TextBannerWatermark.
 * TextBannerWatermark can be edited from this class.
 */
public class TextBannerWatermarkActivity extends AppCompatActivity {
    /**
     * Holds the "edit" intent extra. Only the value "1" selects edit mode; null or any other value
     * means a new banner is being created.
     */
    public String editMode = null;
    /**
     * These mirror the two size seek bars. bannerSizeValue is also passed back to
     * WatermarkActivity.resizeBanner whenever the background opacity changes, so that the banner
     * keeps its size.
     */
    public int textSizeValue = 0, bannerSizeValue = 0;
    /**
     * Alpha from 0 to 255 for the shadow colour. The shadow seek bar sets it, edit mode loads it
     * from outlineAlpha, and a newly picked shadow colour is given this alpha.
     */
    public int textOpacity = 128;
    /**
     * Alpha for the backdrop colour. The backdrop seek bar sets it, edit mode loads it from
     * highlightAlpha, and a newly picked backdrop colour is given this alpha.
     */
    public int backdropOpacity = 128;
    /**
     * Alpha for the banner background. It starts at 255, fully opaque, and is combined with the
     * RGB of a picked background colour.
     */
    public int bgOpacity = 255;
    /**
     * The picked text colour, opaque red by default. The opacity seek bar applies this colour's
     * RGB with its own alpha, and every colour picker is opened with this colour as the current
     * one.
     */
    public int textColor = Color.rgb(255, 0, 0);
    /**
     * Zero means no colour has been recorded. Saving and switching the engrave toggle off then use
     * textColor instead, so a pick that is exactly 0 is treated the same as no pick.
     */
    public int lastTextColor = 0;
    /**
     * Controls hidden while a seek bar, the eye image or a touched control is held, so the banner
     * behind them stays visible. The list is filled at the end of onCreate and walked by
     * hideOverlays and showOverlays.
     */
    public ArrayList<View> overlayViews = new ArrayList<>();
    public WatermarkPositionDialog positionDialog;

    /**
     * Starts at 1 and becomes 2 once doneClicked accepts the name and text. In create mode,
     * doneClicked at step 2 saves, and cancelClicked removes the banner from its parent only when
     * step is no longer 1.
     */
    public int step = 1;
    public TextView fontLabel, sizeLabel, sizeSign, opacityLabel, opacityValue, percentSign, effectLabel, noneEffectView, engraveEffectView, embossEffectView, bgOpacityLabel,
    bgOpacityValue, bgPercentSign, textLabel, backdropValue, shadowValue, nameLabel, doneText, bannerSizeLabel, bannerSizeSign, colorLabel,
    settingValue, settingLabel, alignmentLabel, positionLabel, positionValue, bgColorLabel;
    /**
     * Static, so other classes can reach the font label. onDestroy clears it only while it still
     * points at this instance's view.
     */
    public static TextView fontNameText;

    /**
     * feedbackSeekBar mirrors whichever seek bar is being dragged. showFeedback places it over
     * that row while the other controls are hidden.
     */
    public SeekBar sizeSeekBar, opacitySeekBar, shadowSeekBar, backdropSeekBar, bannerSizeSeekBar, bgOpacitySeekBar, feedbackSeekBar;
    /**
     * The backgrounds of the value views and swatches. They are recoloured to show the current
     * colour, or painted white behind plain values.
     */
    public GradientDrawable valueBackground, noneEffectBackground, engraveEffectBackground, embossEffectBackground, bgOpacityValueBackground,
            colorValueBackground, shadowValueBackground, backdropValueBackground, settingValueBackground, bgColorBackground, bannerSizeBackground;
    public RelativeLayout createContainer, optionsContainer, topBar;
    public TableRow sizeRow, opacityRow, bgOpacityRow, bannerSizeRow, shadowRow, backdropRow, textColorRow, toggleRow;
    public FrameLayout feedbackContainer;
    /**
     * Static for the same reason as fontNameText, and cleared in onDestroy under the same check.
     */
    public static EditText textInput;
    public LinearLayout feedbackLayout, settingsLayout;
    public Button copyRightButton, registerButton, trademarkButton, bgColorButton;
    public RadioGroup alignmentGroup;
    public RadioButton horizontalRadio, verticalRadio;
    /**
     * Either "horizontal" or "vertical". It is kept in step with bannerWatermark.orientation and
     * saved under "bannerAlignment" whenever the radio selection changes.
     */
    public String alignment = "horizontal";
    public EditText nameInput, sizeInput, bannerSizeInput;
    public View line1, line2, colorEmpty, shadowLabel, backdropLabel, colorValueButton;
    /**
     * Background colour with alpha. Because the field is static, its value carries over to later
     * instances in the same process. The background opacity seek bar rewrites its alpha and saves
     * the result to preferences.
     */
    public static int bgColorArgb = Color.argb(255,241,255,255);
    /**
     * The shadow and backdrop colours with alpha. Their RGB comes from the pickers and their alpha
     * comes from the shadow and backdrop seek bars.
     */
    public static int shadowColorArgb = Color.argb(128, 186, 186, 186);
    public static int backdropColorArgb = Color.argb(128, 255, 255, 255);
    /**
     * The same colours without alpha. They paint the swatches, which would otherwise look faded at
     * low opacity.
     */
    public int bgColorRgb = Color.rgb(186, 186, 186);
    public int shadowRgb = Color.rgb(186, 186, 186);
    public int backdropRgb = Color.rgb(255, 255, 255);
    public RelativeLayout bottomBar;
    public ImageView eyeImage,mWarningImage;
    public ToggleButton engravedToggle;
    /**
     * The two request codes let onActivityResult tell a font file pick apart from a colour pick.
     */
    public int fileRequestCode = 1001;
    public int colorRequestCode = 1002;
    public FontPickerDialog fontDialog;
    public PermissionHelper permissionHelper;
    public TextView engravedEmbossedLabel;
    

    /**
     * Uses INVISIBLE rather than GONE, so the hidden controls keep their space and the layout does
     * not shift while a value is dragged.
     */
    public final void hideOverlays(int i) {
        topBar.setVisibility(View.INVISIBLE);
        for (int index = 0; index < overlayViews.size(); index++) {
            overlayViews.get(index).setVisibility(View.INVISIBLE);
        }
    }
    /**
     * This method saves align of watermark
     * @param align String
     */
    public void saveAlignment(String align) {
        // Writes to the "PLUM" preferences file. loadAlignment reads the value back and uses
        // "horizontal" as its default. apply queues the write without blocking the UI thread.
        SharedPreferences sharedPreferences = getSharedPreferences("PLUM", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("bannerAlignment", align);
        editor.apply();
    }

    /**
     * This method saves the background color of the banner
     * @param bgColorArgb Integer
     */
    public void saveBgColor(int bgColorArgb) {
        // Key "bannerBGColor", which loadBgColor reads back with 0 as its default. The value is
        // saved on every background opacity step and after every background colour pick.
        SharedPreferences sharedPreferences = getSharedPreferences("PLUM", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bannerBGColor", bgColorArgb);
        editor.apply();
    }

    /**
     * This method saves size of watermark
     * @param maxSize Integer
     */
    public void saveBannerSize(int maxSize) {
        // Key "bannerSize". Both save paths call this after working out maxSize, so an empty field
        // is stored as 250.
        SharedPreferences sharedPreferences = getSharedPreferences("PLUM", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bannerSize", maxSize);
        editor.apply();
    }

    /**
     * Saves the banner under the typed name, unless WatermarkActivity.bannerTexts already holds
     * that name with ".iwk4" appended, in which case it only shows a message. Otherwise it writes
     * the banner_watermark drawable as a PNG and fills a WatermarkSettings from the banner. It
     * then registers the name in WatermarkActivity's lists, stores every current value on the
     * banner, writes the settings file and finishes.
     */
    public final void saveNewBanner() {
        if(WatermarkActivity.bannerTexts.contains(nameInput.getText().toString()+".iwk4")){
            Toast.makeText(TextBannerWatermarkActivity.this, nameInput.getText().toString() + getString(StringIds.already_exists_list), Toast.LENGTH_SHORT).show();
        }
        else{
            // The .iwk4 settings file and the .png image share the base name typed in nameInput,
            // but Helper places them in two different folders.
            String newBannerPath = Helper.getWmpFolder(this) + "/" + nameInput.getText().toString() + ".iwk4";

            String newBannerImagePath = Helper.getUserCreatedFolder(this) + "/" + nameInput.getText().toString() + ".png";

            // The quality argument of 100 has no effect on PNG output, because PNG is lossless.
            // The finally block closes the stream even when compress or flush throws. Any failure
            // is only logged, and the save goes on without the image.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), DrawableIds.banner_watermark);
            try {
                File file = new File(newBannerImagePath);
                FileOutputStream fOut = new FileOutputStream(file);
                try {
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception=" + e.getMessage());
            }

            // The pattern gives the date, the time with milliseconds and a numeric zone offset
            // such as +0000. The same string is used both in the summary and as the settings'
            // last-modified value.
            SimpleDateFormat simpleFormatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String bannerModifiedDate = simpleFormatDate.format(new Date());
            // An HTML-escaped technical summary, stored later in the banner's author field. It is
            // built before note is reassigned, so the text it quotes is the note the banner held
            // before this save. Location is always TopLeft with zero offsets. Opacity comes from
            // textAlpha, background opacity from shadowAlpha, and the rotation is inverted through
            // ColorConverter.
            String strBuilder = "&lt;html&gt;" +
                    "&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;" +
                    "&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;" +
                    "&lt;/head&gt;" +
                    "&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;" +
                    "&lt;br&gt;&lt;br&gt;" +
                    "&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;" +
                    "&lt;br&gt;Modified: " + bannerModifiedDate + "&lt;br&gt;Locked: No" +
                    "&lt;br&gt;Graphics Embedded: No&lt;br&gt;IPTC/XMP Embedded: No" +
                    "&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;" +
                    "&lt;li&gt;Text: '" + bannerWatermark.note + "'" +
                    "&lt;br&gt;[Location: TopLeft (offset " + 0 + "% x " + 0 + "%), " +
                    "Opacity: " + ColorConverter.formatOpacity(bannerWatermark.textAlpha) + "," +
                    " " + " BgOpacity: " + ColorConverter.formatOpacity(bannerWatermark.shadowAlpha) + "," +
                    " Rotation: " + ColorConverter.invertAngle(bannerWatermark.rotation) + "]" +
                    "&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";

            WatermarkSettings watermarkSettings = new WatermarkSettings();
            watermarkSettings.setLastModified(bannerModifiedDate);

            // The engrave toggle counts only while its row is visible, that is, while engrave or
            // emboss is selected. In that case the banner's current text colour is kept and
            // visible records true. In every other case the text colour falls back to
            // lastTextColor, or to textColor when lastTextColor is 0, and visible records false.
            // setForegroundColor is called on the WatermarkSettings class, not on this instance.
            if(engravedToggle.isChecked() && toggleRow.getVisibility() == View.VISIBLE){
                WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(bannerWatermark.textColor));
                bannerWatermark.visible = true;
            }
            else{
                if(lastTextColor == 0)
                    lastTextColor = textColor;
                bannerWatermark.setTextColor(bannerWatermark.textColor = lastTextColor);
                WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(bannerWatermark.textColor));
                bannerWatermark.visible = false;
            }
            // The name goes to the front of bannerTexts before Helper.saveDragList runs. It is
            // also added to the end of colorNames, and the size of colorNames becomes the selected
            // count shown on the main screen.
            WatermarkActivity.bannerTexts.add(0,nameInput.getText().toString()+".iwk4");
            Helper.saveDragList();
            WatermarkActivity.colorNames.add(nameInput.getText().toString()+".iwk4");
            WatermarkActivity.textBanners.add(bannerWatermark);
            WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
            WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
            WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
            WatermarkActivity.selectedCountText.setText(""+WatermarkActivity.colorNames.size());
            bannerWatermark.type = "banner";
            bannerWatermark.fileName = nameInput.getText().toString() + ".iwk4";
            // layerOpacity and layerAlpha hold position codes, which buildPositionText reads as
            // "2" for centre and "3" for right or bottom, and left or top otherwise. They are
            // saved here as the horizontal and vertical positions.
            watermarkSettings.setHorizontalPosition(bannerWatermark.layerOpacity);
            watermarkSettings.setVerticalPosition(bannerWatermark.layerAlpha);
            // The transparent flag is written as the text "true" or "false", taken from the
            // visible value chosen just above.
            watermarkSettings.setIsTransparent("" + bannerWatermark.visible);
            String text = textInput.getText().toString();

            // The banner shows the text after WatermarkTemplate.fillTemplate, while note and contact
            // keep the raw text. Edit mode reloads textInput from contact.
            WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(text);
            bannerWatermark.setText(WatermarkActivity.textFormat);
            bannerWatermark.setGravity(Gravity.CENTER);
            bannerWatermark.note = text;
            bannerWatermark.contact = text;
            bannerWatermark.setVisibility(View.VISIBLE);
            bannerWatermark.ownerName = nameInput.getText().toString();
            // An empty size field falls back to 25 and an empty banner size field falls back to
            // 250. Otherwise the numbers the size watchers last let through are parsed again here.
            String strText = sizeInput.getText().toString().trim();

            if (!strText.equalsIgnoreCase(""))
                bannerWatermark.textSize = Integer.parseInt(strText);
            else
                bannerWatermark.textSize = 25;

            String strSize = bannerSizeInput.getText().toString().trim();

            if (!strSize.equalsIgnoreCase(""))
                bannerWatermark.maxSize = Integer.parseInt(strSize);
            else
                bannerWatermark.maxSize = 250;
            // The stored maxSize is saved to preferences whether it came from the field or from
            // the 250 default.
            saveBannerSize(bannerWatermark.maxSize);
            bannerWatermark.author = strBuilder;
            // One expression stores the background colour on the banner and in preferences. The
            // settings then receive the same colour as an RGBA string.
            saveBgColor(bannerWatermark.backgroundColor = bgColorArgb);
            watermarkSettings.setBackgroundColor(ColorConverter.colorToRgbaString(bannerWatermark.backgroundColor));
            // These make the new banner the current watermark on the main screen, under its file
            // name and the "banner" edit type.
            WatermarkActivity.currentWatermarkName = nameInput.getText().toString() + ".iwk4";
            WatermarkActivity.editType = "banner";
            bannerWatermark.orientation = alignment;
            // The "selectedWM" preference holds every name in colorNames, the new one included,
            // joined with commas.
            String selectedWatermarks = TextUtils.join(",", WatermarkActivity.colorNames.toArray());

            SharedPreferences sharedpreferences = getSharedPreferences("PLUM", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("selectedWM", selectedWatermarks);
            editor.apply();

            // The banner takes the settings object before saveToFile writes it to the .iwk4 path.
            // finish then returns to the caller.
            bannerWatermark.setTextBannerWatermarkData(watermarkSettings);
            watermarkSettings.saveToFile(newBannerPath);
            TextBannerWatermarkActivity.this.finish();
        }
    }

    /**
     * The reverse of hideOverlays. Every touch listener calls it on ACTION_UP, and the seek bars
     * call it when tracking stops.
     */
    public final void showOverlays() {
        topBar.setVisibility(View.VISIBLE);
        for (int i = 0; i< overlayViews.size(); i++) {
            overlayViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds every view first, because the edit-mode block and the listeners read them. The
     * layout's initial text in sizeInput and bannerSizeInput must be numeric, since it is parsed
     * into the two size seek bars. The radio listener is attached before edit mode checks a radio
     * button, so that check applies the stored orientation. The size watchers are attached last,
     * so the setText calls made here do not trigger them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The action bar is hidden; the screen uses its own top bar and Done label instead.
        getSupportActionBar().hide();
        setContentView(LayoutRes.activity_banner_watermark);
        // settingsHelper is prepared only when WatermarkActivity has created one.
        if(WatermarkActivity.settingsHelper != null)
            WatermarkActivity.settingsHelper.prepare();
        permissionHelper = new PermissionHelper(this);
        SoftKeyboardResizer.install(this);
        editMode = getIntent().getStringExtra("edit");
        createContainer = findViewById(ViewIds.twm_CreateTextBannerWMContainer);
        optionsContainer = findViewById(ViewIds.wm_options_container);
        sizeRow = findViewById(ViewIds.tr_size);
        opacityRow = findViewById(ViewIds.tr_opacity);
        bgOpacityRow = findViewById(ViewIds.tr_bg_opacity);
        bannerSizeRow = findViewById(ViewIds.tr_banner_size);
        shadowRow = findViewById(ViewIds.tr_shadow);
        backdropRow = findViewById(ViewIds.tr_backdrop);
        topBar = findViewById(ViewIds.top_bar);
        doneText = findViewById(ViewIds.tv_done);
        feedbackContainer = findViewById(ViewIds.rl_setting_feedback_container);
        feedbackLayout = findViewById(ViewIds.rl_setting_feedback);
        feedbackSeekBar = findViewById(ViewIds.sb_setting_feedback);
        settingLabel = findViewById(ViewIds.tv_setting);
        settingValue = findViewById(ViewIds.tv_setting_value);
        // These casts need the layout to give each of these views a GradientDrawable background. A
        // drawable of any other type throws ClassCastException here.
        settingValueBackground = (GradientDrawable) settingValue.getBackground();
        settingValueBackground.setColor(Color.WHITE);
        copyRightButton = findViewById(ViewIds.btn_copy_right);
        registerButton = findViewById(ViewIds.btn_register);
        trademarkButton = findViewById(ViewIds.btn_trademark);
        copyRightButton.setText(Html.fromHtml("&copy;"));
        registerButton.setText(Html.fromHtml("&reg;"));
        trademarkButton.setText(Html.fromHtml("&trade;"));
        sizeSeekBar = createContainer.findViewById(ViewIds.sb_wm_size);
        ScrollView scrollView = findViewById(ViewIds.sw_create_watermark);
        opacitySeekBar = createContainer.findViewById(ViewIds.sb_wm_opacity);
        // Text opacity starts at 255, fully opaque. Edit mode replaces it with the banner's
        // textAlpha.
        opacitySeekBar.setProgress(255);
        bgOpacitySeekBar = createContainer.findViewById(ViewIds.sb_wm_bg_opacity);
        bgOpacitySeekBar.setProgress(bgOpacity);
        bannerSizeSeekBar = createContainer.findViewById(ViewIds.sb_banner_wm_size);
        shadowSeekBar = createContainer.findViewById(ViewIds.sb_wm_shadow);
        backdropSeekBar = createContainer.findViewById(ViewIds.sb_wm_backdrop);
        TableRow fontRow = createContainer.findViewById(ViewIds.tr_font);
        settingsLayout = createContainer.findViewById(ViewIds.twm_settings);
        nameLabel = createContainer.findViewById(ViewIds.tv_wm_name);
        nameInput = createContainer.findViewById(ViewIds.et_wm_name);
        String defaultName = getResources().getString(StringIds.bannerwatermarktitle_name);
        // makeUniqueName turns the default title into a name for a new banner. Edit mode later
        // replaces it with ownerName when that is not empty.
        defaultName = WatermarkActivity.makeUniqueName(defaultName);
        nameInput.setText(defaultName);
        line1 = createContainer.findViewById(ViewIds.cwmf_line1);
        textLabel = createContainer.findViewById(ViewIds.tv_wm_text);
        textInput = createContainer.findViewById(ViewIds.et_wm_text);
        mWarningImage = findViewById(ViewIds.img_warning_icon);
        line2 = createContainer.findViewById(ViewIds.cwmf_line2);
        fontLabel = createContainer.findViewById(ViewIds.tv_wm_font_lbl);
        fontNameText = createContainer.findViewById(ViewIds.tv_wm_font_name);
        sizeLabel = createContainer.findViewById(ViewIds.tv_size);
        bannerSizeLabel = createContainer.findViewById(ViewIds.tv_banner_size);
        sizeSign = findViewById(ViewIds.tv_size_sign);
        bannerSizeSign = findViewById(ViewIds.tv_banner_size_sign);
        sizeInput = createContainer.findViewById(ViewIds.et_size_value);
        bannerSizeInput = createContainer.findViewById(ViewIds.et_banner_size_value);
        opacityLabel = createContainer.findViewById(ViewIds.tv_opacity);
        opacityValue = createContainer.findViewById(ViewIds.tv_opacity_value);
        valueBackground = (GradientDrawable) opacityValue.getBackground();
        valueBackground.setColor(Color.WHITE);
        percentSign = createContainer.findViewById(ViewIds.percent_sign);
        bgOpacityLabel = createContainer.findViewById(ViewIds.tv_bg_opacity);
        bgOpacityValue = createContainer.findViewById(ViewIds.tv_bg_opacity_value);
        bgPercentSign = createContainer.findViewById(ViewIds.bg_percent_sign);
        colorLabel = createContainer.findViewById(ViewIds.tv_wm_color_lbl);
        colorEmpty = createContainer.findViewById(ViewIds.tv_wm_color_empty);
        colorValueButton = createContainer.findViewById(ViewIds.btn_wm_color_value);
        bottomBar = findViewById(ViewIds.bottom_bar);
        eyeImage = findViewById(ViewIds.img_eye);
        effectLabel  = findViewById(ViewIds.tv_effect);
        noneEffectView = findViewById(ViewIds.tv_none);
        // The selected effect shows white text on the tab colour, and the other two show
        // tab-coloured text on white. "None" is selected at first, and the same three-way pattern
        // recurs in edit mode and in each effect handler.
        noneEffectBackground = (GradientDrawable) noneEffectView.getBackground();
        noneEffectView.setTextColor(Color.WHITE);
        noneEffectBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
        engraveEffectView = findViewById(ViewIds.tv_engrave);
        engraveEffectBackground = (GradientDrawable) engraveEffectView.getBackground();
        engraveEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
        engraveEffectBackground.setColor(Color.WHITE);
        embossEffectView = findViewById(ViewIds.tv_emboss);
        embossEffectBackground = (GradientDrawable) embossEffectView.getBackground();
        embossEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
        embossEffectBackground.setColor(Color.WHITE);
        toggleRow = findViewById(ViewIds.toggle_btn_container);
        engravedToggle = findViewById(ViewIds.toggleButton1);
         engravedEmbossedLabel = findViewById(ViewIds.tv_engraved_embossed);
        textColorRow = findViewById(ViewIds.text_color_row);
        // The size unit shown next to the text size field is a percent sign.
        sizeSign.setText("% ");
        shadowLabel = createContainer.findViewById(ViewIds.tv_shadow);
        shadowValue = createContainer.findViewById(ViewIds.tv_shadow_value);
        shadowValueBackground = (GradientDrawable) shadowValue.getBackground();
        shadowValueBackground.setColor(shadowRgb);
        backdropLabel = createContainer.findViewById(ViewIds.tv_backdrop);
        backdropValue = createContainer.findViewById(ViewIds.tv_backdrop_value);
        backdropValueBackground = (GradientDrawable) backdropValue.getBackground();
        backdropValueBackground.setColor(backdropRgb);
        bgColorLabel = findViewById(ViewIds.tv_wm_bg_color_lbl);
        bgColorButton = findViewById(ViewIds.btn_wm_bg_value);
        alignmentLabel = findViewById(ViewIds.tv_wm_alignment_lbl);
        alignmentGroup = findViewById(ViewIds.allignment_radio);
        horizontalRadio = findViewById(ViewIds.radio_horizontal);
        verticalRadio = findViewById(ViewIds.radio_vertical);
        positionLabel = findViewById(ViewIds.tv_position);
        positionValue = findViewById(ViewIds.tv_position_value);
        // buildPositionText checks editMode by itself, so it can run before edit mode has been
        // handled.
        positionValue.setText(buildPositionText());
        sizeSeekBar.setProgress(Integer.parseInt(sizeInput.getText().toString()));
        bannerSizeSeekBar.setProgress(Integer.parseInt(bannerSizeInput.getText().toString()));
        colorValueBackground = (GradientDrawable) colorValueButton.getBackground();
        colorValueBackground.setColor(textColor);
        bgColorBackground = (GradientDrawable) bgColorButton.getBackground();
        bgColorBackground.setColor(bgColorRgb);
        bgOpacityValueBackground = (GradientDrawable) bgOpacityValue.getBackground();
        bgOpacityValueBackground.setColor(Color.WHITE);
        bannerSizeBackground = (GradientDrawable) bannerSizeInput.getBackground();
        bannerSizeBackground.setColor(Color.WHITE);
        // valueBackground now refers to the size field's drawable. The opacity value's drawable
        // was already painted white through this field above.
        valueBackground = (GradientDrawable) sizeInput.getBackground();
        valueBackground.setColor(Color.WHITE);

        // In edit mode, setChecked on a radio button fires this listener. Loading an edited banner
        // therefore also applies its width and rotation, aligns it and saves the alignment.
        alignmentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                // Horizontal stretches the width to the screen width and removes the rotation.
                // Vertical stretches the width to the screen height and turns the banner 90
                // degrees. The height keeps its value. The choice is saved on every change.
                if(checkedId == horizontalRadio.getId()){
                    bannerWatermark.orientation = alignment = "horizontal";
                    bannerWatermark.getLayoutParams().width = WatermarkActivity.screenWidth;
                    bannerWatermark.setRotation(bannerWatermark.rotation = 0);
                    bannerWatermark.invalidate();
                }else {
                    bannerWatermark.orientation = alignment = "vertical";
                    bannerWatermark.getLayoutParams().width = WatermarkActivity.screenHeight;
                    bannerWatermark.setRotation(bannerWatermark.rotation = 90);
                    bannerWatermark.invalidate();
                }
                // Turning changes the banner's width about its middle while its height stays, so
                // once laid out again it is placed across the photo by its horizontal place.
                final TextBannerWM turned = bannerWatermark;
                turned.requestLayout();
                // A one-shot pre-draw listener. It removes itself first, so it runs for only one
                // frame. It then calls alignElement with the horizontal position code, and
                // returning false cancels this drawing pass so that the next pass shows the banner
                // already placed.
                turned.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    public boolean onPreDraw() {
                        turned.getViewTreeObserver().removeOnPreDrawListener(this);
                        WatermarkActivity.alignElement("banner", turned.layerOpacity);
                        return false;
                    }
                });
                saveAlignment(alignment);
            }
        });
        // Edit mode copies the banner's stored fields into every control. It enables the settings
        // only when the banner has a note, and finally resizes the banner to its stored maxSize.
        if (editMode != null && editMode.equals("1")) {
            if(bannerWatermark.ownerName.length() > 0){
                nameInput.setText(bannerWatermark.ownerName);
                doneText.setVisibility(View.VISIBLE);
            }
            // Alpha becomes a whole percent that is rounded down. For example, 128 gives 128 / 255
            // × 100 = 50.19, shown as 50.
            int opacityValueForTextColor = ((int)((bannerWatermark.textAlpha / 255.0f) * 100));
            opacityValue.setText(Integer.toString(opacityValueForTextColor));
            int opacityValueForBgColor = ((int)((bannerWatermark.shadowAlpha / 255.0f) * 100));
            bgOpacityValue.setText(Integer.toString(opacityValueForBgColor));
            // The banner's own text colour is the starting colour, so saving without a new pick
            // keeps it.
            lastTextColor = textColor = bannerWatermark.textColor;
            bgColorArgb = bannerWatermark.backgroundColor;
            // The orientation is matched without regard to case. Any other value leaves both
            // radios unchecked, and alignment keeps "horizontal".
            if(bannerWatermark.orientation.equalsIgnoreCase("horizontal")){
                horizontalRadio.setChecked(true);
            }else if(bannerWatermark.orientation.equalsIgnoreCase("vertical")){
                verticalRadio.setChecked(true);
            }
            // A negative stored size matches neither branch, so textSizeValue keeps its starting
            // value of 0. The same holds for bannerSizeValue.
            int progress = bannerWatermark.textSize;
            if (progress == 0)
                textSizeValue = 0;
            else if (progress > 0)
                textSizeValue = progress;
            sizeSeekBar.setProgress(textSizeValue);
            int bannerProgress = bannerWatermark.maxSize;
            if (bannerProgress == 0)
                bannerSizeValue = 0;
            else if (bannerProgress > 0)
                bannerSizeValue = bannerProgress;
            // The field names map across as follows: the shadow seek bar loads from outlineAlpha,
            // the background opacity bar from shadowAlpha, and the backdrop bar from
            // highlightAlpha.
            opacitySeekBar.setProgress(bannerWatermark.textAlpha);
            int tempShadowAlpha = bannerWatermark.outlineAlpha;
            textOpacity = tempShadowAlpha;
            shadowSeekBar.setProgress(tempShadowAlpha);
            bgOpacity = bannerWatermark.shadowAlpha;
            bgOpacitySeekBar.setProgress(bannerWatermark.shadowAlpha);
            int tempHighlightAlpha = bannerWatermark.highlightAlpha;
            backdropOpacity = tempHighlightAlpha;
            backdropSeekBar.setProgress(tempHighlightAlpha);
            bannerSizeSeekBar.setProgress(bannerSizeValue);
            // The Done IME action, together with raw TYPE_CLASS_TEXT input, keeps the text field
            // from offering a newline key.
            textInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            textInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
            textInput.setText(bannerWatermark.contact);
            if(bannerWatermark.fontName.length() > 0)
            fontNameText.setText(bannerWatermark.fontName);
            // These setText calls do not reach the size watchers, because the watchers are
            // registered at the end of onCreate.
            sizeInput.setText(""+bannerWatermark.textSize);
            bannerSizeInput.setText(""+bannerWatermark.maxSize);
            shadowColorArgb = bannerWatermark.outlineColor;
            // Rebuilding the colour from its red, green and blue parts drops the alpha. For
            // example, a shadow of alpha 128 and grey 186 gives an opaque grey-186 swatch.
            shadowRgb = Color.rgb(Color.red(shadowColorArgb),Color.green( bannerWatermark.outlineColor),Color.blue(bannerWatermark.outlineColor));
            shadowValueBackground.setColor(shadowRgb);
            backdropColorArgb = bannerWatermark.highlightColor;
            backdropRgb = Color.rgb(Color.red(backdropColorArgb),Color.green(bannerWatermark.highlightColor),Color.blue(bannerWatermark.highlightColor));
            backdropValueBackground.setColor(backdropRgb);
            bgColorArgb = bannerWatermark.backgroundColor;
            bgColorRgb = Color.rgb(Color.red(bgColorArgb),Color.green(bannerWatermark.backgroundColor),Color.blue(bannerWatermark.backgroundColor));
            bgColorBackground.setColor(bgColorRgb);
            // outlineOffset holds the effect as a code: "0" is none, "1" is engrave, and anything
            // else is treated as emboss, which embossEffectClicked stores as "2". With no effect,
            // the text colour row shows; with an effect, the engrave toggle row shows instead.
            if(bannerWatermark.outlineOffset.equals("0")){
                toggleRow.setVisibility(View.GONE);
                textColorRow.setVisibility(View.VISIBLE);
                noneEffectView.setTextColor(Color.WHITE);
                noneEffectBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
                engraveEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
                engraveEffectBackground.setColor(Color.WHITE);
                embossEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
                embossEffectBackground.setColor(Color.WHITE);
            }else if(bannerWatermark.outlineOffset.equals("1")){
                toggleRow.setVisibility(View.VISIBLE);
                textColorRow.setVisibility(View.GONE);
                engraveEffectView.setTextColor(Color.WHITE);
                engraveEffectBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
                embossEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
                embossEffectBackground.setColor(Color.WHITE);
                noneEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
                noneEffectBackground.setColor(Color.WHITE);
            }else{
                toggleRow.setVisibility(View.VISIBLE);
                textColorRow.setVisibility(View.GONE);
                embossEffectView.setTextColor(Color.WHITE);
                embossEffectBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
                engraveEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
                engraveEffectBackground.setColor(Color.WHITE);
                noneEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
                noneEffectBackground.setColor(Color.WHITE);
            }
            // The toggle is restored from visible, the flag the save paths write from the toggle
            // state.
            engravedToggle.setChecked(bannerWatermark.visible);
            // When the note is empty, neither enableSettings nor disableSettings runs, so the
            // controls keep their layout state and the eye image is not enabled here.
            if (bannerWatermark.note.length() > 0) {
                settingsLayout.setBackgroundColor(Color.TRANSPARENT);
                enableSettings();
                eyeImage.setEnabled(true);
            }
            // alignment is read back from the radio buttons that were just checked, so it follows
            // the stored orientation.
            if(horizontalRadio.isChecked()){
                alignment = "horizontal";
            }else if(verticalRadio.isChecked()){
                alignment = "vertical";
            }
            WatermarkActivity.resizeBanner(bannerSizeValue);
        } else {
            // A new banner starts with its settings and the eye preview disabled until step 1 of
            // doneClicked accepts a name and text.
            disableSettings();
            eyeImage.setEnabled(false);
        }

        // Each step writes textSize, mirrors it on the feedback bar and relays the banner out.
        // Progress 0 shows "0" in the feedback label, but the banner is drawn at defaultTextSize.
        // Unit 2 in setTextSize is scaled pixels, TypedValue.COMPLEX_UNIT_SP.
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                feedbackSeekBar.setProgress(progress);
                textSizeValue = progress;
                bannerWatermark.textSize = progress;
                sizeInput.setSelection(sizeInput.getText().length());
                settingValue.setText("" + bannerWatermark.textSize);
                if(bannerWatermark.textSize == 0)
                    bannerWatermark.textSize = bannerWatermark.defaultTextSize;
                bannerWatermark.setTextSize(2, (float) bannerWatermark.textSize);
                WatermarkActivity.layoutBanner();
                // The stored rotation is applied again after layoutBanner, so a vertical
                // banner keeps the angle held in rotation.
                if(bannerWatermark.orientation.equalsIgnoreCase("vertical")) {
                    bannerWatermark.setRotation(bannerWatermark.rotation);
                }
                bannerWatermark.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                doneText.setVisibility(View.VISIBLE);
                createContainer.setBackgroundColor(Color.TRANSPARENT);
                hideOverlays(1);
                showFeedback(sizeSeekBar, sizeRow);
                settingLabel.setText(getResources().getString(StringIds.twmf_lbl_size));
                settingValue.setText("" + bannerWatermark.textSize);
                // Before the drag starts, the banner text is refreshed from the template so the
                // preview shows filled-in text.
                WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(textInput.getText().toString());
                bannerWatermark.setText(WatermarkActivity.textFormat);
                bannerWatermark.setGravity(Gravity.CENTER);
                optionsContainer.setVisibility(View.INVISIBLE);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writing textSize back fires the size watcher. When the drag ended at 0, textSize
                // already holds defaultTextSize, so that value is written and the watcher moves
                // the seek bar to it if it lies between 1 and 100.
                sizeInput.setText("" + bannerWatermark.textSize);
                // -1 is the ARGB int of opaque white, which restores the container behind the
                // controls.
                createContainer.setBackgroundColor(-1);
                showOverlays();
                feedbackContainer.setVisibility(View.GONE);
            }
        });

        // Masked action 0 is down and 1 is up. Returning false lets the seek bar still handle the
        // touch, so dragging works while the controls hide and reappear around it.
        sizeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case 0://ACTION_DOWN
                        createContainer.setBackgroundColor(Color.TRANSPARENT);
                        hideOverlays(4);
                        optionsContainer.setVisibility(View.INVISIBLE);

                        break;
                    case 1://ACTION_UP
                        createContainer.setBackgroundColor(-1);
                        showOverlays();
                        break;
                }
                return false;
            }
        });

        // Resizing goes through WatermarkActivity.resizeBanner. The feedback label shows
        // bannerWatermark.maxSize rather than progress, and this listener never assigns maxSize,
        // so the label shows whatever value resizeBanner or the banner size field last stored.
        bannerSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                feedbackSeekBar.setProgress(progress);
                bannerSizeValue = progress;
                WatermarkActivity.resizeBanner(progress);
                bannerSizeInput.setSelection(bannerSizeInput.getText().length());
                settingValue.setText("" + bannerWatermark.maxSize);
                // As with text size, the stored rotation is applied again after the resize, so a
                // vertical banner stays at its angle.
                if(bannerWatermark.orientation.equalsIgnoreCase("vertical")) {
                    bannerWatermark.setRotation(bannerWatermark.rotation);
                }
                bannerWatermark.invalidate();
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                doneText.setVisibility(View.VISIBLE);
                createContainer.setBackgroundColor(Color.TRANSPARENT);
                hideOverlays(5);
                showFeedback( bannerSizeSeekBar, bannerSizeRow);
                settingLabel.setText(getResources().getString(StringIds.banner_wm_size));
                settingValue.setText("" + bannerWatermark.maxSize);
                WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(textInput.getText().toString());
                bannerWatermark.setText(WatermarkActivity.textFormat);
                bannerWatermark.setGravity(Gravity.CENTER);
                optionsContainer.setVisibility(View.INVISIBLE);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                bannerSizeInput.setText("" + bannerWatermark.maxSize);
                createContainer.setBackgroundColor(-1);
                showOverlays();
                feedbackContainer.setVisibility(View.GONE);
            }
        });

        bannerSizeSeekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case 0://ACTION_DOWN
                        createContainer.setBackgroundColor(Color.TRANSPARENT);
                        hideOverlays(5);
                        optionsContainer.setVisibility(View.INVISIBLE);

                        break;
                    case 1://ACTION_UP
                        createContainer.setBackgroundColor(-1);
                        showOverlays();
                        break;
                }
                return false;
            }
        });
        // Down does nothing. Up restores the background and the controls, and returning false lets
        // the scroll view go on scrolling.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case 0://ACTION_DOWN
                        break;
                    case 1://ACTION_UP
                        createContainer.setBackgroundColor(-1);
                        showOverlays();
                        break;
                }
                return false;
            }
        });
        // Alpha is applied to textColor's RGB, not to the banner's current text colour. For
        // example, progress 191 shows 191 / 255 × 100 = 74.9, cut to 74.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                feedbackSeekBar.setProgress(progress);
                bannerWatermark.textAlpha = progress;
                int opacityValueForTextColor= ((int)((progress / 255.0f) * 100));
                opacityValue.setText(Integer.toString(opacityValueForTextColor));
                settingValue.setText(Integer.toString(opacityValueForTextColor));
                bannerWatermark.setTextColor(Color.argb(bannerWatermark.textAlpha, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                doneText.setVisibility(View.VISIBLE);
                createContainer.setBackgroundColor(Color.TRANSPARENT);
                hideOverlays(2);
                showFeedback(opacitySeekBar, opacityRow);
                settingLabel.setText(getResources().getString(StringIds.twmf_lbl_opacity));

                WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(textInput.getText().toString());
                bannerWatermark.setText(WatermarkActivity.textFormat);
                bannerWatermark.setGravity(Gravity.CENTER);

                optionsContainer.setVisibility(View.INVISIBLE);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                createContainer.setBackgroundColor(-1);
                showOverlays();
                feedbackContainer.setVisibility(View.GONE);
            }
        });

        // The banner is resized before the colour changes, and preferences are written on every
        // step. For example, progress 64 gives the background alpha 64 and shows 64 / 255 × 100 =
        // 25.1, cut to 25.
        bgOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                WatermarkActivity.resizeBanner(bannerSizeValue);
                feedbackSeekBar.setProgress(progress);
                bgOpacity = progress;
                bannerWatermark.shadowAlpha = bgOpacity;
                int opacityValueForBgColor= ((int)((progress / 255.0f) * 100));
                bgOpacityValue.setText(Integer.toString(opacityValueForBgColor));
                settingValue.setText(Integer.toString(opacityValueForBgColor));
                bgColorArgb = Color.argb(progress, Color.red(bgColorArgb), Color.green(bgColorArgb), Color.blue(bgColorArgb));
                bannerWatermark.backgroundColor = bgColorArgb;
                saveBgColor(bgColorArgb);
                bannerWatermark.setBackgroundColor(bgColorArgb);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                doneText.setVisibility(View.VISIBLE);
                createContainer.setBackgroundColor(Color.TRANSPARENT);
                hideOverlays(2);
                showFeedback(bgOpacitySeekBar, bgOpacityRow);
                settingLabel.setText(getResources().getString(StringIds.banner_wm_background_opacity));
                // Background, shadow and backdrop show no number while dragging; instead, the
                // feedback swatch is painted with the colour being faded.
                settingValue.setText("");
                settingValueBackground.setColor(bgColorRgb);
                optionsContainer.setVisibility(View.INVISIBLE);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                createContainer.setBackgroundColor(-1);
                showOverlays();
                feedbackContainer.setVisibility(View.GONE);
            }
        });

        bgOpacitySeekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case 0://ACTION_DOWN
                        createContainer.setBackgroundColor(Color.TRANSPARENT);
                        hideOverlays(4);
                        optionsContainer.setVisibility(View.INVISIBLE);

                        break;
                    case 1://ACTION_UP
                        createContainer.setBackgroundColor(-1);
                        showOverlays();
                        break;
                }
                return false;
            }
        });

        opacitySeekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case 0://ACTION_DOWN
                        createContainer.setBackgroundColor(Color.TRANSPARENT);
                        hideOverlays(4);
                        optionsContainer.setVisibility(View.INVISIBLE);

                        break;
                    case 1://ACTION_UP
                        createContainer.setBackgroundColor(-1);
                        showOverlays();
                        break;
                }
                return false;
            }
        });

        // Sets both outlineAlpha and the alpha of outlineColor, then redraws the shadow with
        // radius 9 and an offset of 9 pixels right and 9 pixels down.
        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                feedbackSeekBar.setProgress(progress);
                textOpacity = progress;
                bannerWatermark.outlineAlpha = progress;
                shadowColorArgb = Color.argb(textOpacity, Color.red(shadowColorArgb), Color.green(shadowColorArgb), Color.blue(shadowColorArgb));
                bannerWatermark.outlineColor = shadowColorArgb;
                bannerWatermark.setShadowLayer(9, 9, 9, shadowColorArgb);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                doneText.setVisibility(View.VISIBLE);
                createContainer.setBackgroundColor(Color.TRANSPARENT);
                hideOverlays(3);
                showFeedback(shadowSeekBar, shadowRow);
                settingLabel.setText(getResources().getString(StringIds.twmf_lbl_shadow));
                settingValue.setText("");
                settingValueBackground.setColor(shadowRgb);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                createContainer.setBackgroundColor(-1);
                showOverlays();
                settingValueBackground.setColor(Color.WHITE);
                feedbackContainer.setVisibility(View.GONE);
                // On release the banner shows the raw field text, not the WatermarkTemplate.fillTemplate
                // result that the other seek bars apply.
                WatermarkActivity.textFormat = textInput.getText().toString();
                bannerWatermark.setText(WatermarkActivity.textFormat);
                bannerWatermark.setGravity(Gravity.CENTER);
                optionsContainer.setVisibility(View.INVISIBLE);
            }
        });

        shadowSeekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case 0://ACTION_DOWN
                        createContainer.setBackgroundColor(Color.TRANSPARENT);
                        hideOverlays(4);
                        optionsContainer.setVisibility(View.INVISIBLE);

                        break;
                    case 1://ACTION_UP
                        createContainer.setBackgroundColor(-1);
                        showOverlays();
                        break;
                }
                return false;
            }
        });
        backdropSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                feedbackSeekBar.setProgress(progress);
                backdropOpacity = progress;
                bannerWatermark.highlightAlpha = progress;
                backdropColorArgb = Color.argb(backdropOpacity, Color.red(backdropColorArgb), Color.green(backdropColorArgb), Color.blue(backdropColorArgb));
                bannerWatermark.highlightColor = backdropColorArgb;

                //setSpan on text
                String editTextString = bannerWatermark.getText().toString();
                int colorFrom = backdropColorArgb;
                Spannable spannable = new SpannableString(editTextString);
                // The span covers the whole banner text and uses the backdrop colour, with the
                // seek bar value as alpha. setSpan rejects a zero-length SPAN_EXCLUSIVE_EXCLUSIVE
                // span, so this relies on the banner text being non-empty. This seek bar is
                // enabled only after text was entered, through doneClicked at step 1 or an edited
                // banner with a note. Any later setText with textFormat drops the span again.
                spannable.setSpan(new BackgroundColorSpan(colorFrom), 0, editTextString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bannerWatermark.setText(spannable);
                bannerWatermark.setGravity(Gravity.CENTER);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                doneText.setVisibility(View.VISIBLE);
                createContainer.setBackgroundColor(Color.TRANSPARENT);
                hideOverlays(4);
                showFeedback(backdropSeekBar, backdropRow);
                settingLabel.setText(getResources().getString(StringIds.twmf_lbl_backdrop));
                settingValue.setText("");
                settingValueBackground.setColor(backdropRgb);
                // When a drag starts, the template-filled text replaces any earlier backdrop span.
                // The span returns at the first progress change.
                WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(textInput.getText().toString());
                bannerWatermark.setText(WatermarkActivity.textFormat);
                bannerWatermark.setGravity(Gravity.CENTER);
                optionsContainer.setVisibility(View.INVISIBLE);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                createContainer.setBackgroundColor(-1);
                showOverlays();
                settingValueBackground.setColor(Color.WHITE);
                feedbackContainer.setVisibility(View.GONE);
            }
        });

        backdropSeekBar.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case 0://ACTION_DOWN
                        createContainer.setBackgroundColor(Color.TRANSPARENT);
                        hideOverlays(4);
                        optionsContainer.setVisibility(View.INVISIBLE);

                        break;
                    case 1://ACTION_UP
                        createContainer.setBackgroundColor(-1);
                        showOverlays();
                        break;
                }
                return false;
            }
        });
        // The right compound drawable, at index 2, acts as a clear button. ACTION_UP within that
        // drawable's width of the right edge empties the field and opens the keyboard. The layout
        // must give nameInput a right drawable, because its bounds are read on every ACTION_UP.
        nameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view,MotionEvent event){
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (nameInput.getRight() - nameInput.getCompoundDrawables()[2].getBounds().width())) {
                        nameInput.setText("");
                        nameInput.requestFocus();
                        InputMethodManager imm = (InputMethodManager) TextBannerWatermarkActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        // Losing focus pushes the template-filled text to the banner and brings back the bottom
        // bar. Gaining focus shows the symbol options and the Done label and hides the bottom bar.
        textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean positionFocus) {
                if (!positionFocus) {
                    try {
                        WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(textInput.getText().toString());
                        bannerWatermark.setText(WatermarkActivity.textFormat);
                        bannerWatermark.setGravity(Gravity.CENTER);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    optionsContainer.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.VISIBLE);
                }else {
                    optionsContainer.setVisibility(View.VISIBLE);
                    doneText.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.GONE);
                }
            }
        });
        // Holding the eye image hides every control to preview the banner alone, and releasing it
        // brings them back. Returning true consumes the down event, so the up event is delivered
        // here as well.
        eyeImage.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case 0://ACTION_DOWN
                        createContainer.setBackgroundColor(Color.TRANSPARENT);
                        WatermarkActivity.layoutBanner(false);
                        hideOverlays(4);
                        optionsContainer.setVisibility(View.INVISIBLE);
                        break;
                    case 1://ACTION_UP
                        createContainer.setBackgroundColor(-1);
                        showOverlays();
                        feedbackContainer.setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
        // The order of this list does not matter, because hideOverlays and showOverlays treat
        // every entry the same.
        overlayViews.add(sizeSeekBar);
        overlayViews.add(opacitySeekBar);
        overlayViews.add(shadowSeekBar);
        overlayViews.add(backdropSeekBar);
        overlayViews.add(bannerSizeSeekBar);
        overlayViews.add(bgOpacitySeekBar);
        overlayViews.add(nameLabel);
        overlayViews.add(nameInput);
        overlayViews.add(mWarningImage);
        overlayViews.add(line1);
        overlayViews.add(textLabel);
        overlayViews.add(textInput);
        overlayViews.add(line2);
        overlayViews.add(fontLabel);
        overlayViews.add(fontNameText);
        overlayViews.add(sizeLabel);
        overlayViews.add(sizeSign);
        overlayViews.add(sizeInput);
        overlayViews.add(bannerSizeLabel);
        overlayViews.add(bannerSizeSign);
        overlayViews.add(bannerSizeInput);
        overlayViews.add(opacityLabel);
        overlayViews.add(opacityValue);
        overlayViews.add(percentSign);
        overlayViews.add(colorLabel);
        overlayViews.add(colorEmpty);
        overlayViews.add(colorValueButton);
        overlayViews.add(bgOpacityLabel);
        overlayViews.add(bgOpacityValue);
        overlayViews.add(bgPercentSign);
        overlayViews.add(effectLabel);
        overlayViews.add(noneEffectView);
        overlayViews.add(engraveEffectView);
        overlayViews.add(embossEffectView);
        overlayViews.add(engravedToggle);
        overlayViews.add(engravedEmbossedLabel);
        overlayViews.add(shadowLabel);
        overlayViews.add(shadowValue);
        overlayViews.add(backdropLabel);
        overlayViews.add(backdropValue);
        overlayViews.add(bgColorLabel);
        overlayViews.add(bgColorButton);
        overlayViews.add(alignmentLabel);
        overlayViews.add(horizontalRadio);
        overlayViews.add(verticalRadio);
        overlayViews.add(positionLabel);
        overlayViews.add(positionValue);

        // These are registered last, so that none of the setText calls in onCreate reach them.
        try {
            addSizeWatcher();
            addBannerSizeWatcher();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The font file result goes to the fontDialog that fontClicked created. A colour result reads
     * the "colorProperty" extra to decide which colour to set, and "responseColor" falls back to
     * textColor when it is missing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == fileRequestCode && resultCode == RESULT_OK) {
            Uri fontUri = data.getData();
            if (fontUri != null) {
                try {
                    fontDialog.importFont(fontUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (requestCode == colorRequestCode && resultCode == RESULT_OK) {
            int responseColor = data.getIntExtra("responseColor", textColor);
            String colorProperty = data.getStringExtra("colorProperty");
            switch (colorProperty) {
                case "shadowColor":
                    doneText.setVisibility(View.VISIBLE);
                    shadowRgb = responseColor;
                    // The picked RGB takes the shadow seek bar's alpha. For example, textOpacity
                    // 128 and a pick of pure blue give ARGB 128, 0, 0, 255.
                    shadowColorArgb = Color.argb(textOpacity, Color.red(responseColor), Color.green(shadowRgb), Color.blue(shadowRgb));
                    bannerWatermark.outlineColor = shadowColorArgb;
                    shadowValueBackground.setColor(shadowRgb);
                    bannerWatermark.setShadowLayer(9, 9, 9, shadowColorArgb);
                    break;
                // Setting lastTextColor as well means a later save, or switching the engrave
                // toggle off, keeps this pick.
                case "textColor":
                    doneText.setVisibility(View.VISIBLE);
                    textColor = responseColor;
                    lastTextColor = responseColor;
                    bannerWatermark.setTextColor(responseColor);
                    bannerWatermark.textColor = textColor;
                    colorValueBackground.setColor(bannerWatermark.textColor);
                    break;
                case "backDropColor":
                    doneText.setVisibility(View.VISIBLE);
                    backdropRgb = responseColor;
                    // The backdrop colour is only stored here. It reaches the text when the
                    // backdrop seek bar next changes.
                    backdropColorArgb = Color.argb(backdropOpacity, Color.red(responseColor), Color.green(backdropRgb), Color.blue(backdropRgb));
                    bannerWatermark.highlightColor = backdropColorArgb;
                    backdropValueBackground.setColor(backdropRgb);
                    break;
                case "backgroundColor":
                    doneText.setVisibility(View.VISIBLE);
                    bgColorRgb = responseColor;
                    // The picked RGB takes bgOpacity as alpha. The result is saved to preferences,
                    // stored on the banner and applied as the banner's background, while the
                    // swatch shows the opaque pick.
                    saveBgColor(bgColorArgb = Color.argb(bgOpacity, Color.red(responseColor), Color.green(responseColor), Color.blue(responseColor)));
                    bannerWatermark.setBackgroundColor(bannerWatermark.backgroundColor = bgColorArgb);
                    bgColorBackground.setColor(bgColorRgb);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the watermark_setting menu; the action bar itself is hidden in onCreate.
        getMenuInflater().inflate(MenuRes.watermark_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    /**
     * In edit mode, the fields are synced again from the banner when the screen returns, for
     * example from a picker. The size watchers are registered by now, so the setText calls here go
     * through them and can clamp a value or move a seek bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (editMode != null && editMode.equals("1")) {
            String text = nameInput.getText().toString();
            nameInput.setSelection(text.length());
            sizeInput.setText("" + bannerWatermark.textSize);
            bannerSizeInput.setText("" + bannerWatermark.maxSize);
            if(bannerWatermark.outlineOffset == "0")
                colorValueBackground.setColor(lastTextColor);
            else
                colorValueBackground.setColor(textColor);
            // The colour comes back from the banner, which the seek bars and pickers update on
            // each change. The alignment comes back from preferences, which the radio buttons
            // update on each change.
            bgColorArgb = bannerWatermark.backgroundColor;
            alignment = loadAlignment();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The static fields are cleared only while they still point at this instance's views. A newer
     * instance that has already replaced them keeps its own.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (textInput != null && createContainer != null && createContainer.findViewById(ViewIds.et_wm_text) == textInput)
            textInput = null;
        if (fontNameText != null && createContainer != null && createContainer.findViewById(ViewIds.tv_wm_font_name) == fontNameText)
            fontNameText = null;
    }

    /**
     * Shows the symbol options and the Done label.
     */
    public void textClicked(View view) {
        optionsContainer.setVisibility(View.VISIBLE);
        doneText.setVisibility(View.VISIBLE);
    }


    /**
     * There are three paths. In edit mode, the banner is overwritten when the name is unchanged or
     * saved under the new name otherwise. In create mode at step 1, the name and text are checked
     * and the settings enabled. In create mode at step 2, the new banner is saved.
     */
    public void doneClicked(View v) {
        if (editMode != null && editMode.equals("1")) {
            // Names are compared without regard to case, so changing only the case takes this
            // path, and the files are written under the newly typed spelling.
            if (bannerWatermark.ownerName.equalsIgnoreCase(nameInput.getText().toString())) {
                String editedBannerPath = Helper.getWmpFolder(this) + "/" + nameInput.getText().toString() + ".iwk4";

                String editedBannerImagePath = Helper.getUserCreatedFolder(this) + "/" + nameInput.getText().toString() + ".png";

                // The image is written the same way as in saveNewBanner, with failures only
                // logged.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), DrawableIds.banner_watermark);

                try {
                    File file = new File(editedBannerImagePath);
                    FileOutputStream fOut = new FileOutputStream(file);
                    try {
                        bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }
                } catch (Exception e) {
                    Log.d("iWatermark+", "Exception=" + e.getMessage());
                }

                SimpleDateFormat simpleFormatDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
                String bannerModifiedDate = simpleFormatDate.format(new Date());
                String strBuilder = "&lt;html&gt;" +
                        "&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;" +
                        "&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;" +
                        "&lt;/head&gt;" +
                        "&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;" +
                        "&lt;br&gt;&lt;br&gt;" +
                        "&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;" +
                        "&lt;br&gt;Modified: " + bannerModifiedDate + "&lt;br&gt;Locked: No" +
                        "&lt;br&gt;Graphics Embedded: No&lt;br&gt;IPTC/XMP Embedded: No" +
                        "&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;" +
                        "&lt;li&gt;Text: '" + bannerWatermark.note + "'" +
                        "&lt;br&gt;[Location: TopLeft (offset " + 0 + "% x " + 0 + "%), " +
                        "Opacity: " + ColorConverter.formatOpacity(bannerWatermark.textAlpha) + "," +
                        " " + " BgOpacity: " + ColorConverter.formatOpacity(bannerWatermark.shadowAlpha) + "," +
                        " Rotation: " + ColorConverter.invertAngle(bannerWatermark.rotation) + "]" +
                        "&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";

                WatermarkSettings watermarkSettings = new WatermarkSettings();
                watermarkSettings.setLastModified(bannerModifiedDate);

                // With the toggle row visible and checked, the banner's own text colour is kept.
                // Otherwise the text colour falls back to lastTextColor, or to textColor when that
                // is 0.
                if (engravedToggle.isChecked() && toggleRow.getVisibility() == View.VISIBLE) {
                    bannerWatermark.setTextColor(bannerWatermark.textColor);
                    WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(bannerWatermark.textColor));
                }
                else {
                    if (lastTextColor == 0)
                        lastTextColor = textColor;
                    bannerWatermark.setTextColor(bannerWatermark.textColor = lastTextColor);
                    WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(bannerWatermark.textColor));
                }
                watermarkSettings.setHorizontalPosition(bannerWatermark.layerOpacity);
                watermarkSettings.setVerticalPosition(bannerWatermark.layerAlpha);
                // One expression stores bgColorArgb on the banner and writes it to the settings as
                // an RGBA string.
                watermarkSettings.setBackgroundColor(ColorConverter.colorToRgbaString(bannerWatermark.backgroundColor = bgColorArgb));

                String txt = textInput.getText().toString();
                WatermarkActivity.textFormat = WatermarkTemplate.fillTemplate(txt);
                bannerWatermark.setText(WatermarkActivity.textFormat);
                bannerWatermark.setGravity(Gravity.CENTER);
                bannerWatermark.note = txt;
                bannerWatermark.contact = txt;
                bannerWatermark.setVisibility(View.VISIBLE);
                String strText = sizeInput.getText().toString().trim();
                if (!strText.equalsIgnoreCase(""))
                    bannerWatermark.textSize = Integer.parseInt(strText);
                else
                    bannerWatermark.textSize = 25;

                String strSize = bannerSizeInput.getText().toString().trim();
                if (!strSize.equalsIgnoreCase(""))
                    bannerWatermark.maxSize = Integer.parseInt(strSize);
                else
                    bannerWatermark.maxSize = 250;
                saveBannerSize(bannerWatermark.maxSize);
                bannerWatermark.author = strBuilder;

                bannerWatermark.setTextBannerWatermarkData(watermarkSettings);
                watermarkSettings.saveToFile(editedBannerPath);
                // The main screen's banner is laid out again before this screen closes.
                WatermarkActivity.layoutBanner(false);
                TextBannerWatermarkActivity.this.finish();
            }
            else {
                // For a renamed banner, the old name is removed from colorNames before
                // saveNewBanner adds the new one. A name that already exists only shows a message
                // and keeps the screen open.
                if (!isDuplicateName()) {
                WatermarkActivity.colorNames.remove(bannerWatermark.ownerName+".iwk4");
                saveNewBanner();
                    TextBannerWatermarkActivity.this.finish();
            }
            else {
                Toast.makeText(TextBannerWatermarkActivity.this, nameInput.getText().toString() + getString(StringIds.already_exists), Toast.LENGTH_SHORT).show();
                }
        }
        } else if (step == 1) {
            // initBannerWatermark runs on every step-1 press, including presses the checks below
            // reject.
            WatermarkActivity.initBannerWatermark();

            // The name is checked before the text. The first empty field shows its message and
            // step stays at 1.
            if (nameInput.getText().toString().length() == 0) {
                Toast.makeText(this, getString(StringIds.twm_message1), Toast.LENGTH_LONG).show();
            } else if (textInput.getText().toString().length() == 0) {
                Toast.makeText(this, getString(StringIds.twm_message2), Toast.LENGTH_LONG).show();
            }
            else {
                optionsContainer.setVisibility(View.GONE);
                // Step 1 shows the raw text. Later focus changes, drags and saves apply
                // WatermarkTemplate.fillTemplate.
                WatermarkActivity.textFormat = textInput.getText().toString();
                bannerWatermark.setText(WatermarkActivity.textFormat);
                bannerWatermark.setGravity(Gravity.CENTER);
                bannerWatermark.setVisibility(View.VISIBLE);
                WatermarkActivity.layoutBanner(false);
                settingsLayout.setBackgroundColor(Color.TRANSPARENT);
                enableSettings();
                bottomBar.setVisibility(View.VISIBLE);
                eyeImage.setEnabled(true);
                // With step at 2, the next press of Done saves the banner.
                step = 2;
                KeyboardUtils.hideKeyboard(this);
            }
        } else {
            // A new banner is saved only when its name is not already taken.
            if (!isDuplicateName()) {
                saveNewBanner();
                TextBannerWatermarkActivity.this.finish();
            } else {
                Toast.makeText(TextBannerWatermarkActivity.this, getString(StringIds.watermark_file)+ nameInput.getText().toString() + getString(StringIds.already_exists), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Attaches the text size watcher once, at the end of onCreate; the try only guards this
     * registration.
     */
    public final void addSizeWatcher() {
        try {
            TextWatcher sizeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = s+"";
                    // Empty text and a lone minus sign are skipped while the user types. Any other
                    // text is parsed, a number too long for an int counting as above 100. Above
                    // 100 the size is clamped: typing 150 shows the range message, sets textSize
                    // to 100 and writes "100" back. That write re-enters this method with 100 and
                    // moves the seek bar to 100. Zero falls back to defaultTextSize and leaves the
                    // seek bar where it is.
                    if (s.length() != 0 && !text.equals("-")) {
                        int finalNum;
                        try {
                            finalNum = Integer.parseInt(s+"");
                        } catch (NumberFormatException e) {
                            finalNum = Integer.MAX_VALUE;
                        }
                        if (finalNum > 100){
                            Toast.makeText(getApplicationContext(), getString(StringIds.banner_txt_size_range),Toast.LENGTH_SHORT).show();
                            bannerWatermark.textSize = 100;
                            sizeInput.setText("100");
                        }
                        else if (finalNum == 0){
                            bannerWatermark.textSize = bannerWatermark.defaultTextSize;
                        }
                        else {
                            bannerWatermark.textSize = finalNum;
                            // setProgress fires the size seek bar listener, which sets textSize
                            // again and lays the banner out.
                            sizeSeekBar.setProgress(finalNum);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            sizeInput.addTextChangedListener(sizeWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the text size watcher with a limit of 500. Typing 600 shows the range message,
     * sets maxSize to 500 and writes "500" back, which moves the bar to 500. A number too long for
     * an int is treated as above the limit. Zero falls back to minSize and leaves the bar where it
     * is.
     */
    public final void addBannerSizeWatcher() {
        try {
            TextWatcher bannerSizeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String text = s+"";
                    if (s.length() != 0 && !text.equals("-")) {
                        int finalNum;
                        try {
                            finalNum = Integer.parseInt(s+"");
                        } catch (NumberFormatException e) {
                            finalNum = Integer.MAX_VALUE;
                        }
                        if (finalNum > 500){
                            Toast.makeText(getApplicationContext(), getString(StringIds.banner_range),Toast.LENGTH_SHORT).show();
                            bannerWatermark.maxSize = 500;
                            bannerSizeInput.setText("500");
                        }
                        else if (finalNum == 0){
                            bannerWatermark.maxSize = bannerWatermark.minSize;
                        }
                        else {
                            // setProgress fires the banner size listener, which passes the value
                            // to WatermarkActivity.resizeBanner.
                            bannerWatermark.maxSize = finalNum;
                            bannerSizeSeekBar.setProgress(finalNum);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            bannerSizeInput.addTextChangedListener(bannerSizeWatcher);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Enables the seek bars, value fields, labels, effect buttons, colour swatches, alignment
     * radios and position label. The name and text fields and engravedToggle are not touched here.
     */
    public final void enableSettings() {
        sizeSeekBar.setEnabled(true);
        bannerSizeSeekBar.setEnabled(true);
        opacitySeekBar.setEnabled(true);
        shadowSeekBar.setEnabled(true);
        backdropSeekBar.setEnabled(true);
        fontNameText.setEnabled(true);
        fontNameText.setEnabled(true);
        colorValueButton.setEnabled(true);
        shadowValue.setEnabled(true);
        backdropValue.setEnabled(true);
        bgOpacitySeekBar.setEnabled(true);
        fontLabel.setEnabled(true);
        sizeLabel.setEnabled(true);
        sizeSign.setEnabled(true);
        sizeInput.setEnabled(true);
        bannerSizeLabel.setEnabled(true);
        bannerSizeSign.setEnabled(true);
        bannerSizeInput.setEnabled(true);
        opacityLabel.setEnabled(true);
        opacityValue.setEnabled(true);
        percentSign.setEnabled(true);
        bgOpacityLabel.setEnabled(true);
        bgOpacityValue.setEnabled(true);
        bgPercentSign.setEnabled(true);
        colorLabel.setEnabled(true);
        effectLabel.setEnabled(true);
        noneEffectView.setEnabled(true);
        engraveEffectView.setEnabled(true);
        embossEffectView.setEnabled(true);
        shadowLabel.setEnabled(true);
        backdropLabel.setEnabled(true);
        bgColorLabel.setEnabled(true);
        bgColorButton.setEnabled(true);
        alignmentLabel.setEnabled(true);
        horizontalRadio.setEnabled(true);
        verticalRadio.setEnabled(true);
        positionLabel.setEnabled(true);
        positionValue.setEnabled(true);
    }

    /**
     * The mirror image of enableSettings; it is called only for a new banner before step 1 passes.
     */
    public final void disableSettings() {
        sizeSeekBar.setEnabled(false);
        bannerSizeSeekBar.setEnabled(false);
        opacitySeekBar.setEnabled(false);
        shadowSeekBar.setEnabled(false);
        backdropSeekBar.setEnabled(false);
        fontNameText.setEnabled(false);
        colorValueButton.setEnabled(false);
        shadowValue.setEnabled(false);
        backdropValue.setEnabled(false);
        bgOpacitySeekBar.setEnabled(false);
        fontLabel.setEnabled(false);
        sizeLabel.setEnabled(false);
        sizeSign.setEnabled(false);
        sizeInput.setEnabled(false);
        bannerSizeLabel.setEnabled(false);
        bannerSizeSign.setEnabled(false);
        bannerSizeInput.setEnabled(false);
        opacityLabel.setEnabled(false);
        opacityValue.setEnabled(false);
        percentSign.setEnabled(false);
        colorLabel.setEnabled(false);
        bgOpacityLabel.setEnabled(false);
        bgOpacityValue.setEnabled(false);
        bgPercentSign.setEnabled(false);
        effectLabel.setEnabled(false);
        noneEffectView.setEnabled(false);
        engraveEffectView.setEnabled(false);
        embossEffectView.setEnabled(false);
        shadowLabel.setEnabled(false);
        backdropLabel.setEnabled(false);
        bgColorLabel.setEnabled(false);
        bgColorButton.setEnabled(false);
        alignmentLabel.setEnabled(false);
        horizontalRadio.setEnabled(false);
        verticalRadio.setEnabled(false);
        positionLabel.setEnabled(false);
        positionValue.setEnabled(false);
    }

    /**
     * A name that matches ownerName without regard to case is never a duplicate. Any other name is
     * a duplicate when bannerTexts holds it with ".iwk4" appended. An exception is printed and the
     * name counts as not a duplicate.
     */
    public final boolean isDuplicateName() {
        boolean isDuplicateNames = false;
        try {
            if(!(bannerWatermark.ownerName).equalsIgnoreCase(nameInput.getText().toString()))
            {
                if(nameInput.getText().toString() != null){
                    isDuplicateNames = WatermarkActivity.bannerTexts.contains(nameInput.getText().toString()+".iwk4");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return isDuplicateNames;
    }

    /**
     * For a new banner after step 1, the banner view is removed from its parent, so an unsaved
     * banner disappears. An edited banner stays on the main screen.
     */
    public void cancelClicked(View view) {
        try {
            if (editMode == null || !editMode.equals("1")) {
                TextView banner = bannerWatermark;
                if(banner != null && step != 1)
                    ((ViewGroup)banner.getParent()).removeView(bannerWatermark);
            }

            TextBannerWatermarkActivity.this.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void copyRightClicked(View view) {
        // The symbol is appended to the end of the text, not inserted at the cursor. The same
        // holds for the newline, registered and trademark handlers.
        textInput.append(Html.fromHtml("&copy;"));
    }
    public void returnClicked(View view) {
        textInput.append("\n");
    }

    public void registerClicked(View view) {
        textInput.append(Html.fromHtml("&reg;"));
    }

    public void trademarkClicked(View view) {
        textInput.append(Html.fromHtml("&trade;"));
    }

    public void fontClicked(View view) {
        // The font dialog opens only when permissionHelper.checkAllPermissions returns true. When
        // the label reads "Default", the banner's fontName is passed as the current font. The
        // dialog's action opens the file picker, whose result returns through onActivityResult
        // with fileRequestCode.
        if(permissionHelper.checkAllPermissions()){
            doneText.setVisibility(View.VISIBLE);
            String fontName = fontNameText.getText().toString().equalsIgnoreCase("Default") ? bannerWatermark.fontName : fontNameText.getText().toString();
            fontDialog = new FontPickerDialog(this, LayoutRes.dlg_font, getResources().getString(StringIds.Font_choose), "banner", fontName, new FontPickerDialog.ActionListener() {
                @Override
                public void onAction() {
                    openFilePicker();
                }
            });
            fontDialog.show();
        }
    }

    public final void openFilePicker() {
        // Asks for any content with the generic binary MIME type, so font files of any extension
        // can be picked.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/octet-stream");
        startActivityForResult(intent, fileRequestCode);
    }

    /**
     * Each of the four colour pickers sends textColor as the current colour, the current photo's
     * caption as "filePath" (empty when there is no current photo) and a "colorProperty" tag.
     * onActivityResult switches on that tag in the result.
     */
    public void colorClicked(View view) {
        ImageItem env = PhotoQueue.getCurrent();
        String filepath = env != null ? env.getCaption() : "";
        Intent intent = new Intent(this, ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", textColor);
        intent.putExtra("filePath", filepath);
        intent.putExtra("colorProperty", "textColor");
        startActivityForResult(intent, colorRequestCode);
    }
    /**
     * The shadow colour picker. Its result sets shadowRgb and, with textOpacity as alpha,
     * outlineColor.
     */
    public void shadowColorClicked(View view) {
        ImageItem env = PhotoQueue.getCurrent();
        String filepath = env != null ? env.getCaption() : "";
        Intent intent = new Intent(this, ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", textColor);
        intent.putExtra("filePath", filepath);
        intent.putExtra("colorProperty", "shadowColor");
        startActivityForResult(intent, colorRequestCode);
    }

    /**
     * The background colour picker. Its result is combined with bgOpacity and saved.
     */
    public void bgColorClicked(View view) {
        ImageItem env = PhotoQueue.getCurrent();
        String filepath = env != null ? env.getCaption() : "";
        Intent intent = new Intent(this, ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", textColor);
        intent.putExtra("filePath", filepath);
        intent.putExtra("colorProperty", "backgroundColor");
        startActivityForResult(intent, colorRequestCode);
    }
    /**
     * The backdrop colour picker. Its result is combined with backdropOpacity.
     */
    public void backdropColorClicked(View view) {
        ImageItem env = PhotoQueue.getCurrent();
        String filepath = env != null ? env.getCaption() : "";
        Intent intent = new Intent(this, ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", textColor);
        intent.putExtra("filePath", filepath);
        intent.putExtra("colorProperty", "backDropColor");
        startActivityForResult(intent, colorRequestCode);
    }

    /**
     * Follows the same colour rule as the save paths. When the toggle is on, the banner's text
     * colour is kept and visible is true. When it is off, the text colour falls back to
     * lastTextColor or textColor and visible is false. The banner is then laid out again.
     */
    public void onToggleClicked(View view) {
        // Is the toggle on?
        boolean on = ((ToggleButton) view).isChecked();

        if (on) {
            bannerWatermark.setTextColor(bannerWatermark.textColor);
            WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(bannerWatermark.textColor));
            bannerWatermark.visible = true;
        }
        else{
            if(lastTextColor == 0)
                lastTextColor = textColor;
            bannerWatermark.setTextColor(bannerWatermark.textColor = lastTextColor);
            WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(bannerWatermark.textColor));
            bannerWatermark.visible = false;
        }
        WatermarkActivity.layoutBanner(false);
    }

    /**
     * Selects no effect, outlineOffset "0". The toggle row slides out and the text colour row
     * slides in, and the shadow is redrawn with radius 5, offset 5 pixels to the right and none
     * down, in outlineColor.
     */
    public void noneEffectClicked(View view) {
        Animation animRightToLeft = AnimationUtils.loadAnimation(WatermarkActivity.appContext, AnimRes.animation_right_to_left);
        Animation animOutRightToLeft = AnimationUtils.loadAnimation(WatermarkActivity.appContext, AnimRes.animation_out_right_to_left);
        animRightToLeft.startNow();
        toggleRow.startAnimation(animOutRightToLeft);
        textColorRow.startAnimation(animRightToLeft);
        doneText.setVisibility(View.VISIBLE);
        toggleRow.setVisibility(View.GONE);
        textColorRow.setVisibility(View.VISIBLE);
        bannerWatermark.outlineOffset = "0";
        noneEffectView.setTextColor(Color.WHITE);
        noneEffectBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
        engraveEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
        engraveEffectBackground.setColor(Color.WHITE);
        bannerWatermark.setShadowLayer(5, 5, 0, bannerWatermark.outlineColor);
        bannerWatermark.invalidate();
        embossEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
        embossEffectBackground.setColor(Color.WHITE);
        colorValueBackground.setColor(textColor);
        WatermarkActivity.layoutBanner(false);
    }

    public void engraveEffectClicked(View view) {

        // The slide animation plays only when leaving no effect. When switching between engrave
        // and emboss, the toggle row is already showing.
        if(bannerWatermark.outlineOffset.equalsIgnoreCase("0")){
            Animation animRightToLeft = AnimationUtils.loadAnimation(WatermarkActivity.appContext, AnimRes.animation_right_to_left);
            Animation animOutRightToLeft = AnimationUtils.loadAnimation(WatermarkActivity.appContext, AnimRes.animation_out_right_to_left);
            animRightToLeft.startNow();
            toggleRow.startAnimation(animRightToLeft);
            textColorRow.startAnimation(animOutRightToLeft);
        }
        toggleRow.setVisibility(View.VISIBLE);
        textColorRow.setVisibility(View.GONE);
        doneText.setVisibility(View.VISIBLE);
        bannerWatermark.outlineOffset = "1";
        engraveEffectView.setTextColor(Color.WHITE);
        engraveEffectBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
        noneEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
        noneEffectBackground.setColor(Color.WHITE);
        embossEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
        embossEffectBackground.setColor(Color.WHITE);
        WatermarkActivity.layoutBanner(false);
    }

    /**
     * Selects emboss, stored as outlineOffset "2", with the same row switch as engrave.
     */
    public void embossEffectClicked(View view) {
        if(bannerWatermark.outlineOffset.equalsIgnoreCase("0")){
            Animation animRightToLeft = AnimationUtils.loadAnimation(WatermarkActivity.appContext, AnimRes.animation_right_to_left);
            Animation animOutRightToLeft = AnimationUtils.loadAnimation(WatermarkActivity.appContext, AnimRes.animation_out_right_to_left);
            animRightToLeft.startNow();
            toggleRow.startAnimation(animRightToLeft);
            textColorRow.startAnimation(animOutRightToLeft);
        }
        toggleRow.setVisibility(View.VISIBLE);
        textColorRow.setVisibility(View.GONE);
        doneText.setVisibility(View.VISIBLE);
        embossEffectView.setTextColor(Color.WHITE);
        embossEffectBackground.setColor(getResources().getColor(Colors.img_info_tab_color));
        engraveEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
        engraveEffectBackground.setColor(Color.WHITE);
        noneEffectView.setTextColor(getResources().getColor(Colors.img_info_tab_color));
        noneEffectBackground.setColor(Color.WHITE);
        bannerWatermark.outlineOffset = "2";
        WatermarkActivity.layoutBanner(false);
    }

    public void insertTag(View view) {
        // Opens tag insertion for the banner. It is not started for a result; the text reaches the
        // banner through textInput's focus and save paths.
        Intent intent = new Intent(getApplicationContext(), TagInsertionActivity.class);
        intent.putExtra("watermark", "banner");
        startActivity(intent);
    }
    public void positionClicked(View view) {
        doneText.setVisibility(View.VISIBLE);
        // The dialog is given positionValue, so the label can show the chosen position.
        positionDialog = new WatermarkPositionDialog(TextBannerWatermarkActivity.this, LayoutRes.dlg_position, createContainer, getResources(), "banner", positionValue);
        positionDialog.show();
    }
    public String loadAlignment() {
        // Falls back to "horizontal" when no alignment has been saved.
        return getSharedPreferences("PLUM", MODE_PRIVATE).getString("bannerAlignment", "horizontal");
    }
    /**
     * Falls back to 0 when no background colour has been saved.
     */
    public int loadBgColor() {
        return getSharedPreferences("PLUM", MODE_PRIVATE).getInt("bannerBGColor", 0);
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Cancel. The null view is never read by cancelClicked.
        cancelClicked(null);
    }

    /**
     * Builds the label from the two position codes. For example, layerOpacity "2" and layerAlpha
     * "3" give the centre and bottom strings joined by " - ". A new banner always reads left and
     * top, and an exception gives centre and centre.
     */
    public final String buildPositionText() {
        try {
            String horizontalText = getResources().getString(StringIds.lbl_left);
            String verticalText = getResources().getString(StringIds.lbl_top);
            if (editMode != null && editMode.equals("1")) {
                if (bannerWatermark.layerOpacity.equals("2")) {
                    horizontalText = getResources().getString(StringIds.lbl_center);
                } else if (bannerWatermark.layerOpacity.equals("3")) {
                    horizontalText = getResources().getString(StringIds.lbl_right);
                }

                if (bannerWatermark.layerAlpha.equals("2")) {
                    verticalText = getResources().getString(StringIds.lbl_center);
                } else if (bannerWatermark.layerAlpha.equals("3")) {
                    verticalText = getResources().getString(StringIds.lbl_bottom);
                }
            }
            return horizontalText + " - " + verticalText;
        } catch (Exception e) {
            e.printStackTrace();
            return getResources().getString(StringIds.lbl_center) + " - " + getResources().getString(StringIds.lbl_center);
        }
    }
    /**
     * The sizeSeekBar parameter is whichever seek bar is being dragged, and it hides the field of
     * the same name. The feedback bar copies that bar's maximum so the mirrored progress lines up.
     */
    public final void showFeedback(SeekBar sizeSeekBar, TableRow row) {
        feedbackContainer.setVisibility(View.VISIBLE);

        feedbackSeekBar.setMax(sizeSeekBar.getMax());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(feedbackLayout.getLayoutParams());
        int[] loc = new int[2];
        nameLabel.getLocationOnScreen(loc);

        int[] loc2 = new int[2];
        sizeSeekBar.getLocationOnScreen(loc2);

        int[] loc3 = new int[2];
        row.getLocationOnScreen(loc3);

        // the feedback bar is placed at the on-screen position of the touched row
        int y1 = loc3[1];
        // The margins take the row's on-screen x and y, so the feedback layout covers the row
        // being dragged.
        lp.setMargins(loc3[0], y1, 0, 0);
        feedbackLayout.setLayoutParams(lp);
    }

}
