/*
 * Edits one vector watermark, an SVG drawn by the shared WMVectorView that WatermarkActivity keeps
 * in its static vectorWatermark field, and saves it as a .iwk4 plist plus a copied .svg. onCreate
 * binds the views and reads the intent extras. When edit is "1" it fills the sliders and switches
 * from that view; otherwise the controls stay disabled until a file is picked. Each slider
 * listener writes straight into vectorWatermark (scaleSize, rotation, alpha, spacing, borderWidth
 * and the colors), redraws it, hides the panel and lays a floating copy of the slider over the
 * touched row. File and color picks come back through onActivityResult, loadVectorFile sizes a new
 * watermark once it is measured, and doneClicked or saveWatermarkFile write the plist and update
 * WatermarkActivity's name lists, while the static fields vectorFilePath, viewWidth, viewHeight,
 * sourceBitmap and snappedAngle are shared by every instance of this activity.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import androidx.appcompat.app.AppCompatActivity;

import org.apache.commons.io.FileUtils;
import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.watermark.WatermarkPlist;
import app.watermark.dialog.WatermarkPositionDialog;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMVectorView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.ColorConverter;
import watermark.WatermarkImages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;

public class VectorWatermarkActivity extends AppCompatActivity {

    /**
     * RGB of the chosen tint with full alpha; the tint slider supplies the alpha when both are
     * combined into vectorWatermark.tintColor, and a gray of 186 per channel is used until a color
     * is picked or restored.
     */
    public int tintColor = Color.rgb(186, 186, 186);
    /**
     * RGB of the chosen shadow color; the shadow slider's progress becomes its alpha in
     * vectorWatermark.shadowColor, and it is also the fallback when a color result carries no
     * responseColor extra.
     */
    public int shadowColor = Color.rgb(186, 186, 186);
    /**
     * Request code shared by both color pickers; onActivityResult tells tint from shadow by the
     * colorProperty extra, not by this code.
     */
    public int colorRequestCode = 1005;

    public TextView cancelExpandText;
    public TextView angleSignText;
    public EditText angleValueEdit;
    public View dividerLine5;
    public View dividerLine7;
    public View dividerLine8;
    public View dividerLine9;
    /**
     * Rotation in degrees, always the angle slider's progress minus 180.
     */
    public int angle = 0;
    public TextView tintSignText;
    public TextView shadowSignText;
    public View dividerLine10;
    public View dividerLine12;
    public View dividerLine13;
    public TextView doneExpandText;
    /**
     * Angle slider position, where 180 stands for 0 degrees, so a rotation of -90 is stored as 90.
     */
    public int angleProgress = 180;
    public TextView scaleSignText;
    public EditText scaleValueEdit;
    public TextView mirrorLabel;
    public TextView opacitySignText;

    /**
     * Copy of scaleSize taken in loadVectorFile's pre-draw listener and read only by
     * adjustPosition.
     */
    public int scaleValue = 0;
    /**
     * Intent extra "type"; the value "vectors", in any letter case, resets contrast when editing
     * and sets watermarkType on save.
     */
    public String type = "";
    public GradientDrawable opacityValueBackground;
    public SeekBar tintSeekBar;
    public TableRow shadowRow;
    public TextView tintValueText;
    public LinearLayout topBar;
    public LinearLayout topBarExpand;
    public LinearLayout feedbackLayout;
    public EditText nameEdit;
    /**
     * Scale slider position, restored from scaleSize in edit mode and set to the computed maximum
     * by loadVectorFile.
     */
    public int scaleProgress = 0;
    public ImageView eyeImage;
    public FrameLayout feedbackContainer;
    public Switch mirrorHorizontalSwitch;
    public Switch mirrorVerticalSwitch;
    public TextView shadowLabel;
    public TextView opacityValueText;
    public TextView positionValueText;
    public SeekBar scaleSeekBar;
    public SeekBar angleSeekBar;
    /**
     * Shadow slider position, used both as vectorWatermark.borderWidth and as the alpha of its
     * shadowColor.
     */
    public int shadowProgress = 0;
    public TextView opacityLabel;
    public TableRow pickPhotoRow;
    public LinearLayout settingPartLayout;
    public ScrollView scrollView;
    public TextView tintLabel;
    public TextView borderLabel;
    public ImageView mirrorVerticalIcon;

    private Handler handler = new Handler();

    public TextView settingLabel;
    public TableRow tintRow;
    public TableRow opacityRow;
    public TableRow scaleRow;
    public TableRow angleRow;

    public GradientDrawable scaleValueBackground;
    public TextView scaleLabel;
    public TextView nameLabel;
    public Button selectButton;
    public ImageView watermarkPreview;
    public GradientDrawable angleValueBackground;
    public TextView shadowValueText;
    public GradientDrawable shadowValueBackground;
    public TextView titleText;
    public GradientDrawable tintValueBackground;
    public SeekBar opacitySeekBar;
    public ImageView mirrorHorizontalIcon;
    public SeekBar shadowSeekBar;
    /**
     * Measured height of vectorWatermark, captured in loadVectorFile's pre-draw listener; the
     * scale listener and adjustPosition multiply it by a percentage over 100, and being static it
     * keeps the last measured size across instances.
     */
    public static int viewHeight;
    /**
     * Measured width of vectorWatermark, captured together with viewHeight.
     */
    public static int viewWidth;
    public RelativeLayout containerLayout;
    /**
     * Path of the SVG to save from, or in edit mode the watermark's plist; because it is static, a
     * value left by an earlier instance stays until doneClicked clears it after a new save, and an
     * empty value makes doneClicked close without saving.
     */
    public static String vectorFilePath = "";
    public ImageView warningIcon;
    /**
     * Intent extra "edit"; only the exact string "1" selects editing an existing watermark, and
     * any other value or null means a new one.
     */
    public String edit = null;
    /**
     * Views hidden by hideControls and shown again by showControls around each slider drag.
     */
    public ArrayList<View> panelViews = new ArrayList<>();
    public GradientDrawable settingValueBackground;
    /**
     * Set when loadVectorFile accepts a new path and cleared at the end of saveWatermarkFile; it
     * decides whether the picked SVG is copied over the stored one when the name is kept.
     */
    public boolean fileChanged = false;
    /**
     * Rotation target written by the angle listener and by snapAngle and then applied to
     * vectorWatermark.rotation; it starts at -1.
     */
    public static int snappedAngle = -1;
    /**
     * Toggled by the angle listener: it is set to -1 once it reaches 1 and then incremented, so
     * after each change it holds 1 and 0 in turn.
     */
    public static int angleChangeCount;
    public TextView graphicLabel;
    /**
     * Intent extra "iconIndex", a decimal position in WatermarkActivity.bannerTexts naming the
     * watermark whose SVG is previewed and, in edit mode, saved.
     */
    public String iconIndex = "";
    public String itemName;
    public TextView positionLabel;
    public SeekBar feedbackSeekBar;
    /**
     * Bitmap that the mirror switches and the shadow slider rebuild vectorWatermark's image from
     * on every change, so their effects are recomputed from it each time.
     */
    public static Bitmap sourceBitmap;

    public TextView vectorHintText;
    /**
     * Intent extra "index", a decimal position in bannerTexts; when present, vectorFilePath points
     * at that entry in the wmp folder.
     */
    public String index = null;
    public Bitmap previewBitmap = null;
    public TextView doneTextView;
    public TextView settingValueText;
    private ArrayList<Uri> photoURL = new ArrayList<>();

    /**
     * Copies the whole input to the output in chunks until read returns -1; neither stream is
     * flushed or closed here, so callers own both.
     */
    public static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        // The buffer is 1024 bytes below API level 11 and 2048 bytes otherwise; its size only
        // changes how many read and write calls are made.
        int bufferSize = Build.VERSION.SDK_INT < 11 ? 1024 : 2048;
        byte[] buffer = new byte[bufferSize];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                return;
            }
            outputStream.write(buffer, 0, read);
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_vector_watermark);
        // The system action bar is hidden, so only the bars defined in this layout show at the
        // top.
        getSupportActionBar().hide();
        Executors.newSingleThreadScheduledExecutor();

        topBarExpand = findViewById(ViewIds.top_bar_expand);
        doneExpandText = findViewById(ViewIds.tv_done_expand);
        cancelExpandText = findViewById(ViewIds.cancel_expand);

        scaleRow = findViewById(ViewIds.tr_scale);
        angleRow = findViewById(ViewIds.tr_angle);
        opacityRow = findViewById(ViewIds.tr_opacity);
        tintRow = findViewById(ViewIds.tr_tint);
        shadowRow = findViewById(ViewIds.tr_shadow);

        doneTextView = findViewById(ViewIds.tv_done);

        // Any of these extras may be null; index, iconIndex and edit are null-checked before their
        // first use.
        Intent getIntent = getIntent();
        edit = getIntent.getStringExtra("edit");
        type = getIntent.getStringExtra("type");
        index = getIntent.getStringExtra("index");
        iconIndex = getIntent.getStringExtra("iconIndex");
        itemName = getIntent.getStringExtra("name");

        // index is parsed as a decimal position in bannerTexts; a non-numeric or out-of-range
        // value is only printed, leaving vectorFilePath as it was and the Done label as the layout
        // sets it.
        if (index != null) {
            try {
                vectorFilePath = Helper.getWmpFolder(this) + "/" + WatermarkActivity.bannerTexts.get(Integer.parseInt(index));
                doneTextView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        topBar = findViewById(ViewIds.top_bar);
        titleText = findViewById(ViewIds.tv_title);
        containerLayout = findViewById(ViewIds.container);
        pickPhotoRow = findViewById(ViewIds.tr_pick_photo);

        feedbackContainer = findViewById(ViewIds.rl_setting_feedback_container);
        feedbackLayout = findViewById(ViewIds.rl_setting_feedback);
        feedbackSeekBar = findViewById(ViewIds.sb_setting_feedback);
        settingLabel = findViewById(ViewIds.tv_setting);
        settingValueText = findViewById(ViewIds.tv_setting_value);
        // These value views must have GradientDrawable backgrounds in the layout, or the casts
        // throw ClassCastException; white is their resting color, and the tint and shadow drags
        // paint this box with their color only until release.
        settingValueBackground = (GradientDrawable) settingValueText.getBackground();
        settingValueBackground.setColor(Color.WHITE);
        graphicLabel = findViewById(ViewIds.tv_graphic);
        selectButton = findViewById(ViewIds.btn_select);
        settingPartLayout = findViewById(ViewIds.layout_setting_part);

        LinearLayout linearLayout = findViewById(ViewIds.ll_img);
        watermarkPreview = findViewById(ViewIds.img_wm);

        warningIcon = findViewById(ViewIds.img_warning_icon);

        nameEdit = findViewById(ViewIds.et_name);
        nameLabel = findViewById(ViewIds.tv_name);

        if (index != null) {
            try {
                vectorFilePath = Helper.getWmpFolder(this) + "/" + WatermarkActivity.bannerTexts.get(Integer.parseInt(index));
                doneTextView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The name field starts with a unique name built from the localized default title; edit
        // mode replaces it with the "name" extra further down.
        nameEdit.setText(WatermarkActivity.makeUniqueName(getResources().getString(StringIds.vectorwatermarktitle_name)));

        scaleLabel = findViewById(ViewIds.tv_scale);
        scaleSeekBar = findViewById(ViewIds.sb_gwm_scale);

        scaleValueEdit = findViewById(ViewIds.et_scale_value);
        scaleValueBackground = (GradientDrawable) scaleValueEdit.getBackground();
        scaleValueBackground.setColor(Color.WHITE);
        scaleSignText = findViewById(ViewIds.tv_scale_per_sign);
        borderLabel = findViewById(ViewIds.tv_border);
        angleSeekBar = findViewById(ViewIds.sb_gwm_angle);

        angleValueEdit = findViewById(ViewIds.et_angle_value);
        angleValueBackground = (GradientDrawable) angleValueEdit.getBackground();
        angleValueBackground.setColor(Color.WHITE);
        angleSignText = findViewById(ViewIds.tv_angle_sign);
        mirrorLabel = findViewById(ViewIds.tv_mirror);
        mirrorHorizontalIcon = findViewById(ViewIds.img_mirror_horizontal);
        mirrorHorizontalSwitch = findViewById(ViewIds.swt_mirror_horizontal);
        mirrorVerticalIcon = findViewById(ViewIds.img_mirror_vertical);
        mirrorVerticalSwitch = findViewById(ViewIds.swt_mirror_vertical);

        opacityLabel = findViewById(ViewIds.tv_opacity);
        opacitySeekBar = findViewById(ViewIds.sb_gwm_opacity);

        opacityValueText = findViewById(ViewIds.tv_opacity_value);
        opacityValueBackground = (GradientDrawable) opacityValueText.getBackground();
        opacityValueBackground.setColor(Color.WHITE);
        opacitySignText = findViewById(ViewIds.tv_opacity_sign);
        dividerLine5 = findViewById(ViewIds.gwmf_line5);
        tintLabel = findViewById(ViewIds.tv_tint);
        tintSeekBar = findViewById(ViewIds.sb_gwm_tint);
        vectorHintText = findViewById(ViewIds.tv_vector_hint);

        shadowValueText = (TextView) findViewById(ViewIds.tv_shadow_value);
        shadowValueBackground = (GradientDrawable) shadowValueText.getBackground();
        shadowValueBackground.setColor(Color.WHITE);
        shadowSignText = findViewById(ViewIds.tv_shadow_sign);
        positionLabel = findViewById(ViewIds.tv_position);

        positionValueText = findViewById(ViewIds.tv_position_value);
        // The label shows the current vectorWatermark's horizontal and vertical position as
        // decoded by getPositionLabel.
        positionValueText.setText(getPositionLabel());
        dividerLine7 = findViewById(ViewIds.gwmf_line7);
        dividerLine8 = findViewById(ViewIds.gwmf_line8);
        dividerLine9 = findViewById(ViewIds.gwmf_line9);
        dividerLine10 = findViewById(ViewIds.gwmf_line10);
        dividerLine12 = findViewById(ViewIds.gwmf_line12);
        dividerLine13 = findViewById(ViewIds.gwmf_line13);

        tintValueText = findViewById(ViewIds.tv_tint_value);
        tintValueBackground = (GradientDrawable) tintValueText.getBackground();
        tintValueBackground.setColor(Color.WHITE);
        tintSignText = findViewById(ViewIds.tv_tint_sign);
        shadowLabel = findViewById(ViewIds.tv_shadow);
        shadowSeekBar = findViewById(ViewIds.sb_gwm_shadow);
        // Listeners are attached only further down, so this call and the edit-mode setProgress and
        // setChecked calls move the widgets without writing anything back into vectorWatermark.
        shadowSeekBar.setProgress(shadowProgress);


        eyeImage = findViewById(ViewIds.img_eye);

        scrollView = findViewById(ViewIds.sw_grphics_watermark);
        // hideControls and showControls walk this list, so any view that must vanish while a
        // slider is dragged has to be added here.
        panelViews.add(scaleSeekBar);
        panelViews.add(angleSeekBar);
        panelViews.add(opacitySeekBar);
        panelViews.add(tintSeekBar);
        panelViews.add(shadowSeekBar);
        panelViews.add(topBarExpand);
        panelViews.add(nameLabel);
        panelViews.add(nameEdit);
        panelViews.add(pickPhotoRow);
        panelViews.add(warningIcon);
        panelViews.add(graphicLabel);
        panelViews.add(selectButton);
        panelViews.add(vectorHintText);
        panelViews.add(watermarkPreview);
        panelViews.add(scaleLabel);
        panelViews.add(scaleValueEdit);
        panelViews.add(scaleSignText);
        panelViews.add(borderLabel);

        panelViews.add(angleValueEdit);
        panelViews.add(angleSignText);
        panelViews.add(mirrorLabel);
        panelViews.add(mirrorHorizontalSwitch);
        panelViews.add(mirrorVerticalSwitch);
        panelViews.add(mirrorHorizontalIcon);
        panelViews.add(mirrorVerticalIcon);
        panelViews.add(opacityLabel);
        panelViews.add(opacityValueText);
        panelViews.add(opacitySignText);
        panelViews.add(dividerLine5);
        panelViews.add(tintLabel);
        panelViews.add(tintValueText);
        panelViews.add(tintSignText);
        panelViews.add(shadowLabel);
        panelViews.add(shadowValueText);
        panelViews.add(shadowSignText);
        panelViews.add(dividerLine7);
        panelViews.add(dividerLine8);
        panelViews.add(dividerLine9);
        panelViews.add(positionLabel);
        panelViews.add(positionValueText);
        panelViews.add(dividerLine10);
        panelViews.add(dividerLine12);
        panelViews.add(dividerLine13);

        if (iconIndex != null) {
            try {
                String fileName = WatermarkActivity.bannerTexts.get(Integer.parseInt(iconIndex));
                // The stored name's extension is swapped for .svg and looked up in the
                // user-created folder, so "Logo.iwk4" becomes "Logo.svg". A parse failure or
                // file error shows the cross icon instead.
                String fileNameWithoutExtension = fileName.substring(0, fileName.lastIndexOf("."));
                String fileNameWithExtension = fileNameWithoutExtension + ".svg";
                String appStoragePath = Helper.getUserCreatedFolder(this) + "/" + fileNameWithExtension;
                File file = new File(appStoragePath);
                SVG svg;
                try (InputStream is = new FileInputStream(file)) {
                    svg = SVG.getFromInputStream(is);
                }
                Bitmap bm;
                // getDocumentWidth returns -1 when the SVG root gives no usable width; the
                // fallback is a square of 36 density-independent pixels, which is 72 px at density
                // 2.
                if (svg.getDocumentWidth() != -1) {
                    Log.d("newCode", "newCode");
                    bm = Bitmap.createBitmap((int) svg.getDocumentWidth(), (int) svg.getDocumentHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    Log.d("newCode", "newCode");
                    int size = (int) (36 * WatermarkActivity.appContext.getResources().getDisplayMetrics().density);
                    bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                }
                svg.renderToCanvas(new Canvas(bm));
                watermarkPreview.setImageBitmap(bm);
            } catch (SVGParseException | IOException e) {
                // Only SVG parse and I/O failures fall back to the cross icon; errors while
                // parsing iconIndex or reading bannerTexts are not caught by this block.
                e.printStackTrace();
                watermarkPreview.setImageResource(DrawableIds.cross_circle);
            }
        }
        // Edit mode fills the form from the live vectorWatermark, not from the plist on disk.
        if (edit != null && edit.equals("1")) {
            if (edit != null && edit.length() > 0) {
                nameEdit.setText(itemName);
            }
            try {

                // In edit mode the path points at the plist in the wmp folder for the entry
                // iconIndex names, and fileChanged stays false, so keeping the name on Done only
                // rewrites the plist.
                vectorFilePath = Helper.getWmpFolder(this) + "/" + WatermarkActivity.bannerTexts.get(Integer.parseInt(iconIndex));
                doneTextView.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Alpha from 0 to 255 is shown as a truncated percentage: 128 becomes 50 and 255
            // becomes 100.
            int seekAlpha = (int) ((((float) WatermarkActivity.vectorWatermark.alpha) / 255.0f) * 100.0f);
            String pp = Integer.toString(seekAlpha);

            opacityValueText.setText(pp);

            // Every branch gives rotation plus 180, so -30 becomes 150, 45 becomes 225 and 0
            // becomes 180.
            if (WatermarkActivity.vectorWatermark.rotation == 0) {
                angleProgress = 180;
            } else if (WatermarkActivity.vectorWatermark.rotation < 0) {
                angleProgress = WatermarkActivity.vectorWatermark.rotation + 180;
            } else if (WatermarkActivity.vectorWatermark.rotation > 0) {
                angleProgress = WatermarkActivity.vectorWatermark.rotation + 180;
            }
            angleSeekBar.setProgress(angleProgress);
            angleValueEdit.setText(WatermarkActivity.vectorWatermark.rotation + "");

            // For the "vectors" type a contrast of -1 is replaced by 0 before the sliders are set.
            if (type.equalsIgnoreCase("vectors")) {
                if (WatermarkActivity.vectorWatermark.contrast == -1) {
                    WatermarkActivity.vectorWatermark.contrast = 0;
                }

                if (WatermarkActivity.vectorWatermark.contrast == -1) {
                    WatermarkActivity.vectorWatermark.contrast = 0;

                }
                if (WatermarkActivity.vectorWatermark.getbrushSizeValue() != -1) {
                    String fileName2 = WatermarkActivity.bannerTexts.get(Integer.parseInt(iconIndex));
                    String fileNameWithoutExtension2 = fileName2.substring(0, fileName2.lastIndexOf("."));
                }
            }
            // The opacity slider holds the raw alpha from 0 to 255, while the text beside it shows
            // the percentage computed above.
            opacitySeekBar.setProgress(WatermarkActivity.vectorWatermark.alpha);
            // borderWidth is restored as the shadow slider position; the shadow listener also uses
            // that value as the shadow's alpha.
            shadowSeekBar.setProgress(WatermarkActivity.vectorWatermark.borderWidth);

            // A negative scaleSize leaves scaleProgress at its earlier value, while the text field
            // still shows the negative number.
            if (WatermarkActivity.vectorWatermark.scaleSize == 0) {
                scaleProgress = 0;
            } else if (WatermarkActivity.vectorWatermark.scaleSize > 0) {
                scaleProgress = WatermarkActivity.vectorWatermark.scaleSize;
            }
            scaleSeekBar.setProgress(scaleProgress);
            scaleValueEdit.setText("" + WatermarkActivity.vectorWatermark.scaleSize);

            // Only the string "0" turns a switch off; any other value, such as "1", turns it on.
            if (WatermarkActivity.vectorWatermark.mirrorHorizontal.equals("0")) {
                mirrorHorizontalSwitch.setChecked(false);
            } else {
                mirrorHorizontalSwitch.setChecked(true);
            }

            if (WatermarkActivity.vectorWatermark.mirrorVertical.equals("0")) {
                mirrorVerticalSwitch.setChecked(false);
            } else {
                mirrorVerticalSwitch.setChecked(true);
            }

            // spacing is restored as the tint slider position; the tint listener also uses it as
            // the alpha of the tint color.
            tintSeekBar.setProgress(WatermarkActivity.vectorWatermark.spacing);

            // Only RGB is kept here, because the alpha comes from the shadow and tint sliders. The
            // field shadowColor is filled from the view's shadowColor, and tintColor from the
            // view's tintColor.
            shadowColor = Color.rgb(Color.red(WatermarkActivity.vectorWatermark.shadowColor), Color.green(WatermarkActivity.vectorWatermark.shadowColor), Color.blue(WatermarkActivity.vectorWatermark.shadowColor));
            shadowValueBackground.setColor(shadowColor);

            tintColor = Color.rgb(Color.red(WatermarkActivity.vectorWatermark.tintColor), Color.green(WatermarkActivity.vectorWatermark.tintColor), Color.blue(WatermarkActivity.vectorWatermark.tintColor));
            tintValueBackground.setColor(tintColor);

            // With a watermark already present, the settings area is made transparent and the eye
            // preview is enabled at once instead of after a file is loaded.
            settingPartLayout.setBackgroundColor(Color.TRANSPARENT);
            eyeImage.setEnabled(true);
        } else {
            // For a new watermark the controls stay disabled until loadVectorFile's pre-draw
            // listener calls enableControls.
            disableControls();
            eyeImage.setEnabled(false);
        }

        // Tapping the end compound drawable clears the name and opens the keyboard; the layout
        // must give nameEdit a drawable at index 2, or getBounds is called on null.
        nameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The hit zone is the rightmost strip as wide as the drawable: in a 600 px
                    // field with a 48 px icon, releases at x 552 or more count.
                    if (event.getX() >= (nameEdit.getWidth() - nameEdit.getCompoundDrawables()[2].getBounds().width())) {
                        nameEdit.setText("");
                        nameEdit.requestFocus();
                        InputMethodManager imgr = (InputMethodManager) VectorWatermarkActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imgr.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);

                        // Returning true consumes the release so EditText does not also handle it;
                        // every other touch returns false and behaves normally.
                        return true;
                    }
                }
                return false;
            }
        });
        scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                feedbackSeekBar.setProgress(progress);

                // Progress is a percentage of the measured view size: with viewWidth 400,
                // viewHeight 300 and progress 50 the new image is 200 by 150.
                double aa = progress;
                Double.isNaN(aa);
                double aaa = aa * 0.01d;

                double bb = viewHeight;
                Double.isNaN(bb);
                int newImageHeight = (int) (bb * aaa);

                double cc = viewWidth;
                Double.isNaN(cc);
                int newImageWidth = (int) (aaa * cc);

                int minWidth = 20;
                int minHeight = 20;

                // A size under 20 px on either side is ignored, so scaleSize and the layout keep
                // their last accepted values while the slider itself still moves.
                if (newImageHeight >= minHeight && newImageWidth >= minWidth) {
                    WatermarkActivity.vectorWatermark.scaleSize = progress;
                    scaleValueEdit.setSelection(scaleValueEdit.getText().length());
                    settingValueText.setText(WatermarkActivity.vectorWatermark.scaleSize + "");

                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
                    // Enlarge the view so the image still fits when rotated
                    int longestEdge = (int) Math.ceil(Math.sqrt(Math.pow((double) newImageWidth, 2.0d) + Math.pow((double) newImageHeight, 2.0d)));
                    // Halving and doubling with integer division rounds the border down to an even
                    // number; for 200 by 150 the diagonal is 250, the border 50 and the box 250 by
                    // 200.
                    int borderSize = (longestEdge - newImageWidth) / 2 * 2;
                    int lp2Width = newImageWidth + borderSize;
                    int lp2Height = newImageHeight + borderSize;
                    int rightMargin = 0;
                    int bottomMargin = 0;

                    WMVectorView ivImage = WatermarkActivity.vectorWatermark;

                    // rWidth and rHeight are where the box's right and bottom edges would land
                    // when it is placed at dragX and dragY.
                    int rWidth = ivImage.dragX + lp2Width;
                    int rHeight = ivImage.dragY + lp2Height;

                    // An overflow becomes a negative right or bottom margin: dragX 300 with a 250
                    // px box in a 500 px wide preview gives -50.
                    if (rWidth > WatermarkActivity.previewImage.getWidth()) {
                        rightMargin = WatermarkActivity.previewImage.getWidth() - rWidth;
                    }
                    if (rHeight > WatermarkActivity.previewImage.getHeight()) {
                        bottomMargin = WatermarkActivity.previewImage.getHeight() - rHeight;
                    }
                    // The box is made square on its longer side so the image fits at any rotation;
                    // 250 by 200 becomes 250 by 250.
                    if (lp2Width > lp2Height) {
                        lp2.width = lp2Width;
                        lp2.height = lp2Width;
                    } else {
                        lp2.width = lp2Height;
                        lp2.height = lp2Height;
                    }
                    ivImage = WatermarkActivity.vectorWatermark;

                    lp2.setMargins(ivImage.dragX, ivImage.dragY, rightMargin, bottomMargin);
                    WatermarkActivity.vectorWatermark.setLayoutParams(lp2);
                    WatermarkActivity.vectorWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ivImage = WatermarkActivity.vectorWatermark;
                    // The rotation is reapplied around the view's current pivot, and invalidate
                    // asks for a redraw at the new size.
                    ivImage.transformMatrix.setRotate(ivImage.rotation, ivImage.getPivotX(), WatermarkActivity.vectorWatermark.getPivotY());
                    WatermarkActivity.vectorWatermark.invalidate();
                }
            }


            // Starting a drag shows Done, makes the container transparent, hides the panel and
            // lays the floating feedback slider over the scale row with the scale label.
            public void onStartTrackingTouch(SeekBar seekBar) {
                doneTextView.setVisibility(View.VISIBLE);
                containerLayout.setBackgroundColor(Color.TRANSPARENT);
                hideControls(0);
                showSliderPanel(scaleSeekBar, scaleRow);
                settingLabel.setText(getResources().getString(StringIds.gwmf_lbl_scale));

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the text field gets the last accepted scaleSize, which lags behind
                // the slider if its final position fell under the 20 px minimum.
                scaleValueEdit.setText(WatermarkActivity.vectorWatermark.scaleSize + "");

                containerLayout.setBackgroundColor(Color.WHITE);
                showControls();
                feedbackContainer.setVisibility(View.GONE);
            }
        });


        class AngleSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean flag) {
                feedbackSeekBar.setProgress(progress);

                angleProgress = progress;
                // Progress 0 gives -180 degrees and progress 180 gives 0.
                angle = angleProgress - 180;
                WatermarkActivity.vectorWatermark.rotation = angle;
                // This text is overwritten by snapAngle whenever the angle falls inside a snap
                // zone.
                angleValueEdit.setText(WatermarkActivity.vectorWatermark.rotation + "");
                angleValueEdit.setSelection(angleValueEdit.getText().length());
                settingValueText.setText(angle + "");
                // On every second change the raw angle becomes the rotation target
                if (angleChangeCount >= 1) {
                    snappedAngle = angle;
                    angleChangeCount = -1;
                }
                angleChangeCount++;
                // snapAngle returns true inside a snap zone, with the snapped angle, and outside
                // those zones, with the angle itself in snappedAngle.
                if (snapAngle(angle)) {
                    // The view therefore turns to the snapped angle while settingValueText keeps
                    // the raw one: progress 220 gives an angle and label of 40, and a rotation and
                    // text field of 45.
                    WatermarkActivity.vectorWatermark.rotation = snappedAngle;
                    WMVectorView ivImage = WatermarkActivity.vectorWatermark;
                    ivImage.transformMatrix.setRotate(snappedAngle, ivImage.getPivotX(), WatermarkActivity.vectorWatermark.getPivotY());
                    WatermarkActivity.vectorWatermark.invalidate();
                }
            }

            /**
             * Same drag setup as the scale slider, with the floating slider placed over the angle
             * row.
             */
            public void onStartTrackingTouch(SeekBar seekBar) {
                doneTextView.setVisibility(View.VISIBLE);

                containerLayout.setBackgroundColor(Color.TRANSPARENT);
                hideControls(1);
                showSliderPanel(angleSeekBar, angleRow);
                settingLabel.setText(getResources().getString(StringIds.gwmf_lbl_angle));

            }

            /**
             * Release does not rewrite angleValueEdit, because onProgressChanged and snapAngle
             * have already set it.
             */
            public void onStopTrackingTouch(SeekBar seekBar) {
                containerLayout.setBackgroundColor(Color.WHITE);
                showControls();
                feedbackContainer.setVisibility(View.GONE);
            }
        }
        angleSeekBar.setOnSeekBarChangeListener(new AngleSeekBarChangeListener());

        // Any finger lift over the scroll view restores the panel and hides the floating slider;
        // returning false lets the scroll view scroll as usual.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    containerLayout.setBackgroundColor(Color.WHITE);
                    showControls();
                    feedbackContainer.setVisibility(View.GONE);
                }
                return false;
            }
        });

        // Touch listeners run before the SeekBar's own handling; returning false keeps dragging
        // working, while DOWN hides the panel as soon as the finger lands and UP restores it.
        scaleSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        containerLayout.setBackgroundColor(Color.TRANSPARENT);
                        hideControls(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        containerLayout.setBackgroundColor(Color.WHITE);
                        showControls();
                        feedbackContainer.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        angleSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        containerLayout.setBackgroundColor(Color.TRANSPARENT);
                        hideControls(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        containerLayout.setBackgroundColor(Color.WHITE);
                        showControls();
                        feedbackContainer.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        mirrorHorizontalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // mirrorHorizontal holds the horizontal mirror flag and mirrorVertical the vertical one,
                    // with "1" meaning on. The bitmap is built from sourceBitmap with both flags
                    // every time, so toggling replaces the flips rather than adding to them.
                    WatermarkActivity.vectorWatermark.mirrorHorizontal = "1";
                    WatermarkActivity.vectorWatermark.setImageBitmap(WatermarkImages.flipBitmap(sourceBitmap, WatermarkActivity.vectorWatermark.mirrorHorizontal, WatermarkActivity.vectorWatermark.mirrorVertical));
                    doneTextView.setVisibility(View.VISIBLE);
                }
                else {
                    WatermarkActivity.vectorWatermark.mirrorHorizontal = "0";
                    WatermarkActivity.vectorWatermark.setImageBitmap(WatermarkImages.flipBitmap(sourceBitmap, WatermarkActivity.vectorWatermark.mirrorHorizontal, WatermarkActivity.vectorWatermark.mirrorVertical));
                    doneTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        mirrorVerticalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    WatermarkActivity.vectorWatermark.mirrorVertical = "1";
                    WatermarkActivity.vectorWatermark.setImageBitmap(WatermarkImages.flipBitmap(sourceBitmap, WatermarkActivity.vectorWatermark.mirrorHorizontal, WatermarkActivity.vectorWatermark.mirrorVertical));
                    doneTextView.setVisibility(View.VISIBLE);

                }
                else {
                    WatermarkActivity.vectorWatermark.mirrorVertical = "0";
                    WatermarkActivity.vectorWatermark.setImageBitmap(WatermarkImages.flipBitmap(sourceBitmap, WatermarkActivity.vectorWatermark.mirrorHorizontal, WatermarkActivity.vectorWatermark.mirrorVertical));
                    doneTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                feedbackSeekBar.setProgress(progress);

                // Alpha is stored as the raw progress, and the percentage below is truncated, so
                // progress 200 is shown as 78.
                WatermarkActivity.vectorWatermark.alpha = progress;

                int seekAlpha = (int) ((((float) progress) / 255.0f) * 100.0f);
                String pp = Integer.toString(seekAlpha);

                opacityValueText.setText(pp);
                settingValueText.setText(pp);
                // setAlpha applies the value to the image at once, so the preview fades while the
                // slider moves.
                WatermarkActivity.vectorWatermark.setAlpha(progress);

                // While tint is on, that is while spacing is above 0, the tint filter is set again
                // from the stored tintColor.
                if (WatermarkActivity.vectorWatermark.spacing > 0) {
                    WatermarkActivity.vectorWatermark.getDrawable().setColorFilter(WatermarkActivity.vectorWatermark.tintColor, PorterDuff.Mode.MULTIPLY);

                }
            }

            // Same drag setup as the scale slider, over the opacity row.
            public void onStartTrackingTouch(SeekBar seekBar) {
                doneTextView.setVisibility(View.VISIBLE);

                containerLayout.setBackgroundColor(Color.TRANSPARENT);
                hideControls(2);
                showSliderPanel(opacitySeekBar, opacityRow);
                settingLabel.setText(getResources().getString(StringIds.gwmf_lbl_opacity));

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                containerLayout.setBackgroundColor(Color.WHITE);
                showControls();
                feedbackContainer.setVisibility(View.GONE);
            }
        });


        opacitySeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        containerLayout.setBackgroundColor(Color.TRANSPARENT);
                        hideControls(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        containerLayout.setBackgroundColor(Color.WHITE);
                        showControls();
                        feedbackContainer.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        tintSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                feedbackSeekBar.setProgress(progress);

                // The slider position becomes the tint's alpha over the RGB picked earlier, and
                // spacing stores the same position.
                WatermarkActivity.vectorWatermark.tintColor = Color.argb(progress, Color.red(tintColor), Color.green(tintColor), Color.blue(tintColor));
                WatermarkActivity.vectorWatermark.spacing = progress;
                PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
                PorterDuffColorFilter filter = new PorterDuffColorFilter(WatermarkActivity.vectorWatermark.tintColor, mode);

                // Below 10 the tint counts as off: spacing is forced to 0 and the filter removed,
                // so progress 7 clears the tint even though tintColor keeps alpha 7.
                if (WatermarkActivity.vectorWatermark.spacing < 10) {
                    WatermarkActivity.vectorWatermark.spacing = 0;
                    WatermarkActivity.vectorWatermark.getDrawable().clearColorFilter();
                } else {

                    WatermarkActivity.vectorWatermark.getDrawable().setColorFilter(filter);

                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                doneTextView.setVisibility(View.VISIBLE);

                containerLayout.setBackgroundColor(Color.TRANSPARENT);
                hideControls(3);
                showSliderPanel(tintSeekBar, tintRow);
                settingLabel.setText(getResources().getString(StringIds.gwmf_lbl_tint));
                // During a tint drag the floating value box shows the tint color instead of a
                // number.
                settingValueText.setText("");
                settingValueBackground.setColor(tintColor);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                containerLayout.setBackgroundColor(Color.WHITE);
                showControls();
                // Release puts the value box back to white, its resting color.
                settingValueBackground.setColor(Color.WHITE);

                feedbackContainer.setVisibility(View.GONE);
            }
        });

        tintSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        containerLayout.setBackgroundColor(Color.TRANSPARENT);
                        hideControls(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        containerLayout.setBackgroundColor(Color.WHITE);
                        showControls();
                        feedbackContainer.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });


        class ShadowSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                feedbackSeekBar.setProgress(progress);

                shadowProgress = progress;

                // The shadow slider drives both borderWidth and the alpha of shadowColor; progress
                // 0 leaves a fully transparent shadow.
                WatermarkActivity.vectorWatermark.borderWidth = shadowProgress;
                WatermarkActivity.vectorWatermark.shadowColor = Color.argb(shadowProgress, Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor));
                WMVectorView ivImage = WatermarkActivity.vectorWatermark;

                // Each change replaces vectorWatermark's bitmap with a shadowed copy of
                // sourceBitmap, whose shadow color carries the slider position as alpha.
                ivImage.setImageBitmap(WatermarkImages.createBlurredShadow(sourceBitmap, sourceBitmap.getHeight(), sourceBitmap.getWidth(), WatermarkActivity.vectorWatermark.shadowColor, 5, 10.0f, 10.0f));
                // setImageBitmap gives the view a new drawable, so the tint filter held by the old
                // drawable has to be set again.
                if (WatermarkActivity.vectorWatermark.spacing > 0) {
                    WatermarkActivity.vectorWatermark.getDrawable().setColorFilter(WatermarkActivity.vectorWatermark.tintColor, PorterDuff.Mode.MULTIPLY);

                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                doneTextView.setVisibility(View.VISIBLE);

                containerLayout.setBackgroundColor(Color.TRANSPARENT);
                hideControls(View.INVISIBLE);
                showSliderPanel(shadowSeekBar, shadowRow);
                settingLabel.setText(getResources().getString(StringIds.gwmf_lbl_shadow));
                settingValueText.setText("");
                // During a shadow drag the floating value box shows the shadow color instead of a
                // number.
                settingValueBackground.setColor(shadowColor);
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                containerLayout.setBackgroundColor(Color.WHITE);
                showControls();
                feedbackContainer.setVisibility(View.GONE);
                settingValueBackground.setColor(Color.WHITE);
            }
        }
        shadowSeekBar.setOnSeekBarChangeListener(new ShadowSeekBarChangeListener());
        shadowSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        containerLayout.setBackgroundColor(Color.TRANSPARENT);
                        hideControls(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        containerLayout.setBackgroundColor(Color.WHITE);
                        showControls();
                        feedbackContainer.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        // Holding the eye icon hides the panel and the container background for a full preview;
        // CANCEL is handled like UP so the panel returns even when the gesture is taken away, and
        // returning true keeps the later events of the gesture coming here.
        eyeImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        containerLayout.setBackgroundColor(Color.TRANSPARENT);
                        hideControls(View.INVISIBLE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        containerLayout.setBackgroundColor(Color.WHITE);
                        showControls();
                        feedbackContainer.setVisibility(View.GONE);
                        break;
                }

                return true;
            }
        });

        panelViews.add(scaleSeekBar);
        panelViews.add(angleSeekBar);
        panelViews.add(opacitySeekBar);
        panelViews.add(tintSeekBar);
        panelViews.add(shadowSeekBar);
        panelViews.add(topBarExpand);
        panelViews.add(nameLabel);
        panelViews.add(nameEdit);
        panelViews.add(graphicLabel);
        panelViews.add(selectButton);
        panelViews.add(watermarkPreview);
        panelViews.add(pickPhotoRow);
        panelViews.add(warningIcon);
        panelViews.add(vectorHintText);
        panelViews.add(scaleLabel);
        panelViews.add(scaleValueEdit);
        panelViews.add(scaleSignText);
        panelViews.add(borderLabel);

        panelViews.add(angleValueEdit);
        panelViews.add(angleSignText);
        panelViews.add(mirrorLabel);
        panelViews.add(mirrorHorizontalSwitch);
        panelViews.add(mirrorVerticalSwitch);
        panelViews.add(mirrorHorizontalIcon);
        panelViews.add(mirrorVerticalIcon);
        panelViews.add(opacityLabel);
        panelViews.add(opacityValueText);
        panelViews.add(opacitySignText);
        panelViews.add(dividerLine5);
        panelViews.add(tintLabel);
        panelViews.add(tintValueText);
        panelViews.add(tintSignText);
        panelViews.add(shadowLabel);
        panelViews.add(shadowValueText);
        panelViews.add(shadowSignText);
        panelViews.add(dividerLine7);
        panelViews.add(dividerLine8);
        panelViews.add(dividerLine9);
        panelViews.add(positionLabel);
        panelViews.add(positionValueText);
        panelViews.add(dividerLine10);
        panelViews.add(dividerLine12);
        panelViews.add(dividerLine13);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Back behaves like Cancel, so a new, unsaved watermark view is removed before the activity
     * closes.
     */
    @Override
    public void onBackPressed() {
        cancelClicked(null);
    }

    /**
     * Keeping the current watermarkName, compared case-insensitively, never counts as taken. Any other name
     * is taken only if bannerTexts holds exactly name + ".iwk4", so the list check is
     * case-sensitive.
     */
    public boolean isWatermarkNameTaken(String name) {
        boolean taken = true;
        if (!WatermarkActivity.vectorWatermark.watermarkName.equalsIgnoreCase(name)) {
            if (!WatermarkActivity.bannerTexts.contains(name + ".iwk4")) {
                taken = false;
            }
            return taken;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1004 is the request code used by pickPhoto. A missing or empty Uri
        // leaves the current file untouched.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            System.gc();
            Log.d("RCVector", "Vector Request");
            // Done in the listing or gallery screen answers RESULT_OK without an Intent.
            if (intent == null) {
                return;
            }
            String selectedSVG = intent.getStringExtra("selectedSVG");
            Uri data = intent.getData();

            if (data == null) {
                return;
            }

            if (data == Uri.EMPTY) {
                return;
            }
            // The Uri's string form is used as a file path; loadVectorFile rejects any value
            // without a "/".
            vectorFilePath = data.toString();
            loadVectorFile(requestCode);
        } else {
            // Results for any other request code are ignored.
            if (requestCode != this.colorRequestCode) {
                return;
            }
            if (resultCode == RESULT_OK) {
                Log.d("RCColor", "Color Request");
                // The default is shadowColor even for a tint result, so a result without this
                // extra gives the tint the current shadow color.
                int responseColor = intent.getIntExtra("responseColor", this.shadowColor);
                String stringExtra = intent.getStringExtra("colorProperty");
                // Only "shadowColor" and "tintColor" are acted on; any other colorProperty is
                // ignored.
                if (!stringExtra.equals("shadowColor")) {
                    if (stringExtra.equals("tintColor")) {
                        doneTextView.setVisibility(View.VISIBLE);
                        // tintColor is set before setProgress, so the tint listener that
                        // setProgress(128) starts already builds its filter from the new color.
                        this.tintColor = responseColor;
                        // After the tint listener, spacing is either 0 or at least 10, so a value
                        // below 3 means tint is off; it is then raised to 128 so the new color
                        // shows at once.
                        if (WatermarkActivity.vectorWatermark.spacing < 3) {
                            this.tintSeekBar.setProgress(128);
                        }
                        PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
                        WMVectorView ivImage = WatermarkActivity.vectorWatermark;
                        // The alpha comes from spacing, which is 128 after the raise above or the
                        // existing strength otherwise.
                        ivImage.tintColor = Color.argb(ivImage.spacing, Color.red(this.tintColor), Color.green(this.tintColor), Color.blue(this.tintColor));
                        PorterDuffColorFilter filter = new PorterDuffColorFilter(WatermarkActivity.vectorWatermark.tintColor, mode);
                        WatermarkActivity.vectorWatermark.getDrawable().setColorFilter(filter);
                        this.tintValueBackground.setColor(this.tintColor);
                    }
                } else {
                    doneTextView.setVisibility(View.VISIBLE);
                    this.shadowColor = responseColor;
                    WMVectorView ivImage2 = WatermarkActivity.vectorWatermark;
                    // The new shadow color takes its alpha from borderWidth, the shadow slider
                    // position; the shadow bitmap itself is rebuilt only by the shadow slider
                    // listener.
                    ivImage2.shadowColor = Color.argb(ivImage2.borderWidth, Color.red(responseColor), Color.green(this.shadowColor), Color.blue(this.shadowColor));
                    this.shadowValueBackground.setColor(this.shadowColor);
                }
            }
        }
    }

    public final void loadVectorFile(int requestCode) {
        // A path must be non-null, non-empty and contain "/"; anything else only shows a general
        // error toast and leaves the form unchanged.
        if (vectorFilePath == null || vectorFilePath.isEmpty() || !vectorFilePath.contains("/")) {
            Toast.makeText(getApplicationContext(), getString(StringIds.general_error2), Toast.LENGTH_LONG).show();

        } else {
            fileChanged = true;
            // The pre-draw listener runs at the first draw after the watermark has been added and
            // measured, the earliest point where getMeasuredWidth and getMeasuredHeight hold real
            // sizes.
            WatermarkActivity.vectorWatermark.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                public boolean onPreDraw() {
                    enableControls();
                    eyeImage.setEnabled(true);
                    viewHeight = WatermarkActivity.vectorWatermark.getMeasuredHeight();
                    viewWidth = WatermarkActivity.vectorWatermark.getMeasuredWidth();

                    int maxSize = viewHeight > viewWidth ? viewHeight : viewWidth;
                    Log.d("iWatermark+", "maxSize=" + maxSize);
                    if (maxSize > 0) {
                        // The scale is chosen so the larger side comes out near 200 px: a 400 px
                        // view gives 50 and a 300 px view gives 66 by integer division; a size of
                        // 0 skips this and keeps the previous scaleSize.
                        WatermarkActivity.vectorWatermark.scaleSize = 20000 / maxSize;
                        // Listeners are attached by now, so setProgress also runs the scale
                        // listener, which resizes the view from the just-measured viewWidth and
                        // viewHeight.
                        scaleSeekBar.setProgress(WatermarkActivity.vectorWatermark.scaleSize);
                        scaleValueEdit.setText(WatermarkActivity.vectorWatermark.scaleSize + "");
                    }
                    // scaleValue has to be set before adjustPosition, which reads it.
                    scaleValue = WatermarkActivity.vectorWatermark.scaleSize;
                    adjustPosition();

                    WatermarkActivity.vectorWatermark.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this frame's draw, so the layout changes made above
                    // show from the next frame.
                    return false;
                }
            });
            WatermarkActivity.addVectorWatermark(vectorFilePath);
            settingPartLayout.setBackgroundColor(Color.TRANSPARENT);
            try {
                // The preview width bounds how many times the document width may be multiplied.
                int maxScaleValueInPx = (int) ((float) WatermarkActivity.instance.previewWidth);
                int maxScaleValueInPx2 = (int) (((float) WatermarkActivity.instance.previewHeight) * 0.5f);

                SVG svg;
                try (InputStream is = new FileInputStream(vectorFilePath)) {
                    svg = SVG.getFromInputStream(is);
                }
                int fWidth = (int) (svg.getDocumentWidth());
                int fHeight = (int) (svg.getDocumentHeight());
                // Largest multiple (up to 8) of the document width that still fits
                int scaleFactor = 1;
                // With a 100 px wide document and a 350 px preview the loop passes 1, 2 and 3 and
                // stops at 4, so the maximum and the start value become 400; a document width of
                // -1 or 0 always fits, so the loop runs to 9 and gives 900.
                while (scaleFactor <= 8 && fWidth * scaleFactor <= maxScaleValueInPx) {
                    scaleFactor++;
                }
                int maxProgress = scaleFactor * 100;

                scaleSeekBar.setMax(maxProgress);
                scaleProgress = maxProgress;
                // This start value is replaced by the pre-draw listener's value when that listener
                // runs on the first draw with a non-zero size.
                WatermarkActivity.vectorWatermark.scaleSize = scaleProgress;

                scaleSeekBar.setProgress(scaleProgress);
                scaleValueEdit.setText(WatermarkActivity.vectorWatermark.scaleSize + "");
            } catch (SVGParseException e) {
                // A parse or read failure skips only the slider range update; loading continues
                // below.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The spinner is set first, but the SVG below is rendered on this thread, so it is
            // replaced before the screen next draws.
            watermarkPreview.setImageResource(DrawableIds.ic_loading_spinner);

            try {
                SVG svg;
                try (InputStream is = new FileInputStream(vectorFilePath)) {
                    svg = SVG.getFromInputStream(is);
                }
                Bitmap bm;
                if (svg.getDocumentWidth() != -1) {
                    Log.d("newCode", "newCode");
                    bm = Bitmap.createBitmap((int) svg.getDocumentWidth(), (int) svg.getDocumentHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    Log.d("newCode", "newCode");
                    int size = (int) (36 * WatermarkActivity.appContext.getResources().getDisplayMetrics().density);
                    bm = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                }
                svg.renderToCanvas(new Canvas(bm));
                watermarkPreview.setImageBitmap(bm);
            } catch (SVGParseException | IOException e) {
                e.printStackTrace();
                watermarkPreview.setImageResource(DrawableIds.cross_circle);
            }
            doneTextView.setVisibility(View.VISIBLE);
            WatermarkActivity.addVectorWatermark(vectorFilePath);
        }

    }

    /**
     * Copies source to destination byte for byte; every exception is printed and swallowed, so the
     * try blocks around its callers never see a copy failure.
     */
    public static void copyFile(String source, String destination){
        WatermarkActivity.appContext.getAssets();
        InputStream in = null;
        OutputStream out = null;
        try {

            in = new FileInputStream(source);
            Log.d("inputstream", ":" + in);
            Log.d("sourcepath", ":" + source);
            File outputPathFile = new File(destination);
            Log.d("outputPathFile", ":" + outputPathFile);

            Log.d("wmImagePath", ":" + destination);
            // The destination folder is only checked and logged, never created; if it is missing,
            // opening the output fails and the error is printed.
            File dirAsFile = new File(outputPathFile.getAbsolutePath()).getParentFile();
            if (dirAsFile.exists()) {
                Log.d("dirAsFile", "" + dirAsFile.getName());
            }

            out = new FileOutputStream(destination);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("WrongConstant")
    public void saveWatermarkFile(String name) {
        // This writes name.iwk4 in the wmp folder and name.svg in the user-created folder. A new
        // name with a non-empty watermarkName replaces the old entry; an empty watermarkName means a new watermark,
        // which is also made current and added to vectorWatermarks. Keeping the name recopies the
        // SVG only when fileChanged is set.
        String wmpFolder = Helper.getWmpFolder(this);
        String getUserCreatedFolder = Helper.getUserCreatedFolder(this);
        String previousName = WatermarkActivity.vectorWatermark.watermarkName;
        // Both files are named after the new name: the plist in the wmp folder and the SVG in the
        // user-created folder.
        String plistPath = wmpFolder + "/" + name + ".iwk4";
        String svgPath = getUserCreatedFolder + "/" + name + ".svg";
        Log.d("getWMImagesStorage: ",  svgPath);

        // The comparison ignores case, so "Logo" and "logo" count as the same name and changing
        // only the case keeps the old files.
        if (!WatermarkActivity.vectorWatermark.watermarkName.equalsIgnoreCase(name)) {
            if (WatermarkActivity.vectorWatermark.watermarkName.length() > 0) {
                try {
                    // A rename without a newly picked file copies the watermark's own SVG; in edit
                    // mode vectorFilePath is its plist.
                    copyFile(fileChanged ? vectorFilePath : getUserCreatedFolder + "/" + previousName + ".svg", svgPath);
                } catch (Exception e) {
                    Log.d("iWatermark+", e.getMessage());
                }
                // The new name goes to the front of bannerTexts and the list order is saved;
                // colorNames swaps the old name for the new one, while bannerTexts only gains the
                // new entry.
                WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
                Helper.saveDragList();
                java.util.List arrayList = WatermarkActivity.colorNames;
                arrayList.remove(WatermarkActivity.vectorWatermark.watermarkName + ".iwk4");
                WatermarkActivity.colorNames.add(name + ".iwk4");
            } else {
                try {
                    copyFile(vectorFilePath, svgPath);
                } catch (Exception e) {
                    Log.d("iWatermark+", e.getMessage());
                }
                // A new watermark becomes the current one: its name, the edit type and its place
                // in vectorWatermarks are recorded, and lastFont is set to "0".
                WatermarkActivity.lastFont = "0";
                WatermarkActivity.currentWatermarkName = name + ".iwk4";
                WatermarkActivity.editType = this.type;
                WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
                Helper.saveDragList();
                WatermarkActivity.colorNames.add(name + ".iwk4");
                WatermarkActivity.vectorWatermarks.add(WatermarkActivity.vectorWatermark);
            }
            // The edit icon and count badge follow the size of colorNames: with at least one name
            // the normal icon and the count show, otherwise the gray icon and no count.
            if (WatermarkActivity.colorNames.size() > 0) {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText("" + WatermarkActivity.colorNames.size());
            } else {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
        } else if (this.fileChanged) {
            // FileUtils.copyFile throws on failure, which is caught here and logged with its
            // message.
            try {
                FileUtils.copyFile(new File(vectorFilePath), new File(svgPath));
            } catch (Exception e) {
                Log.d("iWatermark+", e.getMessage());
            }
        }
        // Both branches end here: the view is shown and takes the new name, type and file name.
        WatermarkActivity.vectorWatermark.setVisibility(View.VISIBLE);
        WatermarkActivity.vectorWatermark.watermarkName = name;
        if (this.type.equalsIgnoreCase("vectors")) {
            WatermarkActivity.vectorWatermark.watermarkType = "vectors";
        }
        // This fileName is what doneClicked passes to selectVector after a new save.
        WatermarkActivity.vectorWatermark.fileName = name + ".iwk4";
        // The timestamp uses the default locale and time zone, with milliseconds and a numeric
        // zone offset, and is written both into the summary and as the plist's last-modified
        // value.
        String format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
        // The summary is HTML with its markup written as entities, built from scaleSize, the
        // formatted opacity and the converted rotation; scaleSize here is still the value from
        // before it is reread from the text field below.
        String note = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;Modified: "
                + format
                + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: Yes&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;&lt;li&gt;&lt;br&gt;[Scaled "
                + WatermarkActivity.vectorWatermark.scaleSize + "% H, Location: TopLeft (offset 0% x 0%), Opacity: "
                + ColorConverter.formatOpacity(WatermarkActivity.vectorWatermark.alpha) + ", Rotation: " + ColorConverter.invertAngle(WatermarkActivity.vectorWatermark.rotation)
                + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
        WatermarkActivity.vectorWatermark.htmlSummary = note;
        WatermarkActivity.vectorWatermark.graphicsPath = svgPath;
        {
            // The text field sets the saved scale; non-numeric text makes parseInt throw
            // NumberFormatException here, after the files have been copied and the lists updated.
            WatermarkActivity.vectorWatermark.scaleSize = Integer.parseInt(this.scaleValueEdit.getText().toString().trim());
            WatermarkPlist watermarkPlist = new WatermarkPlist();
            watermarkPlist.setWmType("vectors");
            watermarkPlist.setLastModified(format);
            // horizontalPosition and verticalPosition carry the horizontal and vertical position codes, as
            // decoded in getPositionLabel.
            watermarkPlist.setScale(WatermarkActivity.vectorWatermark.horizontalPosition);
            watermarkPlist.setVerticalPosition(WatermarkActivity.vectorWatermark.verticalPosition);
            // setGraphicWatermarkData fills the plist from the view's current state before
            // writePlist stores it at plistPath.
            WatermarkActivity.vectorWatermark.setGraphicWatermarkData(watermarkPlist);
            watermarkPlist.writePlist(plistPath);
            WMVectorView ivImage = WatermarkActivity.vectorWatermark;
            // The saved rotation is reapplied around the view's pivot.
            ivImage.transformMatrix.setRotate(ivImage.rotation, ivImage.getPivotX(), WatermarkActivity.vectorWatermark.getPivotY());
            WatermarkActivity.vectorWatermark.invalidate();
            // Clearing fileChanged means a second save under the same name does not copy the SVG
            // again.
            this.fileChanged = false;
        }
    }

    public void pickPhoto(View view) {
        if (this.edit != null && this.edit.equals("1") && this.type.equalsIgnoreCase("vectors")) {
            String fName = WatermarkActivity.bannerTexts.get(Integer.parseInt(this.iconIndex));
            String name = fName.substring(fName.lastIndexOf(46) + 1);
        }
        // The listing screen's answer comes back to onActivityResult under request code 1004.
        Intent intent = new Intent(this, VectorWatermarkListingActivity.class);
        startActivityForResult(intent, 1004);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.graphics_watermark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button goes through onBackPressed and so through cancelClicked.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public void cancelClicked(View view) {
        try {
            // A new watermark's view is removed from its parent so cancelling leaves nothing on
            // the photo; in edit mode the view stays, keeping any slider changes already written
            // into it.
            if(edit == null || !edit.equals("1")) {
                if (WatermarkActivity.vectorWatermark != null) {
                    ((ViewGroup)WatermarkActivity.vectorWatermark.getParent()).removeView(WatermarkActivity.vectorWatermark);
                }
            }
            // If the removal throws, for example when the view has no parent, the error is printed
            // and finish is skipped, so the screen stays open.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doneClicked(View view) {
        // With no file chosen, Done just closes and clears the current watermark name.
        if (vectorFilePath.isEmpty()) {
            WatermarkActivity.currentWatermarkName = "";
            finish();
        } else if (edit == null || !edit.equals("1")) {
            // A taken name shows a toast and keeps the screen open so another name can be typed.
            if (!isWatermarkNameTaken(nameEdit.getText().toString())) {
                saveWatermarkFile(nameEdit.getText().toString());
                // vectorFilePath is static, so it is cleared to let the next instance of this
                // activity start with no file.
                WatermarkActivity.selectVector(WatermarkActivity.vectorWatermark.fileName);
                vectorFilePath = "";
                setResult(RESULT_OK);
                finish();
            }
            else
            {
                Toast.makeText(this, "Watermark file " + nameEdit.getText().toString() +  " already exists", Toast.LENGTH_LONG).show();
            }
        } else {
            // Editing without a rename rewrites the existing plist in place and copies the SVG
            // only if a new file was picked; the name lists are left alone.
            if (WatermarkActivity.vectorWatermark.watermarkName.equalsIgnoreCase(nameEdit.getText().toString())) {
                String wmpFolder = Helper.getWmpFolder(this);
                String getUserCreatedFolder = Helper.getUserCreatedFolder(this);
                String previousName = WatermarkActivity.vectorWatermark.watermarkName;
                String plistPath = wmpFolder + "/" + nameEdit.getText().toString() + ".iwk4";
                String svgPath = getUserCreatedFolder + "/" + nameEdit.getText().toString() + ".svg";
                String format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
                String note = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;Modified: "
                        + format
                        + "&lt;br&gt;Locked: No&lt;br&gt;Graphics Embedded: Yes&lt;br&gt;IPTC/XMP Embedded: No&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;&lt;li&gt;&lt;br&gt;[Scaled "
                        + WatermarkActivity.vectorWatermark.scaleSize + "% H, Location: TopLeft (offset 0% x 0%), Opacity: "
                        + ColorConverter.formatOpacity(WatermarkActivity.vectorWatermark.alpha) + ", Rotation: " + ColorConverter.invertAngle(WatermarkActivity.vectorWatermark.rotation)
                        + "]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";
                if (this.fileChanged) {
                    try {
                        FileUtils.copyFile(new File(vectorFilePath), new File(svgPath));
                    } catch (Exception e) {
                        Log.d("iWatermark+", e.getMessage());
                    }
                }
                WatermarkActivity.vectorWatermark.htmlSummary = note;
                WatermarkActivity.vectorWatermark.graphicsPath = svgPath;
                {
                    WatermarkActivity.vectorWatermark.scaleSize = Integer.parseInt(this.scaleValueEdit.getText().toString().trim());
                    WatermarkPlist watermarkPlist2 = new WatermarkPlist();
                    watermarkPlist2.setLastModified(format);
                    watermarkPlist2.setScale(WatermarkActivity.vectorWatermark.horizontalPosition);
                    watermarkPlist2.setVerticalPosition(WatermarkActivity.vectorWatermark.verticalPosition);
                    // Unlike saveWatermarkFile, this path writes brushSize and does not set the
                    // plist's watermark type.
                    watermarkPlist2.setBrushSize("" + WatermarkActivity.vectorWatermark.brushSize);
                    WatermarkActivity.vectorWatermark.setGraphicWatermarkData(watermarkPlist2);
                    watermarkPlist2.writePlist(plistPath);
                    finish();
                }
            } else if (!isWatermarkNameTaken(nameEdit.getText().toString())) {
                // A rename in edit mode goes through saveWatermarkFile, which copies the old or
                // newly picked SVG under the new name.
                saveWatermarkFile(nameEdit.getText().toString());
                finish();
            }
            else
            {
                Toast.makeText(this, getString(StringIds.watermark_file) + nameEdit.getText().toString() + getString(StringIds.already_exists), Toast.LENGTH_LONG).show();

            }
        }
        // This runs after every branch, including after finish and after a name-taken toast, so
        // currentWatermarkName is cleared even when the screen stays open.
        WatermarkActivity.currentWatermarkName = "";
    }

    public void tintColorClicked(View view) {
        String fp = "";
        // The current photo's caption, or an empty string when there is no current photo, is
        // passed to the color screen as filePath.
        ImageItem ci = PhotoQueue.getCurrent();
        if (ci != null) {
            fp = ci.getCaption();
        }
        Intent cIntent = new Intent(this, ColorSelectionActivity.class);
        // The picker opens at the current RGB tint, and its answer arrives in onActivityResult
        // under colorRequestCode with colorProperty "tintColor".
        cIntent.putExtra("currentSendingColor", tintColor);
        cIntent.putExtra("filePath", fp);
        cIntent.putExtra("colorProperty", "tintColor");
        startActivityForResult(cIntent, colorRequestCode);
    }

    public void shadowColorClicked(View view) {
        String fp = "";
        ImageItem ci = PhotoQueue.getCurrent();

        if(ci != null) {
            fp = ci.getCaption();
        }
        Intent cIntent = new Intent(this, ColorSelectionActivity.class);

        // The picker opens at the current RGB shadow color, and its answer arrives under the same
        // request code with colorProperty "shadowColor".
        cIntent.putExtra("currentSendingColor", shadowColor);
        cIntent.putExtra("filePath", fp);
        cIntent.putExtra("colorProperty", "shadowColor");

        startActivityForResult(cIntent, colorRequestCode);
    }

    public void positionClicked(View view) {
        try {
            doneTextView.setVisibility(View.VISIBLE);
            // The dialog gets positionValueText so it can update the label; Done is shown before
            // it opens, whether or not a position is then chosen.
            new WatermarkPositionDialog(this, LayoutRes.dlg_position, containerLayout, getResources(), "vectors", positionValueText).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showSliderPanel(SeekBar seekBar, TableRow row) {
        feedbackContainer.setVisibility(View.VISIBLE);
        // The floating slider takes the dragged slider's maximum, so the progress each listener
        // copies into it lines up.
        feedbackSeekBar.setMax(seekBar.getMax());

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(feedbackLayout.getLayoutParams());

        int seekBarLocation[] = new int[2];
        seekBar.getLocationOnScreen(seekBarLocation);

        int rowLocation[] = new int[2];
        row.getLocationOnScreen(rowLocation);
        // The row's on-screen x and y become the panel's left and top margins, placing the
        // floating slider over the row being dragged.
        lp.setMargins(rowLocation[0], rowLocation[1], 0, 0);

        feedbackLayout.setLayoutParams(lp);

    }

    public final void adjustPosition() {
        Log.d("TAG" , "adjustPosition" + viewHeight + "newScaleValue" + scaleValue);
        // scaleValue is a percentage of the measured size: with 400 by 300 and scaleValue 50 the
        // image is 200 by 150.
        double aa = scaleValue;
        Double.isNaN(aa);
        double aaa = aa * 0.01d;

        double bb = viewHeight;
        Double.isNaN(bb);
        int newImageHeight = (int) (bb * aaa);

        double cc = viewWidth;
        Double.isNaN(cc);
        int newImageWidth = (int) (aaa * cc);

        int minWidth = 120;
        int minHeight = 120;

        // The minimum here is 120 px per side, larger than the scale slider's 20 px; 200 by 150
        // passes, while a 400 by 100 view at 50 gives a 50 px height and nothing changes.
        if (newImageHeight >= minHeight && newImageWidth >= minWidth) {
            WatermarkActivity.vectorWatermark.scaleSize = scaleValue;
            scaleValueEdit.setSelection(scaleValueEdit.getText().length());
            // The parameters start from photoContainer's and get fixed top and left margins of -28
            // px with top-left gravity, so the view starts at the corner whatever dragX and dragY
            // hold.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
            lp.setMargins(-28, -28, 0, 0);

            lp.gravity = Gravity.TOP | Gravity.LEFT;
            // The view is made square on its longer side, so 200 by 150 becomes 200 by 200.
            if (newImageWidth > newImageHeight) {
                lp.width = newImageWidth;
                lp.height = newImageWidth;
            } else {
                lp.width = newImageHeight;
                lp.height = newImageHeight;
            }
            WatermarkActivity.vectorWatermark.setLayoutParams(lp);
            WatermarkActivity.vectorWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Disables every editable control in the panel; the eye icon is handled by the callers, and
     * enableControls turns the same set back on.
     */
    public final void disableControls() {
        scaleSeekBar.setEnabled(false);
        angleSeekBar.setEnabled(false);
        opacitySeekBar.setEnabled(false);
        tintSeekBar.setEnabled(false);
        shadowSeekBar.setEnabled(false);
        tintValueText.setEnabled(false);
        shadowValueText.setEnabled(false);

        scaleLabel.setEnabled(false);
        scaleValueEdit.setEnabled(false);
        scaleSignText.setEnabled(false);

        borderLabel.setEnabled(false);
        angleValueEdit.setEnabled(false);
        angleSignText.setEnabled(false);

        opacityLabel.setEnabled(false);
        opacityValueText.setEnabled(false);
        opacitySignText.setEnabled(false);

        tintLabel.setEnabled(false);
        shadowLabel.setEnabled(false);

        mirrorLabel.setEnabled(false);
        mirrorHorizontalSwitch.setEnabled(false);
        mirrorVerticalSwitch.setEnabled(false);

        positionLabel.setEnabled(false);
        positionValueText.setEnabled(false);
    }

    public final void enableControls() {
        scaleSeekBar.setEnabled(true);
        angleSeekBar.setEnabled(true);
        opacitySeekBar.setEnabled(true);
        tintSeekBar.setEnabled(true);
        shadowSeekBar.setEnabled(true);
        tintValueText.setEnabled(true);
        shadowValueText.setEnabled(true);

        scaleLabel.setEnabled(true);
        scaleValueEdit.setEnabled(true);
        scaleSignText.setEnabled(true);

        borderLabel.setEnabled(true);
        angleValueEdit.setEnabled(true);
        angleSignText.setEnabled(true);

        opacityLabel.setEnabled(true);
        opacityValueText.setEnabled(true);
        opacitySignText.setEnabled(true);

        tintLabel.setEnabled(true);
        shadowLabel.setEnabled(true);

        mirrorLabel.setEnabled(true);
        mirrorHorizontalSwitch.setEnabled(true);
        mirrorVerticalSwitch.setEnabled(true);

        positionLabel.setEnabled(true);
        positionValueText.setEnabled(true);
    }

    public final String getPositionLabel() {
        // horizontalPosition "2" or "3" means Center or Right, otherwise Left; verticalPosition "2" or "3"
        // means Center or Bottom, otherwise Top. With no current view, this returns "Left - Top".
        String str = "Top";
        String str2 = "Left";
        if (WatermarkActivity.vectorWatermark != null) {
            if (WatermarkActivity.vectorWatermark.horizontalPosition.equals("2")) {
                str2 = "Center";
            } else if (WatermarkActivity.vectorWatermark.horizontalPosition.equals("3")) {
                str2 = "Right";
            }
            if (WatermarkActivity.vectorWatermark.verticalPosition.equals("2")) {
                str = "Center";
            } else if (WatermarkActivity.vectorWatermark.verticalPosition.equals("3")) {
                str = "Bottom";
            }
        }
        return str2 + " - " + str;
    }


    public final void hideControls(int mode) {
        // INVISIBLE keeps each view's layout space, so the row under the finger does not move
        // while the panel is hidden.
        topBar.setVisibility(View.INVISIBLE);
        for (int i = 0; i < this.panelViews.size(); i++) {
            panelViews.get(i).setVisibility(View.INVISIBLE);
        }
    }

    public final void showControls() {
        // Makes the top bar and every view in panelViews visible again; calling it while the panel
        // is already shown changes nothing.
        topBar.setVisibility(View.VISIBLE);
        for (int i = 0; i < this.panelViews.size(); i++) {
            panelViews.get(i).setVisibility(View.VISIBLE);
        }
    }

    // Snaps angles near 0, 45, 90, 135 and 180 degrees (either sign) into snappedAngle
    public boolean snapAngle(int i) {
        // Zones reach 10 degrees below and 9 above each target: 36 to 54 snap to 45, 81 to 99 to
        // 90, 126 to 144 to 135, 171 to 180 to 180 and -10 to 10 to 0, mirrored for negatives,
        // while 35 and 55 are not snapped.
        Log.d("ANGLE: ", "" + i);
        if ((i >= 0 && i <= 10) || (i <= 0 && i >= -10) || ((i > 35 && i <= 45) || (i < -35 && i >= -45) || (i < 55 && i >= 45) || (i > -55 && i <= -45) || (i > 80 && i <= 90) || (i < -80 && i >= -90) || (i < 100 && i >= 90) || (i > -100 && i <= -90) || (i > 125 && i <= 135) || (i < -125 && i >= -135) || (i < 145 && i >= 135) || (i > -145 && i <= -135) || ((i > 170 && i <= 180) || (i < -170 && i >= -180)))) {
            // The 0 zone is tested first, and both of its branches give 0.
            if ((i < 0 || i > 10) && (i > 0 || i < -10)) {
                if ((i > 35 && i <= 45) || (i < -35 && i >= -45) || (i < 55 && i >= 45) || (i > -55 && i <= -45)) {
                    if (i < 0) {
                        snappedAngle = -45;
                    } else {
                        snappedAngle = 45;
                    }
                    // Only snapped angles update the text field; angles outside every zone keep
                    // the text the angle listener wrote.
                    angleValueEdit.setText(snappedAngle + "");
                    return true;
                } else if ((i > 80 && i <= 90) || (i < -80 && i >= -90) || (i < 100 && i >= 90) || (i > -100 && i <= -90)) {
                    if (i < 0) {
                        snappedAngle = -90;
                    } else {
                        snappedAngle = 90;
                    }
                    angleValueEdit.setText(snappedAngle + "");
                    return true;
                } else if ((i > 125 && i <= 135) || (i < -125 && i >= -135) || (i < 145 && i >= 135) || (i > -145 && i <= -135)) {
                    if (i < 0) {
                        snappedAngle = -135;
                    } else {
                        snappedAngle = 135;
                    }
                    angleValueEdit.setText(snappedAngle + "");
                    return true;
                } else if ((i <= 170 || i > 180) && (i >= -170 || i < -180)) {
                    return false;
                } else {
                    if (i < 0) {
                        snappedAngle = -180;
                    } else {
                        snappedAngle = 180;
                    }
                    angleValueEdit.setText(snappedAngle + "");
                    return true;
                }
            } else {
                if (i < 0) {
                    snappedAngle = 0;
                } else {
                    snappedAngle = 0;
                }
                angleValueEdit.setText(snappedAngle + "");
                return true;
            }
        }
        Log.d("ANGLE2: ", "" + i);
        // Angles outside every zone also return true, with snappedAngle set to the angle itself.
        snappedAngle = i;
        // For example, 20 lies in no zone, so snappedAngle becomes 20 and the listener applies it
        // unchanged.
        return true;
    }
}
