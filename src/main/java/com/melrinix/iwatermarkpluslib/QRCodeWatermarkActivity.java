/*
 * Builds or edits a QR-code watermark on the shared preview view WatermarkActivity.imageWatermark,
 * then saves it as a PNG and an .iwk4 plist. In create mode, stage 1 checks the name and text, and
 * doneClicked encodes the template-filled text into a 400 by 400 bitmap. A second Done saves it.
 * The scale, angle, opacity, shadow and border sliders, and the colour pickers answered in
 * onActivityResult, write straight onto that shared view. The "edit" intent extra selects edit
 * mode, which preloads stored values and enables every control at once. Static accessors give the
 * anonymous listeners access to the activity's fields.
 */
package com.melrinix.iwatermarkpluslib;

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
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.watermark.WatermarkPlist;

import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import app.watermark.dialog.WatermarkPositionDialog;

import watermark.ColorConverter;
import watermark.PhotoInfo;
import watermark.QrBitmapFactory;
import watermark.SoftKeyboardResizer;
import watermark.WatermarkImages;
import watermark.WatermarkTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class QRCodeWatermarkActivity extends Activity {

    /**
     * The current QR image, always encoded at 400 by 400. It is replaced when stage 1 passes, when
     * a colour comes back from the picker and, in edit mode, in onCreate. The shadow and border
     * slider handlers read its size and draw from it, so they depend on it having been set first.
     */
    public static Bitmap qrBitmap;
    /**
     * Base size for resizeWatermark. A scale percent multiplies these, so 50 gives a 200 by 200
     * image area.
     */
    public static int qrWidth = 400;
    public static int qrHeight = 400;
    /**
     * The QR text field. It is static, and onDestroy clears it only while it still belongs to this
     * instance.
     */
    public static EditText textInput;
    /**
     * Rotation in degrees that the angle slider applies to the preview transform. snapAngle sets
     * it, and so does the rotation-counter step in the angle slider handler. It starts at -1 and
     * is shared by every instance because it is static.
     */
    public static int angle = -1;
    /**
     * Alternates 0 and 1 across angle slider changes. The angle slider handler uses it to decide
     * when angle copies the raw slider rotation.
     */
    public static int rotationCounter = 0;
    public TextView
            nameLabel,
            textLabel,
            backgroundColorView,
            foregroundColorView,
            settingLabel,
            settingValue,
            doneText;
    public EditText scaleInput;
    public EditText angleInput;
    public TextView opacityValue;

    public LinearLayout settingsPart;
    public TextView colorsLabel;
    public View colorDivider;
    public View positionDivider;
    public GradientDrawable settingValueDrawable;
    public TextView positionLabel;
    public TextView scaleLabel;
    public TextView angleLabel;
    public TextView opacityLabel;
    public TextView shadowLabel;
    public TextView borderLabel;
    /**
     * Every view hidden by hideControls and shown again by showControlsPanel while a slider or the
     * eye icon is held. onCreate fills it, so both methods do nothing to these views before then.
     */
    public ArrayList<View> controls = new ArrayList<>();
    public EditText nameInput;

    public TextView scaleSign;
    public TextView angleSign;
    public TextView opacitySign;
    public TextView shadowSign;
    public TextView borderSign;

    public TableRow scaleRow;
    public TableRow angleRow;
    public TableRow opacityRow;
    public TableRow shadowRow;
    public TableRow borderRow;

    public SeekBar scaleSeekBar;
    public SeekBar angleSeekBar;
    public SeekBar opacitySeekBar;
    public SeekBar shadowSeekBar;
    public SeekBar borderSeekBar;

    /**
     * Value of the "edit" intent extra. Null means a new watermark. It decides how cancel and done
     * behave and whether onCreate preloads stored values.
     */
    public String editFileName = null;
    /**
     * stage is 1 until doneClicked accepts the name and text in create mode, then 2. rotation is
     * the angle slider progress minus 180. angleProgress is the starting slider position, which is
     * rotation plus 180. borderWidth is the outline stroke in bitmap pixels.
     */
    public int stage = 1, scalePercent = 0, angleProgress = 180, rotation = 0, borderWidth;
    /**
     * Backgrounds of the colour swatches and the settings value box. inputBackground is reused in
     * turn for each input box, and each is tinted white.
     */
    public GradientDrawable backgroundColorDrawable, foregroundColorDrawable, shadowColorDrawable, inputBackground;


    public TextView positionValue;
    public TextView borderValue;
    public TextView shadowValue;
    public Button copyRightButton;
    public Button registerButton;
    public Button trademarkButton;
    public View nameDivider;
    public View textDivider;
    public View scaleDivider;
    public View angleDivider;
    public View opacityDivider;
    public View shadowDivider;
    public View borderDivider;
    /**
     * rootContainer turns transparent while a slider is dragged and white again on release. topBar
     * is hidden along with the controls.
     */
    public RelativeLayout optionsContainer, rootContainer, topBar;
    /**
     * Floating panel shown while a slider is dragged. feedbackSeekBar mirrors the dragged slider's
     * progress, and settingLabel and settingValue name the setting and show its value.
     */
    public FrameLayout feedbackContainer;
    public LinearLayout feedbackLayout;
    public SeekBar feedbackSeekBar;
    /**
     * Turns a text and two colours into the QR bitmap. Every call in this class asks for 400 by
     * 400.
     */
    public QrBitmapFactory qrEncoder = new QrBitmapFactory();
    /**
     * Captures whatever WatermarkActivity.settingsHelper holds when this activity object is created. It
     * is not re-read later.
     */
    public PhotoInfo uiHelper = WatermarkActivity.settingsHelper;
    /**
     * Default colours: white background, black foreground and grey shadow. In edit mode onCreate
     * replaces the first two from the stored watermark and the shadow's RGB from its shadowColor.
     */
    public int backgroundColor = Color.rgb(255, 255, 255);
    public int foregroundColor = Color.rgb(0, 0, 0);
    public int shadowColor = Color.rgb(186, 186, 186);
    /**
     * One request code is shared by all three colour pickers. onActivityResult tells them apart by
     * the "colorProperty" extra echoed back.
     */
    public int colorRequestCode = 1002;
    /**
     * eyeIcon hides the controls while pressed. warningIcon is only added to controls here.
     */
    public ImageView eyeIcon, warningIcon;

    /**
     * These static accessors and setters take the activity as an argument so the anonymous
     * listeners in onCreate can reach its fields. Each one only reads or assigns a single field.
     */
    public static SeekBar getBorderSeekBar(QRCodeWatermarkActivity s) {
        return s.borderSeekBar;
    }

    public static TableRow getBorderRow(QRCodeWatermarkActivity s) {
        return s.borderRow;
    }

    public static TextView getSettingValue(QRCodeWatermarkActivity s) {
        return s.settingValue;
    }

    public static int getScalePercent(QRCodeWatermarkActivity s) {
        return s.scalePercent;
    }

    /**
     * Returns the value just stored, as the other setters here do.
     */
    public static int setScalePercent(QRCodeWatermarkActivity s, int p) {
        return s.scalePercent = p;
    }

    public static SeekBar getScaleSeekBar(QRCodeWatermarkActivity s) {
        return s.scaleSeekBar;
    }

    public static void scaleWatermark(QRCodeWatermarkActivity s, int value) {
        s.resizeWatermark(value);
    }

    public static void hideEditors(QRCodeWatermarkActivity s, int case1) {
        s.hideControls(case1);
    }

    public static TableRow getScaleRow(QRCodeWatermarkActivity s) {
        return s.scaleRow;
    }

    public static void positionPanel(QRCodeWatermarkActivity s, SeekBar view, TableRow row) {
        s.alignPanelTo(view, row);
    }

    public static TextView getSettingLabel(QRCodeWatermarkActivity s) {
        return s.settingLabel;
    }

    public static TextView getDoneText(QRCodeWatermarkActivity s) {
        return s.doneText;
    }

    public static SeekBar getFeedbackSeekBar(QRCodeWatermarkActivity s) {
        return s.feedbackSeekBar;
    }

    public static void showControls(QRCodeWatermarkActivity s) {
        s.showControlsPanel();
    }

    public static FrameLayout getFeedbackContainer(QRCodeWatermarkActivity s) {
        return s.feedbackContainer;
    }

    public static int getRotation(QRCodeWatermarkActivity s) {
        return s.rotation;
    }

    public static int setRotation(QRCodeWatermarkActivity s, int i) {
        return s.rotation = i;
    }

    public static EditText getAngleInput(QRCodeWatermarkActivity s) {
        return s.angleInput;
    }

    public static int getRotationCounter() {
        return rotationCounter;
    }

    public static int setRotationCounter(int i) {
        rotationCounter = i;
        return rotationCounter;
    }

    /**
     * Post-increment, so this returns the value from before the increment. The only caller ignores
     * it.
     */
    public static int incrementRotationCounter() {
        return rotationCounter++;
    }

    public static int getAngle() {
        return angle;
    }

    public static int setAngle(int d) {
        angle = d;
        return angle;
    }

    public static SeekBar getAngleSeekBar(QRCodeWatermarkActivity s) {
        return s.angleSeekBar;
    }

    public static TableRow getAngleRow(QRCodeWatermarkActivity s) {
        return s.angleRow;
    }

    public static TextView getOpacityValue(QRCodeWatermarkActivity s) {
        return s.opacityValue;
    }

    public static SeekBar getOpacitySeekBar(QRCodeWatermarkActivity s) {
        return s.opacitySeekBar;
    }

    public static EditText getScaleInput(QRCodeWatermarkActivity s) {
        return s.scaleInput;
    }

    public static TableRow getOpacityRow(QRCodeWatermarkActivity s) {
        return s.opacityRow;
    }

    public static int getShadowColor(QRCodeWatermarkActivity s) {
        return s.shadowColor;
    }

    public static SeekBar getShadowSeekBar(QRCodeWatermarkActivity s) {
        return s.shadowSeekBar;
    }

    public static TableRow getShadowRow(QRCodeWatermarkActivity s) {
        return s.shadowRow;
    }

    public static GradientDrawable getSettingValueDrawable(QRCodeWatermarkActivity s) {
        return s.settingValueDrawable;
    }

    public static TextView getBorderValue(QRCodeWatermarkActivity s) {
        return s.borderValue;
    }

    public static int getBorderWidth(QRCodeWatermarkActivity s) {
        return s.borderWidth;
    }

    public static int setBorderWidth(QRCodeWatermarkActivity s, int b) {
        return s.borderWidth = b;
    }

    public static int getBackgroundColor(QRCodeWatermarkActivity s) {
        return s.backgroundColor;
    }

    /**
     * Greys out every setting control except the name and text inputs. Create mode calls it in
     * onCreate and enableControls undoes it when stage 1 passes. eyeIcon is handled separately by
     * the callers.
     */
    public final void disableControls() {


        scaleSeekBar.setEnabled(false);
        angleSeekBar.setEnabled(false);
        opacitySeekBar.setEnabled(false);
        shadowSeekBar.setEnabled(false);
        borderSeekBar.setEnabled(false);

        shadowValue.setEnabled(false);


        foregroundColorView.setEnabled(false);
        backgroundColorView.setEnabled(false);

        scaleLabel.setEnabled(false);
        scaleInput.setEnabled(false);
        scaleSign.setEnabled(false);

        angleLabel.setEnabled(false);
        angleInput.setEnabled(false);
        angleSign.setEnabled(false);

        opacityLabel.setEnabled(false);
        opacityValue.setEnabled(false);
        opacitySign.setEnabled(false);

        colorsLabel.setEnabled(false);

        shadowLabel.setEnabled(false);

        borderLabel.setEnabled(false);
        borderValue.setEnabled(false);
        borderSign.setEnabled(false);

        positionLabel.setEnabled(false);
        positionValue.setEnabled(false);
    }

    /**
     * Keeps the angle slider in step with a typed angle. The slider handler then rotates the
     * preview and writes the value back into angleInput, so each accepted edit passes through both
     * listeners.
     */
    public final void watchAngleInput() {
        angleInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String one = s + "";
                // An empty field or a lone "-" is ignored so a negative angle can be typed one
                // character at a time. Text that does not parse as an int is treated as
                // Integer.MAX_VALUE and so falls outside the range.
                if (s.length() != 0 && !one.equals("-")) {
                    int scalePercent;
                    try {
                        scalePercent = Integer.parseInt(s + "");
                    } catch (NumberFormatException e) {
                        scalePercent = Integer.MAX_VALUE;
                    }

                    // Maps -180..180 onto slider progress 0..360 by adding 180. For example, "-90"
                    // gives progress 90 and "180" gives 360. Anything outside the range only shows
                    // a toast, and the slider stays where it was.
                    if (scalePercent <= 180 && scalePercent >= -180)
                        getAngleSeekBar(QRCodeWatermarkActivity.this).setProgress(scalePercent + 180);
                    else Toast.makeText(getApplicationContext(), getString(StringIds.angle_range), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    public final void watchScaleInput() {
        try {
            scaleInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    String one = s + "";
                    // A lone "-" is skipped so that a negative number can be typed one character
                    // at a time. A number too long for an int counts as above the limit.
                    if (s.length() != 0 && !one.equals("-")) {
                        try {
                            setScalePercent(QRCodeWatermarkActivity.this, Integer.parseInt(s + ""));
                        } catch (NumberFormatException e) {
                            setScalePercent(QRCodeWatermarkActivity.this, Integer.MAX_VALUE);
                        }
                        // Values above 150 are clamped. Writing "150" back into the field runs
                        // this watcher again with 150, which then takes the last branch and moves
                        // the slider to 150.
                        if (QRCodeWatermarkActivity.getScalePercent(QRCodeWatermarkActivity.this) > 150) {
                            Toast.makeText(getApplicationContext(), getString(StringIds.size_range), Toast.LENGTH_SHORT).show();
                            WatermarkActivity.imageWatermark.maxSize = 150;
                            getScaleInput(QRCodeWatermarkActivity.this).setText("150");
                        } else if (getScalePercent(QRCodeWatermarkActivity.this) == 0) {
                            WatermarkActivity.imageWatermark.maxSize = WatermarkActivity.imageWatermark.minSize;

                        } else {
                            // Any other parsed value, negatives included, becomes maxSize
                            // unchanged and is pushed to the slider.
                            WatermarkActivity.imageWatermark.maxSize = getScalePercent(QRCodeWatermarkActivity.this);
                            getScaleSeekBar(QRCodeWatermarkActivity.this).setProgress(getScalePercent(QRCodeWatermarkActivity.this));
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Runs after every edit, including one that leaves the field empty. In that
                    // case maxSize keeps its last value and the preview is resized to it again.
                    scaleWatermark(QRCodeWatermarkActivity.this, WatermarkActivity.imageWatermark.maxSize);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of disableControls. doneClicked calls it when stage 1 passes.
     */
    public final void enableControls() {

        scaleSeekBar.setEnabled(true);
        angleSeekBar.setEnabled(true);
        opacitySeekBar.setEnabled(true);
        shadowSeekBar.setEnabled(true);
        borderSeekBar.setEnabled(true);

        shadowValue.setEnabled(true);


        foregroundColorView.setEnabled(true);
        backgroundColorView.setEnabled(true);

        scaleLabel.setEnabled(true);
        scaleInput.setEnabled(true);
        scaleSign.setEnabled(true);

        angleLabel.setEnabled(true);
        angleInput.setEnabled(true);
        angleSign.setEnabled(true);

        opacityLabel.setEnabled(true);
        opacityValue.setEnabled(true);
        opacitySign.setEnabled(true);

        colorsLabel.setEnabled(true);

        shadowLabel.setEnabled(true);

        borderLabel.setEnabled(true);
        borderValue.setEnabled(true);
        borderSign.setEnabled(true);

        positionLabel.setEnabled(true);
        positionValue.setEnabled(true);
    }

    /**
     * horizontalPosition holds the horizontal code and verticalPosition the vertical one. "2" means centre, "3" means
     * right or bottom, and any other value reads as Left or Top.
     */
    public final String getPositionText() {
        String horizontal = "Left";
        if (WatermarkActivity.imageWatermark.horizontalPosition.equals("2"))
            horizontal = "Center";
        else if (WatermarkActivity.imageWatermark.horizontalPosition.equals("3"))
            horizontal = "Right";

        String vertical = "Top";
        if (WatermarkActivity.imageWatermark.verticalPosition.equals("2"))
            vertical = "Center";
        else if (WatermarkActivity.imageWatermark.verticalPosition.equals("3"))
            vertical = "Bottom";

        // Joins the two parts. For example, horizontal "3" with vertical "2" gives "Right - Top"
        // only if vertical reads as Top; with vertical "2" it gives "Right - Center".
        return horizontal + " - " + vertical;
    }

    /**
     * Resizes the preview box so the QR image can rotate inside it. The box is a square sized from
     * the image diagonal, placed at the watermark's posX and posY, and any overflow past the
     * preview photo goes into the right and bottom margins.
     */
    public final void resizeWatermark(int scaleValue) {

        // Scale is a percent of the 400 px base. For example, 50 gives factor 0.5 and w = h = 200.
        double factor = scaleValue * 0.01;
        int h = (int) (factor * qrHeight);
        int w = (int) (factor * qrWidth);


        // Scales that would give a side under 30 px are ignored and the view keeps its last
        // layout. 7% gives 28 px and is skipped, while 8% gives 32 px and is applied.
        if (h >= 30 && w >= 30) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());

            // The diagonal is rounded up, and the integer halving then doubling drops an odd
            // pixel. At 200 by 200, d = ceil(282.84) = 283, x = 83 and padding = 41 * 2 = 82, so
            // the box side is 282.
            int d = (int) Math.ceil(Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)));
            int x = d - w;
            int padding = x / 2;
            padding *= 2;
            int outMostPosX = WatermarkActivity.imageWatermark.posX + (w + padding);
            int outMostPosY = WatermarkActivity.imageWatermark.posY + (h + padding);
            int outMostPosWidth = w + padding;
            int outMostPosHeight = h + padding;

            int right = 0;
            int bottom = 0;

            // Overflow past the preview photo's size becomes right or bottom margin. For example,
            // posX 900 with a 282 px box on a 1000 px wide photo gives right = 182.
            if (outMostPosX > WatermarkActivity.previewImage.getWidth())
                right = outMostPosX - WatermarkActivity.previewImage.getWidth();

            if (outMostPosY > WatermarkActivity.previewImage.getHeight())
                bottom = outMostPosY - WatermarkActivity.previewImage.getHeight();

            // The box is kept square at the larger of the two sides, so the image still fits when
            // it is rotated.
            if (outMostPosWidth > outMostPosHeight) {
                lp.width = outMostPosWidth;
                lp.height = outMostPosWidth;
            } else {
                lp.width = outMostPosHeight;
                lp.height = outMostPosHeight;
            }

            // Left and top margins place the box at the watermark's stored position.
            lp.setMargins(WatermarkActivity.imageWatermark.posX, WatermarkActivity.imageWatermark.posY, right, bottom);

            WatermarkActivity.imageWatermark.setLayoutParams(lp);
            WatermarkActivity.imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Even padding on every side shrinks the image area back to the unrotated size. At 200
            // px, p = (283 - 200) / 2 = 41, and 282 - 2 * 41 = 200.
            int p = (int) Math.ceil(Math.sqrt(Math.pow(w, 2) + Math.pow(h, 2)));
            p = (p - w) / 2;

            WatermarkActivity.imageWatermark.setPadding(p, p, p, p);
            // A new layout moves the pivot, so the stored rotation is applied again around the
            // current pivot.
            WatermarkActivity.imageWatermark.transform.setRotate(WatermarkActivity.imageWatermark.rotation, WatermarkActivity.imageWatermark.getPivotX(), WatermarkActivity.imageWatermark.getPivotY());

            WatermarkActivity.imageWatermark.invalidate();
        }
    }


    /**
     * A name counts as taken only when it differs, ignoring case, from the watermark's current
     * name and bannerTexts already holds that name plus ".iwk4". This lets an edited watermark
     * keep its own name, for example renaming "Logo" to "logo".
     */
    public boolean isNameTaken() {
        boolean nameTaken = (!WatermarkActivity.imageWatermark.watermarkName.equalsIgnoreCase(nameInput.getText().toString()) &&
                WatermarkActivity.bannerTexts.contains(nameInput.getText().toString() + ".iwk4"));

        return nameTaken;
    }


    /**
     * The argument is not read, so every caller gets the same result. INVISIBLE rather than GONE
     * keeps the layout from shifting while the floating panel sits over a row.
     */
    public final void hideControls(int xyz) {

        topBar.setVisibility(View.INVISIBLE);
        for (int i = 0; i < controls.size(); i++)
            controls.get(i).setVisibility(View.INVISIBLE);
    }

    /*
     * Snaps the angle to the nearest multiple of 45 degrees when it is close to one.
     */
    public boolean snapAngle(int input) {
        // Snap windows, in degrees: -10..10 goes to 0, 36..54 goes to 45, 81..99 goes to 90,
        // 126..144 goes to 135, and 171..180 goes to 180. The negative side mirrors these. An
        // input outside every window returns true with angle set to it, so the caller rotates by it.
        Log.d("ANGLE: ", "" + input);
        // This first test covers the union of every snap window. An input inside one falls through
        // to the per-target checks below, and an input outside all of them takes the else branch.
        if ((input >= 0
                && input <= 10)
                || (input <= 0
                && input >= -10)
                || (input > 35
                && input <= 45)
                || (input < -35
                && input >= -45)
                || (input < 55
                && input >= 45)
                || (input > -55
                && input <= -45)
                || (input > 80
                && input <= 90)
                || (input < -80
                && input >= -90)
                || (input < 100
                && input >= 90)
                || (input > -100
                && input <= -90)
                || (input > 125
                && input <= 135)
                || (input < -125
                && input >= -135)
                || (input < 145
                && input >= 135)
                || (input > -145
                && input <= -135)
                || (input > 170
                && input <= 180)
                || (input < -170
                && input >= -180)) {

        } else {
            Log.d("ANGLE2: ", "" + input);
            angle = input;
            return true;
        }

        if ((input >= 0
                && input <= 10)
                || (input <= 0
                && input >= -10)) {

            // Both branches give 0, so -7 and 7 both snap to 0.
            if (input < 0) {
                angle = 0;
            } else {
                angle = 0;
            }

            // Writing the snapped value into angleInput runs the angle watcher, which moves the
            // slider to the snapped position. For example, 40 becomes 45, the field shows "45" and
            // the slider jumps to 225.
            angleInput.setText(angle + "");
            return true;
        }

        if ((input > 35
                && input <= 45)
                || (input < -35
                && input >= -45)
                || (input < 55
                && input >= 45)
                || (input > -55
                && input <= -45)) {

            if (input < 0) {
                angle = -45;
            } else angle = 45;
            angleInput.setText(angle + "");
            return true;
        }

        if ((input > 80
                && input <= 90)
                || (input < -80
                && input >= -90)
                || (input < 100
                && input >= 90)
                || (input > -100
                && input <= -90)) {

            if (input < 0) {
                angle = -90;
            } else
                angle = 90;
            angleInput.setText(angle + "");
            return true;
        }
        if ((input > 125
                && input <= 135)
                || (input < -125
                && input >= -135)
                || (input < 145
                && input >= 135)
                || (input > -145
                && input <= -135)) {

            if (input < 0) {
                angle = -135;
            } else {
                angle = 135;
            }
            angleInput.setText(angle + "");
            return true;
        }
        if ((input > 170
                && input <= 180)
                || (input < -170
                && input >= -180)) {

            if (input < 0) {
                angle = -180;
            } else {
                angle = 180;
            }
            angleInput.setText(angle + "");

            return true;
        }
        return false;
    }

    /**
     * Writes the watermark out, but only when the name is free. It rebuilds the layout at the
     * final scale, updates the shared name lists if the name changed, and stores the name, type
     * and QR texts on imageWatermark. It then writes the bundled PNG and an HTML summary, and
     * finally writes the .iwk4 plist. If the name is taken, it only shows a toast.
     */
    public final void saveWatermark() {


        // The layout is rebuilt at the final scale before anything is saved, so the saved view
        // matches maxSize.
        resizeWatermark(WatermarkActivity.imageWatermark.maxSize);


        if (!isNameTaken()) {


            String folderPath = Helper.getWmpFolder(this);
            String userCreatedFolder = Helper.getUserCreatedFolder(this);

            // The plist and the PNG share the typed name. For example, "QR 1" gives "<wmp
            // folder>/QR 1.iwk4" and "<user folder>/QR 1.png".
            String filePath = folderPath + "/" + nameInput.getText().toString() + ".iwk4";
            String qrcodeImage = userCreatedFolder + "/" + nameInput.getText().toString() + ".png";


            // Lists are updated only when the name changed. The new file name goes to the front of
            // bannerTexts. A renamed watermark's old entry in colorNames is swapped for the new
            // one. A new watermark (empty watermarkName) is also added to imageWatermarks.
            if (!WatermarkActivity.imageWatermark.watermarkName.equalsIgnoreCase(nameInput.getText().toString())) {

                WatermarkActivity.bannerTexts.add(0, (nameInput.getText().toString() + ".iwk4"));

                Helper.saveDragList();

                // An empty watermarkName marks a watermark that has not been saved before.
                if (WatermarkActivity.imageWatermark.watermarkName.length() > 0) {

                    WatermarkActivity.colorNames.remove(WatermarkActivity.imageWatermark.watermarkName + ".iwk4");

                    WatermarkActivity.colorNames.add(nameInput.getText().toString() + ".iwk4");
                } else {
                    WatermarkActivity.colorNames.add(nameInput.getText().toString() + ".iwk4");
                    WatermarkActivity.imageWatermarks.add(WatermarkActivity.imageWatermark);
                }
                // The edit icon and the counter show the size of colorNames, which the step above
                // has just grown or kept the same.
                if (WatermarkActivity.colorNames.size() > 0) {
                    WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                    WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                    WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                    WatermarkActivity.selectedCountText.setText(WatermarkActivity.colorNames.size() + "");
                } else {
                    WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                    WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
                }
                // Records the just-saved file name and its type on WatermarkActivity.
                WatermarkActivity.currentWatermarkName = nameInput.getText().toString() + ".iwk4";
                WatermarkActivity.editType = "qrcode";
            }

            // The file name and watermark name are both set from the current input, so the .iwk4
            // suffix appears only on fileName.
            WatermarkActivity.imageWatermark.setVisibility(View.VISIBLE);
            WatermarkActivity.imageWatermark.fileName = nameInput.getText().toString() + ".iwk4";

            WatermarkActivity.imageWatermark.type = "qrcode";
            WatermarkActivity.imageWatermark.watermarkName = nameInput.getText().toString();
            String s = textInput.getText().toString();
            Log.d("test ettext", textInput.getText().toString());
            // qrValue keeps the template-filled text, while qrText keeps the raw text as typed.
            // The edit screen reloads the text field from qrText.
            WatermarkActivity.imageWatermark.qrValue = WatermarkTemplate.fillTemplate(s);


            WatermarkActivity.imageWatermark.qrText = textInput.getText().toString();

            // The stored graphics size matches the 400 by 400 encoding used everywhere in this
            // class.
            WatermarkActivity.imageWatermark.graphicsHeight = 400;
            WatermarkActivity.imageWatermark.graphicsWidth = 400;

            // The PNG written beside the watermark is decoded from the bundled qrcode_watermark
            // drawable. Its path is stored in graphicsPath below.
            Bitmap bg = BitmapFactory.decodeResource(getResources(),
                    DrawableIds.qrcode_watermark);
            // A write failure is only logged, and the save goes on with graphicsPath set to that
            // path anyway. The inner finally closes the stream even when compress throws.
            try {
                File f = new File(qrcodeImage);

                FileOutputStream out = new FileOutputStream(f);

                try {
                    bg.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
            } catch (Exception e) {
                Log.d("iWatermark+", "Exception=" + e.getMessage());
            }
            new File(qrcodeImage);
            // One timestamp is used for both the HTML summary and the plist's last-modified field,
            // so the two always agree.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            String currentDateandTime = sdf.format(new Date());
            // The summary is stored as entity-escaped markup text. It carries the scale, the
            // opacity as formatted by ColorConverter.formatOpacity and the rotation passed through
            // ColorConverter.invertAngle. The location text in it is fixed.
            String html = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;" +
                    "&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;Modified: " + currentDateandTime + "&lt;br&gt;Locked: No" +
                    "&lt;br&gt;Graphics Embedded: Yes" +
                    "&lt;br&gt;IPTC/XMP Embedded: No" +
                    "&lt;br&gt;&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;&lt;ol&gt;&lt;li&gt;&lt;br&gt;[Scaled " + WatermarkActivity.imageWatermark.maxSize +
                    "% H, Location: TopLeft (offset 0% x 0%), Opacity: " + ColorConverter.formatOpacity(WatermarkActivity.imageWatermark.alpha) + ", Rotation: " + ColorConverter.invertAngle(WatermarkActivity.imageWatermark.rotation) + "]" +
                    "&lt;br&gt;&lt;br&gt;&lt;/ol&gt;&lt;/body&gt;&lt;/html&gt;";

            WatermarkActivity.imageWatermark.htmlSummary = html;
            WatermarkActivity.imageWatermark.graphicsPath = qrcodeImage;


            // Scale and last-modified are set before the watermark copies its own data into the
            // plist. The file is written last, to the .iwk4 path built above.
            WatermarkPlist iwk4File = new WatermarkPlist();

            iwk4File.setScale(WatermarkActivity.imageWatermark.maxSize + "");
            iwk4File.setLastModified(currentDateandTime);
            WatermarkActivity.imageWatermark.setGraphicWatermarkData(iwk4File);
            iwk4File.writePlist(filePath);

        } else
            Toast.makeText(this, getResources().getString(StringIds.watermark_file) + nameInput.getText().toString() + getResources().getString(StringIds.already_exists), Toast.LENGTH_LONG).show();
    }

    /**
     * Reverse of hideControls. It is called when a slider is released, when a finger lifts in the
     * scroll view and when the eye icon is released.
     */
    public final void showControlsPanel() {

        topBar.setVisibility(View.VISIBLE);

        for (int i = 0; i < controls.size(); i++)
            controls.get(i).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the floating feedback panel over the given settings row while its slider is dragged.
     * Copying the slider's max makes the mirrored progress land in the same place.
     */
    public final void alignPanelTo(SeekBar view, TableRow row) {

        feedbackContainer.setVisibility(View.VISIBLE);
        feedbackSeekBar.setMax(view.getMax());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(feedbackLayout.getLayoutParams());

        int[] mainLocation = new int[2];
        nameLabel.getLocationOnScreen(mainLocation);

        int[] viewLocation = new int[2];
        view.getLocationOnScreen(viewLocation);

        int[] rowLocation = new int[2];
        row.getLocationOnScreen(rowLocation);
        // The row's on-screen position becomes the panel's left and top margin. For example, a row
        // at (0, 640) gives margins 0 and 640.
        lp.setMargins(rowLocation[0], rowLocation[1], 0, 0);
        feedbackLayout.setLayoutParams(lp);
    }

    /**
     * Opens the colour picker for the background. It sends the current colour, the caption of the
     * current queue photo (empty if there is none) and the property name, which onActivityResult
     * reads back.
     */
    public void backgroundColorClicked(View v) {
        ImageItem image = PhotoQueue.getCurrent();
        String imagePath = "";
        if (image != null)
            imagePath = image.getCaption();
        Intent intent = new Intent(this, ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", backgroundColor);
        intent.putExtra("filePath", imagePath);
        intent.putExtra("colorProperty", "backgroundColor");
        startActivityForResult(intent, colorRequestCode);
    }

    /**
     * In create mode the shared watermark is reset and hidden. In edit mode it is left as it is,
     * including any slider changes already applied to it live.
     */
    public void cancelClicked(View v) {


        if (editFileName == null) {
            WatermarkActivity.imageWatermark.reset();
            WatermarkActivity.imageWatermark.setVisibility(View.GONE);
        }
        finish();
    }

    public void copyRightClicked(View v) {

        textInput.append(Html.fromHtml("&copy;"));
    }

    /**
     * Handles Done. In edit mode it saves straight away when the name is free. In create mode the
     * first press checks the inputs and builds the preview, and the second press saves. A taken
     * name shows a toast and keeps the screen open.
     */
    public void doneClicked(View v) {
        if (editFileName != null) {
            if (!isNameTaken()) {

                saveWatermark();
                finish();
            } else
                Toast.makeText(this, getResources().getString(StringIds.watermark_file) + nameInput.getText().toString() + getResources().getString(StringIds.already_exists), Toast.LENGTH_LONG).show();
        } else {
            // Stage 1 needs a name first and then a text. Each failure shows its own toast and
            // leaves stage at 1.
            if (stage == 1) {

                if (nameInput.getText().length() == 0) {

                    Toast.makeText(this, getString(StringIds.qrcode_message1), Toast.LENGTH_LONG).show();
                    return;
                } else if (textInput.getText().toString().length() == 0) {
                    Toast.makeText(this, getString(StringIds.qrcode_message2), Toast.LENGTH_LONG).show();
                    return;
                }

                // The settings unlock only after both inputs are accepted. Setting stage to 2
                // makes the next press save.
                enableControls();
                eyeIcon.setEnabled(true);
                settingsPart.setBackgroundColor(Color.TRANSPARENT);
                stage = 2;
                String enteredText = textInput.getText().toString();
                Log.d("test ettext", textInput.getText().toString());
                enteredText.split(" ");
                String text = WatermarkTemplate.fillTemplate(enteredText);
                // Black on white matches the default colours. The colour swatches are still
                // disabled before this point, so no other colour can have been picked yet.
                qrBitmap = qrEncoder.generateQrBitmap(text, Color.BLACK, Color.WHITE, 400, 400);
                WatermarkActivity.imageWatermark.setVisibility(View.VISIBLE);

                // Starts from the photo container's parameters, then places a 200 by 200 preview
                // 10 px in from the top-left.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
                lp.setMargins(10, 10, 0, 0);
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                lp.width = 200;
                lp.height = 200;
                WatermarkActivity.imageWatermark.setLayoutParams(lp);
                WatermarkActivity.imageWatermark.type = "qrcode";
                // As in saveWatermark, qrText keeps the typed text and qrValue keeps the
                // template-filled text.
                WatermarkActivity.imageWatermark.qrText = textInput.getText().toString();

                String keywordText = textInput.getText().toString();
                Log.d("test ettext", textInput.getText().toString());
                WatermarkActivity.imageWatermark.qrValue = WatermarkTemplate.fillTemplate(keywordText);

                WatermarkActivity.imageWatermark.setImageBitmap(qrBitmap);
                WatermarkActivity.imageWatermark.setAdjustViewBounds(true);
                WatermarkActivity.imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // This fixed padding is used until the first scale change, when resizeWatermark
                // replaces it.
                WatermarkActivity.imageWatermark.setPadding(60, 60, 60, 60);
            } else {
                if (!isNameTaken()) {

                    saveWatermark();
                    finish();
                } else
                    Toast.makeText(this, getResources().getString(StringIds.watermark_file) + nameInput.getText().toString() + getResources().getString(StringIds.already_exists), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Same as backgroundColorClicked, but for the foreground colour.
     */
    public void forgroundColorClicked(View v) {

        ImageItem image = PhotoQueue.getCurrent();
        String imagePath = "";
        if (image != null)
            imagePath = image.getCaption();
        Intent intent = new Intent(this, ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", foregroundColor);
        intent.putExtra("filePath", imagePath);
        intent.putExtra("colorProperty", "foregroundColor");
        startActivityForResult(intent, colorRequestCode);
    }

    /**
     * Opens the tag screen and marks the request as coming from the QR watermark. No result is
     * awaited here.
     */
    public void insertTag(View v) {
        Intent intent = new Intent(getApplicationContext(), TagInsertionActivity.class);
        intent.putExtra("watermark", "QRcodeWatermark");
        startActivity(intent);
    }

    /**
     * Handles only successful results of the shared colour request. The property echoed back picks
     * which colour changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        Log.d("iWatermark+", "onActivityResult:: resultCode=" + resultCode);
        if (requestCode == colorRequestCode)
            if (resultCode == Activity.RESULT_OK) {

                // If the reply carries no colour, the current shadow colour is used.
                int returnedColor = data.getIntExtra("responseColor", shadowColor);
                String property = data.getStringExtra("colorProperty");
                switch (property) {
                    case "foregroundColor":
                        doneText.setVisibility(View.VISIBLE);
                        // The foreground colour is stored in the watermark's borderColor field.
                        // onCreate reads it back from there in edit mode.
                        foregroundColor = returnedColor;
                        foregroundColorDrawable.setColor(returnedColor);
                        WatermarkActivity.imageWatermark.borderColor = foregroundColor;
                        // The old bitmap is recycled before the new one is encoded, so only one
                        // full-size QR bitmap is held at a time.
                        if (qrBitmap != null) {
                            qrBitmap.recycle();
                            System.gc();
                        }
                        String enteredText = textInput.getText().toString();
                        Log.d("test ettext", textInput.getText().toString());
                        enteredText.split(" ");
                        String text = WatermarkTemplate.fillTemplate(enteredText);
                        qrBitmap = qrEncoder.generateQrBitmap(text, foregroundColor, backgroundColor, 400, 400);

                        // spacing is the shadow strength. When it is above 0, the shadow is drawn
                        // again on the new bitmap with the same arguments the shadow slider uses.
                        if (WatermarkActivity.imageWatermark.spacing > 0)
                            WatermarkActivity.imageWatermark.setImageBitmap(WatermarkImages.createBlurredShadow(qrBitmap, qrBitmap.getHeight(), qrBitmap.getWidth(), WatermarkActivity.imageWatermark.shadowColor, 5, 10f, 10f));
                        else
                            WatermarkActivity.imageWatermark.setImageBitmap(qrBitmap);
                        WatermarkActivity.imageWatermark.setAdjustViewBounds(true);


                        WatermarkActivity.imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);


                        break;

                    case "backgroundColor":
                        doneText.setVisibility(View.VISIBLE);
                        backgroundColor = returnedColor;
                        backgroundColorDrawable.setColor(returnedColor);
                        // The background colour is stored on the watermark so an edit session can
                        // restore it.
                        WatermarkActivity.imageWatermark.backgroundColor = backgroundColor;


                        if (qrBitmap != null) {
                            qrBitmap.recycle();
                            System.gc();
                        }

                        String e = textInput.getText().toString();
                        Log.d("test ettext", textInput.getText().toString());
                        e.split(" ");
                        String t = WatermarkTemplate.fillTemplate(e);

                        qrBitmap = qrEncoder.generateQrBitmap(t, foregroundColor, backgroundColor, 400, 400);

                        if (WatermarkActivity.imageWatermark.spacing > 0)
                            WatermarkActivity.imageWatermark.setImageBitmap(WatermarkImages.createBlurredShadow(qrBitmap, qrBitmap.getHeight(), qrBitmap.getWidth(), WatermarkActivity.imageWatermark.shadowColor, 5, 10f, 10f));
                        else
                            WatermarkActivity.imageWatermark.setImageBitmap(qrBitmap);
                        WatermarkActivity.imageWatermark.setAdjustViewBounds(true);

                        WatermarkActivity.imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);

                        // A border is shown only when frameThickness, the border slider value, is above 0.
                        // It is redrawn here because its stroke uses the background colour.
                        if (WatermarkActivity.imageWatermark.frameThickness > 0) {
                            GradientDrawable borderDrawable = new GradientDrawable();
                            borderDrawable.setStroke(borderWidth, backgroundColor);
                            WatermarkActivity.imageWatermark.setBackground(borderDrawable);
                        }

                        break;
                    case "shadowColor":
                        doneText.setVisibility(View.VISIBLE);
                        shadowColor = returnedColor;
                        // The alpha comes from spacing. shadowColor was just set to the returned
                        // colour, so red, green and blue all come from it. For example, spacing
                        // 120 with a returned (10, 20, 30) gives argb(120, 10, 20, 30). Only the
                        // swatch changes here, and the preview is redrawn on the next shadow
                        // slider move.
                        WatermarkActivity.imageWatermark.shadowColor = Color.argb(WatermarkActivity.imageWatermark.spacing, Color.red(returnedColor), Color.green(shadowColor), Color.blue(shadowColor));
                        shadowColorDrawable.setColor(shadowColor);
                        break;
                }
            }


    }

    /**
     * Back behaves exactly like Cancel.
     */
    @Override
    public void onBackPressed() {

        cancelClicked(null);

    }

    /**
     * Binds the views, preloads them in edit mode and attaches the listeners. Values are set
     * before their listeners or watchers are attached, so loading them runs no handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_qrcode_watermark);


        // Runs before the null check below, so it runs even when the screen then closes.
        uiHelper.prepare();

        // Every handler below reads and writes WatermarkActivity.imageWatermark. Without one, the
        // screen closes before any view is bound.
        if (WatermarkActivity.imageWatermark == null) {
            Toast.makeText(getApplicationContext(), getString(StringIds.general_error1), Toast.LENGTH_LONG).show();
            finish();
        } else {
            SoftKeyboardResizer.install(this);
            copyRightButton = (Button) findViewById(ViewIds.btn_copy_right);
            registerButton = (Button) findViewById(ViewIds.btn_register);
            trademarkButton = (Button) findViewById(ViewIds.btn_trademark);
            Button insertTagButton = (Button) findViewById(ViewIds.btn_insert_tag);
            scaleRow = (TableRow) findViewById(ViewIds.row_scale);
            angleRow = (TableRow) findViewById(ViewIds.row_angle);
            opacityRow = (TableRow) findViewById(ViewIds.row_opacity);
            shadowRow = (TableRow) findViewById(ViewIds.row_shadow);
            borderRow = (TableRow) findViewById(ViewIds.row_border);


            // The three symbol buttons take their labels from HTML entities.
            copyRightButton.setText(Html.fromHtml("&copy;"));

            registerButton.setText(Html.fromHtml("&reg;"));
            trademarkButton.setText(Html.fromHtml("&trade;"));


            // The presence of this extra switches the whole screen into edit mode.
            editFileName = getIntent().getStringExtra("edit");


            rootContainer = (RelativeLayout) findViewById(ViewIds.container);
            topBar = (RelativeLayout) findViewById(ViewIds.top_bar);
            warningIcon = (ImageView) findViewById(ViewIds.img_warning_icon);
            doneText = (TextView) findViewById(ViewIds.tv_done);

            feedbackContainer = (FrameLayout) findViewById(ViewIds.rl_setting_feedback_container);
            feedbackLayout = (LinearLayout) findViewById(ViewIds.rl_setting_feedback);
            feedbackSeekBar = (SeekBar) findViewById(ViewIds.sb_setting_feedback);
            settingLabel = (TextView) findViewById(ViewIds.tv_setting);
            settingValue = (TextView) findViewById(ViewIds.tv_setting_value);
            // The casts require these layout backgrounds to be GradientDrawables. The shadow
            // slider tints this one with the shadow colour while it is dragged.
            settingValueDrawable = (GradientDrawable) settingValue.getBackground();
            settingValueDrawable.setColor(Color.WHITE);
            nameLabel = (TextView) findViewById(ViewIds.tv_name);
            nameInput = (EditText) findViewById(ViewIds.et_name);

            // Touch handling for the name field's clear icon. Index 2 of the compound drawables is
            // the right-hand one, so the layout must give this field a right drawable for the
            // bounds lookup to work.
            nameInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap on the clear icon at the right edge empties the field
                        if (event.getRawX() >= (nameInput.getRight() - nameInput.getCompoundDrawables()[2].getBounds().width())) {
                            nameInput.setText("");
                            nameInput.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
                            return true;
                        }
                    }
                    return false;
                }
            });


            if (editFileName != null) {
                nameInput.setText(WatermarkActivity.imageWatermark.watermarkName);
                doneText.setVisibility(View.VISIBLE);
            } else {
                // A new watermark starts with a unique name built from the QR title string.
                nameInput.setText(WatermarkActivity.makeUniqueName(getResources().getString(StringIds.qrcodewatermarktitle_name)));
                doneText.setVisibility(View.VISIBLE);
            }
            nameDivider = (View) findViewById(ViewIds.gwmf_line1);
            textLabel = (TextView) findViewById(ViewIds.tv_text);
            textInput = (EditText) findViewById(ViewIds.et_text);
            textInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            textInput.setRawInputType(InputType.TYPE_CLASS_TEXT);

            // In edit mode the text is locked, so the stored QR stays matched to its saved text.
            if (editFileName != null) {
                textInput.setText(WatermarkActivity.imageWatermark.qrText);
                textInput.setEnabled(false);
            }


            textDivider = (View) findViewById(ViewIds.gwmf_line2);
            optionsContainer = (RelativeLayout) findViewById(ViewIds.wm_options_container);
            // The options container is shown only while the text field has focus.
            textInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {

                        getDoneText(QRCodeWatermarkActivity.this).setVisibility(View.VISIBLE);
                        optionsContainer.setVisibility(View.VISIBLE);
                    } else
                        optionsContainer.setVisibility(View.GONE);
                }
            });
            settingsPart = (LinearLayout) findViewById(ViewIds.layout_setting_part);
            scaleLabel = (TextView) findViewById(ViewIds.tv_scale);
            scaleSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_scale);
            scaleInput = (EditText) findViewById(ViewIds.et_scale_value);
            inputBackground = (GradientDrawable) scaleInput.getBackground();
            inputBackground.setColor(Color.WHITE);
            scaleSign = (TextView) findViewById(ViewIds.tv_scale_per_sign);
            scaleDivider = (View) findViewById(ViewIds.gwmf_line3);


            // A new watermark starts at 50%. An edit takes its stored maxSize.
            if (editFileName == null) {

                WatermarkActivity.imageWatermark.maxSize = 50;
                scalePercent = 50;
            } else {
                scalePercent = WatermarkActivity.imageWatermark.maxSize;
            }
            scaleInput.setSelection(scaleInput.getText().length());
            // watchScaleInput is attached at the end of onCreate, so setting the text here runs no
            // watcher.
            scaleInput.setText(scalePercent + "");
            scaleSeekBar.setProgress(scalePercent);
            // Scale slider handler. It mirrors progress to the panel, clamps it into maxSize and
            // resizes the preview.
            scaleSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    getFeedbackSeekBar(QRCodeWatermarkActivity.this).setProgress(progress);
                    WatermarkActivity.imageWatermark.maxSize = progress;
                    getScaleInput(QRCodeWatermarkActivity.this).setSelection(getScaleInput(QRCodeWatermarkActivity.this).getText().length());
                    getSettingValue(QRCodeWatermarkActivity.this).setText("" + WatermarkActivity.imageWatermark.maxSize);

                    // Progress above 150 is clamped. For example, 160 gives maxSize 150, and the
                    // field and slider are set to 150.
                    if (progress > 150) {
                        Toast.makeText(getApplicationContext(), getString(StringIds.size_range), Toast.LENGTH_SHORT).show();
                        WatermarkActivity.imageWatermark.maxSize = 150;
                        getScaleInput(QRCodeWatermarkActivity.this).setText("150");
                    } else if (progress == 0) {
                        WatermarkActivity.imageWatermark.maxSize = WatermarkActivity.imageWatermark.minSize;
                    } else {
                        WatermarkActivity.imageWatermark.maxSize = progress;
                    }
                    // Moving the slider to the clamped value runs this handler again with that
                    // value, which then takes the plain branch.
                    getScaleSeekBar(QRCodeWatermarkActivity.this).setProgress(WatermarkActivity.imageWatermark.maxSize);
                    scaleWatermark(QRCodeWatermarkActivity.this, WatermarkActivity.imageWatermark.maxSize);
                }

                // Copying maxSize into the field here runs the scale watcher, which is attached by
                // the time a drag starts.
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    getScaleInput(QRCodeWatermarkActivity.this).setText(WatermarkActivity.imageWatermark.maxSize + "");
                    getDoneText(QRCodeWatermarkActivity.this).setVisibility(View.VISIBLE);

                    rootContainer.setBackgroundColor(Color.TRANSPARENT);
                    hideEditors(QRCodeWatermarkActivity.this, 0);
                    positionPanel(QRCodeWatermarkActivity.this, getScaleSeekBar(QRCodeWatermarkActivity.this), getScaleRow(QRCodeWatermarkActivity.this));
                    getSettingLabel(QRCodeWatermarkActivity.this).setText(getResources().getString(StringIds.gwmf_lbl_scale));

                }


                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    rootContainer.setBackgroundColor(Color.WHITE);
                    showControls(QRCodeWatermarkActivity.this);
                    getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                }
            });
            ScrollView mainlyout = (ScrollView) findViewById(ViewIds.sw_qrcode_watermark);
            // A finger lifting anywhere in the scroll view restores the controls and hides the
            // panel. Returning false lets the scroll view keep scrolling.
            mainlyout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    final int action = ev.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {
                            break;
                        }
                        case MotionEvent.ACTION_UP: {

                            rootContainer.setBackgroundColor(Color.WHITE);
                            showControls(QRCodeWatermarkActivity.this);
                            getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                            break;
                        }
                    }
                    return false;
                }
            });

            // Press hides the other controls and release restores them. Returning false leaves the
            // drag itself to the SeekBar. The angle, opacity, shadow and border sliders use the
            // same pattern.
            scaleSeekBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    final int action = ev.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {

                            rootContainer.setBackgroundColor(Color.TRANSPARENT);
                            hideEditors(QRCodeWatermarkActivity.this, View.INVISIBLE);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {

                            rootContainer.setBackgroundColor(Color.WHITE);
                            showControls(QRCodeWatermarkActivity.this);
                            getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                            break;
                        }
                    }
                    return false;
                }
            });

            angleLabel = (TextView) findViewById(ViewIds.tv_angle);
            angleSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_angle);

            // The slider spans -180..180 as progress 0..360. For example, -30 gives 150, 45 gives
            // 225 and 0 gives 180.
            int gotAngle = WatermarkActivity.imageWatermark.rotation;
            if (gotAngle == 0)
                angleProgress = 180;
            else if (gotAngle < 0)
                angleProgress = 180 + gotAngle;
            else if (gotAngle > 0)
                angleProgress = 180 + gotAngle;


            // Set before the listener is attached, so loading the stored angle runs no handler.
            angleSeekBar.setProgress(angleProgress);
            angleSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    getFeedbackSeekBar(QRCodeWatermarkActivity.this).setProgress(progress);
                    // Turns progress back into degrees and stores them on the watermark. The text
                    // written to angleInput passes through the angle watcher, which sets the
                    // slider to the same position.
                    setRotation(QRCodeWatermarkActivity.this, progress - 180);
                    WatermarkActivity.imageWatermark.rotation = getRotation(QRCodeWatermarkActivity.this);
                    getAngleInput(QRCodeWatermarkActivity.this).setText(WatermarkActivity.imageWatermark.rotation + "");
                    getAngleInput(QRCodeWatermarkActivity.this).setSelection(getAngleInput(QRCodeWatermarkActivity.this).getText().length());
                    getSettingValue(QRCodeWatermarkActivity.this).setText(getRotation(QRCodeWatermarkActivity.this) + "");


                    // The counter alternates 0, 1, 0, 1 across successive progress changes. Each
                    // time it reads 1, angle takes the raw rotation and the counter is reset to
                    // -1, which the increment below brings back to 0. So angle follows the slider
                    // only on every second change, and snapAngle sets it in between.
                    if (getRotationCounter() >= 1) {
                        setAngle(getRotation(QRCodeWatermarkActivity.this));
                        setRotationCounter(-1);
                    }
                    incrementRotationCounter();
                    // For example, dragging to progress 220 gives rotation 40. snapAngle turns
                    // that into 45, the field into "45" and the slider into 225, and the preview
                    // is rotated by angle.
                    if (snapAngle(getRotation(QRCodeWatermarkActivity.this))) {

                        WatermarkActivity.imageWatermark.transform.setRotate(getAngle(), WatermarkActivity.imageWatermark.getPivotX(), WatermarkActivity.imageWatermark.getPivotY());
                        WatermarkActivity.imageWatermark.invalidate();
                    }


                }


                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    getDoneText(QRCodeWatermarkActivity.this).setVisibility(View.VISIBLE);

                    rootContainer.setBackgroundColor(Color.TRANSPARENT);
                    hideEditors(QRCodeWatermarkActivity.this, 1);
                    positionPanel(QRCodeWatermarkActivity.this, getAngleSeekBar(QRCodeWatermarkActivity.this), getAngleRow(QRCodeWatermarkActivity.this));
                    getSettingLabel(QRCodeWatermarkActivity.this).setText(getResources().getString(StringIds.gwmf_lbl_angle));

                }


                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    rootContainer.setBackgroundColor(Color.WHITE);
                    showControls(QRCodeWatermarkActivity.this);
                    getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                }
            });

            angleSeekBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    final int action = ev.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {

                            rootContainer.setBackgroundColor(Color.TRANSPARENT);
                            hideEditors(QRCodeWatermarkActivity.this, View.INVISIBLE);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {

                            rootContainer.setBackgroundColor(Color.WHITE);
                            showControls(QRCodeWatermarkActivity.this);
                            getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                            break;
                        }
                    }
                    return false;
                }
            });

            // Preloaded before watchAngleInput is attached, so no handler runs.
            angleInput = (EditText) findViewById(ViewIds.et_angle_value);
            angleInput.setText(WatermarkActivity.imageWatermark.rotation + "");
            inputBackground = (GradientDrawable) angleInput.getBackground();
            inputBackground.setColor(Color.WHITE);

            angleSign = (TextView) findViewById(ViewIds.tv_angle_sign);
            angleDivider = (View) findViewById(ViewIds.gwmf_line4);
            opacityLabel = (TextView) findViewById(ViewIds.tv_opacity);
            opacitySeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_opacity);
            // Opacity progress is the watermark's alpha on a 0..255 scale.
            opacitySeekBar.setProgress((WatermarkActivity.imageWatermark.alpha));

            opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    getFeedbackSeekBar(QRCodeWatermarkActivity.this).setProgress(progress);
                    // Converts alpha to a whole percent. For example, 128 gives 50 and 255 gives
                    // 100.
                    int opacity = (int) ((progress / 255f) * 100);
                    getOpacityValue(QRCodeWatermarkActivity.this).setText(Integer.toString(opacity));
                    getSettingValue(QRCodeWatermarkActivity.this).setText(opacity + "");
                    WatermarkActivity.imageWatermark.alpha = progress;

                    // The view's alpha takes the same 0..255 value stored on the watermark.
                    WatermarkActivity.imageWatermark.setAlpha(progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    getDoneText(QRCodeWatermarkActivity.this).setVisibility(View.VISIBLE);

                    rootContainer.setBackgroundColor(Color.TRANSPARENT);
                    hideEditors(QRCodeWatermarkActivity.this, 2);
                    positionPanel(QRCodeWatermarkActivity.this, getOpacitySeekBar(QRCodeWatermarkActivity.this), getOpacityRow(QRCodeWatermarkActivity.this));
                    getSettingLabel(QRCodeWatermarkActivity.this).setText(getResources().getString(StringIds.gwmf_lbl_opacity));

                }


                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    rootContainer.setBackgroundColor(Color.WHITE);
                    showControls(QRCodeWatermarkActivity.this);
                    getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                }
            });

            opacitySeekBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    final int action = ev.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {

                            rootContainer.setBackgroundColor(Color.TRANSPARENT);
                            hideEditors(QRCodeWatermarkActivity.this, View.INVISIBLE);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {

                            rootContainer.setBackgroundColor(Color.WHITE);
                            showControls(QRCodeWatermarkActivity.this);
                            getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                            break;
                        }
                    }
                    return false;
                }
            });

            opacityValue = (TextView) findViewById(ViewIds.tv_opacity_value);
            opacityValue.setText(Integer.toString((int) ((WatermarkActivity.imageWatermark.alpha / 255f) * 100)));

            inputBackground = (GradientDrawable) opacityValue.getBackground();
            inputBackground.setColor(Color.WHITE);
            opacitySign = (TextView) findViewById(ViewIds.tv_opacity_sign);
            opacityDivider = (View) findViewById(ViewIds.gwmf_line5);

            // An edit starts from the stored foreground and background colours, with the QR
            // rebuilt from the stored raw text.
            if (editFileName != null) {

                foregroundColor = WatermarkActivity.imageWatermark.borderColor;
                backgroundColor = WatermarkActivity.imageWatermark.backgroundColor;
                qrBitmap = qrEncoder.generateQrBitmap(WatermarkTemplate.fillTemplate(WatermarkActivity.imageWatermark.qrText), foregroundColor, backgroundColor, 400, 400);
            }
            colorsLabel = (TextView) findViewById(ViewIds.tv_colors);
            foregroundColorView = (TextView) findViewById(ViewIds.tv_color1);
            foregroundColorDrawable = (GradientDrawable) foregroundColorView.getBackground();
            foregroundColorDrawable.setColor(foregroundColor);
            backgroundColorView = (TextView) findViewById(ViewIds.tv_color2);
            backgroundColorDrawable = (GradientDrawable) backgroundColorView.getBackground();
            backgroundColorDrawable.setColor(backgroundColor);
            colorDivider = (View) findViewById(ViewIds.gwmf_line6);

            shadowLabel = (TextView) findViewById(ViewIds.tv_shadow);
            shadowSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_shadow);
            // The shadow slider holds spacing, which is also the alpha of the shadow colour.
            shadowSeekBar.setProgress((WatermarkActivity.imageWatermark.spacing));

            shadowSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                    // Each move rebuilds the image from qrBitmap. For example, progress 100 with
                    // the default grey gives argb(100, 186, 186, 186) as the shadow colour.
                    getFeedbackSeekBar(QRCodeWatermarkActivity.this).setProgress(progress);
                    WatermarkActivity.imageWatermark.spacing = progress;
                    WatermarkActivity.imageWatermark.shadowColor = Color.argb(progress, Color.red(getShadowColor(QRCodeWatermarkActivity.this)), Color.green(getShadowColor(QRCodeWatermarkActivity.this)), Color.blue(getShadowColor(QRCodeWatermarkActivity.this)));
                    WatermarkActivity.imageWatermark.setImageBitmap(WatermarkImages.createBlurredShadow(qrBitmap, qrBitmap.getHeight(), qrBitmap.getWidth(), WatermarkActivity.imageWatermark.shadowColor, 5, 10f, 10f));


                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                    getDoneText(QRCodeWatermarkActivity.this).setVisibility(View.VISIBLE);

                    rootContainer.setBackgroundColor(Color.TRANSPARENT);
                    hideEditors(QRCodeWatermarkActivity.this, 4);
                    positionPanel(QRCodeWatermarkActivity.this, getShadowSeekBar(QRCodeWatermarkActivity.this), getShadowRow(QRCodeWatermarkActivity.this));
                    getSettingLabel(QRCodeWatermarkActivity.this).setText(getResources().getString(StringIds.gwmf_lbl_shadow));
                    // While the shadow slider is dragged, the value box shows the shadow colour
                    // instead of a number. It turns white again on release.
                    getSettingValue(QRCodeWatermarkActivity.this).setText("");
                    getSettingValueDrawable(QRCodeWatermarkActivity.this).setColor(getShadowColor(QRCodeWatermarkActivity.this));
                }


                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {


                    rootContainer.setBackgroundColor(Color.WHITE);
                    showControls(QRCodeWatermarkActivity.this);
                    getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                    getSettingValueDrawable(QRCodeWatermarkActivity.this).setColor(Color.WHITE);
                }
            });

            shadowSeekBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    final int action = ev.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {

                            rootContainer.setBackgroundColor(Color.TRANSPARENT);
                            hideEditors(QRCodeWatermarkActivity.this, View.INVISIBLE);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {

                            rootContainer.setBackgroundColor(Color.WHITE);
                            showControls(QRCodeWatermarkActivity.this);
                            getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                            break;
                        }
                    }
                    return false;
                }
            });

            // Only the RGB of shadowColor is kept for the picker swatch. Its alpha is the shadow
            // strength, which lives in spacing and on the shadow slider.
            shadowColor = Color.rgb(Color.red(WatermarkActivity.imageWatermark.shadowColor), Color.green(WatermarkActivity.imageWatermark.shadowColor), Color.blue(WatermarkActivity.imageWatermark.shadowColor));
            shadowValue = (TextView) findViewById(ViewIds.tv_shadow_value);
            shadowColorDrawable = (GradientDrawable) shadowValue.getBackground();
            shadowColorDrawable.setColor(shadowColor);
            shadowSign = (TextView) findViewById(ViewIds.tv_shadow_sign);
            shadowDivider = (View) findViewById(ViewIds.gwmf_line7);

            borderLabel = (TextView) findViewById(ViewIds.tv_border);
            borderSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_border);
            // The border slider holds frameThickness, the border percent.
            borderSeekBar.setProgress((WatermarkActivity.imageWatermark.frameThickness));

            borderSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


                    getFeedbackSeekBar(QRCodeWatermarkActivity.this).setProgress(progress);
                    WatermarkActivity.imageWatermark.frameThickness = progress;
                    getBorderValue(QRCodeWatermarkActivity.this).setText("" + progress);
                    getSettingValue(QRCodeWatermarkActivity.this).setText("" + progress);

                    // The border width is half the chosen percent of the on-screen view width,
                    // scaled up to bitmap pixels by an integer ratio. Example: a 200 px view at 20
                    // gives 200 * 0.20 / 2 = 20, then times 400 / 200 = 2 gives 40 px.
                    setBorderWidth(QRCodeWatermarkActivity.this, (int) (WatermarkActivity.imageWatermark.getWidth() * (progress / 100f) / 2));
                    setBorderWidth(QRCodeWatermarkActivity.this, (int) ((float) qrBitmap.getWidth() / WatermarkActivity.imageWatermark.getWidth() * getBorderWidth(QRCodeWatermarkActivity.this)));


                    // The outline uses the current background colour and the width computed above,
                    // and it is drawn on a fresh copy built from qrBitmap on each move.
                    WatermarkActivity.imageWatermark.setImageBitmap(WatermarkImages.addOutline(qrBitmap, getBackgroundColor(QRCodeWatermarkActivity.this), getBorderWidth(QRCodeWatermarkActivity.this)));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    getDoneText(QRCodeWatermarkActivity.this).setVisibility(View.VISIBLE);

                    rootContainer.setBackgroundColor(Color.TRANSPARENT);
                    hideEditors(QRCodeWatermarkActivity.this, 2);
                    positionPanel(QRCodeWatermarkActivity.this, getBorderSeekBar(QRCodeWatermarkActivity.this), getBorderRow(QRCodeWatermarkActivity.this));
                    getSettingLabel(QRCodeWatermarkActivity.this).setText(getResources().getString(StringIds.wmf_lbl_border));

                }


                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {


                    rootContainer.setBackgroundColor(Color.WHITE);
                    showControls(QRCodeWatermarkActivity.this);
                    getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                }
            });

            borderSeekBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    final int action = ev.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {

                            rootContainer.setBackgroundColor(Color.TRANSPARENT);
                            hideEditors(QRCodeWatermarkActivity.this, View.INVISIBLE);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {

                            rootContainer.setBackgroundColor(Color.WHITE);
                            showControls(QRCodeWatermarkActivity.this);
                            getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                            break;
                        }
                    }
                    return false;
                }
            });

            borderValue = (TextView) findViewById(ViewIds.tv_border_value);
            borderValue.setText(WatermarkActivity.imageWatermark.frameThickness + "");
            inputBackground = (GradientDrawable) borderValue.getBackground();
            inputBackground.setColor(Color.WHITE);
            borderSign = (TextView) findViewById(ViewIds.tv_border_sign);
            borderDivider = (View) findViewById(ViewIds.gwmf_line8);
            positionLabel = (TextView) findViewById(ViewIds.tv_position);
            positionValue = (TextView) findViewById(ViewIds.tv_position_value);
            positionValue.setText(getPositionText());
            positionDivider = (View) findViewById(ViewIds.gwmf_line10);

            // Holding the eye icon shows the preview with every control hidden. Returning true
            // keeps the whole gesture, so the release always reaches this listener. Create mode
            // disables the icon until stage 1 passes.
            eyeIcon = (ImageView) findViewById(ViewIds.img_eye);
            eyeIcon.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    final int action = ev.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: {

                            rootContainer.setBackgroundColor(Color.TRANSPARENT);
                            hideEditors(QRCodeWatermarkActivity.this, View.INVISIBLE);
                            break;
                        }
                        case MotionEvent.ACTION_UP: {

                            rootContainer.setBackgroundColor(Color.WHITE);
                            showControls(QRCodeWatermarkActivity.this);
                            getFeedbackContainer(QRCodeWatermarkActivity.this).setVisibility(View.GONE);
                            break;
                        }
                    }
                    return true;
                }
            });

            // The five sliders come first, then each row's label, input, sign and divider. The top
            // bar and the feedback panel are not in this list.
            controls.add(scaleSeekBar);
            controls.add(angleSeekBar);
            controls.add(opacitySeekBar);
            controls.add(shadowSeekBar);
            controls.add(borderSeekBar);

            controls.add(nameLabel);
            controls.add(nameInput);
            controls.add(warningIcon);
            controls.add(nameDivider);
            controls.add(textLabel);
            controls.add(textInput);
            controls.add(textDivider);

            controls.add(scaleLabel);
            controls.add(scaleInput);
            controls.add(scaleSign);
            controls.add(scaleDivider);


            controls.add(angleLabel);
            controls.add(angleInput);
            controls.add(angleSign);
            controls.add(angleDivider);


            controls.add(opacityLabel);
            controls.add(opacityValue);
            controls.add(opacitySign);
            controls.add(opacityDivider);
            controls.add(colorsLabel);
            controls.add(foregroundColorView);
            controls.add(backgroundColorView);
            controls.add(colorDivider);

            controls.add(shadowLabel);
            controls.add(shadowValue);
            controls.add(shadowSign);
            controls.add(shadowDivider);

            controls.add(borderLabel);
            controls.add(borderValue);
            controls.add(borderSign);
            controls.add(borderDivider);

            controls.add(positionLabel);
            controls.add(positionValue);
            controls.add(positionDivider);

            // A new watermark starts with its settings disabled until stage 1 passes. An edit
            // starts with them enabled and the settings area transparent, as stage 2 leaves it.
            if (editFileName == null) {

                disableControls();
                eyeIcon.setEnabled(false);
            } else
                settingsPart.setBackgroundColor(Color.TRANSPARENT);


            // Attached last, so the setText calls above do not run them.
            watchAngleInput();
            watchScaleInput();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflates this screen's options menu.
        getMenuInflater().inflate(MenuRes.qrcode_watermark, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Another instance may have replaced the static field since, so it is cleared only while
        // it still holds this instance's view.
        if (textInput != null && textInput.getContext() == this)
            textInput = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        // In create mode the shared watermark is reset and hidden here. onBackPressed then runs
        // cancelClicked, which resets it again and sets it to GONE.
        if (id == android.R.id.home) {
            if (editFileName == null) {
                WatermarkActivity.imageWatermark.reset();
                WatermarkActivity.imageWatermark.setVisibility(View.INVISIBLE);
            }

            // Routes the Home button through the same path as Back.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Opens the position dialog for the QR type. It receives rootContainer and positionValue.
     */
    public void positionClicked(View v) {
        doneText.setVisibility(View.VISIBLE);

        WatermarkPositionDialog pickerDialog = new WatermarkPositionDialog(this, LayoutRes.dlg_position, rootContainer, getResources(), "qrcode", positionValue);
        pickerDialog.show();

    }

    /**
     * Appends the registered symbol, decoded from its HTML entity, to the QR text.
     */
    public void registerClicked(View v) {

        textInput.append(Html.fromHtml("&reg;"));
    }

    /**
     * Appends a line break to the QR text.
     */
    public void returnClicked(View v) {

        textInput.append("\n");
    }

    /**
     * Opens the colour picker for the shadow. It sends only the RGB swatch colour, because the
     * alpha lives in spacing.
     */
    public void shadowColorClicked(View v) {
        ImageItem image = PhotoQueue.getCurrent();
        String imagePath = "";
        if (image != null)
            imagePath = image.getCaption();
        Intent intent = new Intent(this, ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", shadowColor);
        intent.putExtra("filePath", imagePath);
        intent.putExtra("colorProperty", "shadowColor");

        startActivityForResult(intent, colorRequestCode);
    }

    /**
     * Appends the trademark symbol, decoded from its HTML entity, to the QR text.
     */
    public void trademarkClicked(View v) {
        textInput.append(Html.fromHtml("&trade;"));
    }

}
