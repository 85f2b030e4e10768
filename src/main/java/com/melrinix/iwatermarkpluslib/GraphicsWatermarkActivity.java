/*
 * Edits one graphic or signature watermark whose live preview is the shared view
 * WatermarkActivity.imageWatermark. The seek bars, switches, text fields and drawing callbacks
 * write straight into that view's fields and redraw it. onCreate reads the intent extras, finds
 * the views, fills the form from the shared watermark when editing, and only then attaches the
 * listeners. Gallery picks (1001, 1003), camera shots (1002) and the DrawSignature canvas all end
 * in loadSourceImage, which loads the static imagePath and sizes the watermark once it is
 * measured. doneClicked writes a .iwk4 file through WatermarkPlist plus a .png copy, cancelClicked
 * drops an unsaved view, and each drawing start adds to undoHistory.
 */
package com.melrinix.iwatermarkpluslib;

import app.drawable.Colors;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.MenuRes;
import app.drawable.StringIds;
import app.drawable.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.melrinix.iwatermarkpluslib.graphicsengine.DrawSignature;
import com.melrinix.iwatermarkpluslib.graphicsengine.WMImageView;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import app.watermark.dialog.WatermarkPositionDialog;

import watermark.ColorConverter;
import watermark.WatermarkImages;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

import app.watermark.ImageItem;
import app.watermark.PhotoQueue;
import app.watermark.WatermarkPlist;

/**
 * The static fields belong to the class, not to one instance, so imagePath, the measured image
 * size, rotationAngle, angleCounter and sourceBitmap keep their values across instances of this
 * screen. doneClicked clears imagePath only after it saves a new watermark.
 */
public class GraphicsWatermarkActivity extends Activity {

    /**
     * Path of the image the watermark is built from. loadSourceImage refuses a value that is null,
     * empty or has no slash. doneClicked treats an empty value as nothing to save and just
     * finishes.
     */
    public static String imagePath = "";
    /**
     * Measured pixel height of the watermark view, taken in the pre-draw listener that
     * loadSourceImage installs. The scale handlers multiply it by the scale percent and act only
     * when the result reaches 120.
     */
    public static int imageHeight;
    /**
     * Measured pixel width, set together with imageHeight. The larger of the two also sets the
     * starting scale, which is 20000 divided by that side.
     */
    public static int imageWidth;
    /**
     * Angle that snapAngle last produced: a snapped multiple of 45 or the raw degrees. The angle
     * seek bar handler copies it into the watermark's rotation. It is -1 before any change.
     */
    public static int rotationAngle = -1;
    /**
     * Counts angle seek bar changes. Starting from 0 it goes to 1. At the next change the value 1
     * copies the current degrees into rotationAngle and drops to -1 before the increment, so from
     * 0 the copy happens on every second change.
     */
    public static int angleCounter;
    /**
     * Unchanged bitmap from which the contrast, mirror, tint and shadow handlers rebuild the
     * preview. Each of them starts from this same source rather than from whatever the view shows
     * now.
     */
    public static Bitmap sourceBitmap;
    public LinearLayout topBar;
    public TextView titleLabel;
    public EditText nameEdit;
    public RelativeLayout container;
    public TextView nameLabel;
    public TextView graphicLabel;
    public TextView signatureGraphicLabel;
    public TextView doneLabel;
    public TextView scanSignatureTip;
    public TextView drawSignatureTip;
    public ImageView scanSignatureImage;
    public ImageView watermarkImageView;
    public ImageView undoImage;
    public ImageView redoImage;
    public ImageView verticalMirrorImage;
    public ImageView horizontalMirrorImage;
    public Button scanSignatureButton;
    public Button selectButton;
    public Button selectImageButton;
    public Button drawSignatureButton;
    public LinearLayout scanSignatureSettingLayout;
    public LinearLayout scanContrastLayout;
    public LinearLayout scanSignatureTipLayout;
    public LinearLayout drawSignatureTipLayout;
    public LinearLayout signatureImageLayout;
    public LinearLayout imageLayout;
    public Switch verticalMirrorSwitch;
    public Switch horizontalMirrorSwitch;
    public TextView scanContrastValue;
    public TextView scanContrastSign;
    public TextView scaleLabel;
    public TextView scalePercentSign;
    public TextView borderLabel;
    public TextView angleSign;
    public TextView opacityLabel;
    public TextView opacityValue;
    public TextView opacitySign;
    public TextView tintLabel;
    public TextView tintValue;
    public TextView tintSign;
    public TextView shadowLabel;
    public TextView shadowValue;
    public TextView shadowSign;
    public TextView positionLabel;
    public TextView positionValue;
    public TextView mirrorLabel;
    public TextView brushSizeValue;
    public TextView settingLabel;
    public TextView settingValue;
    public TextView signatureHint;
    public TextView scanContrastLabel;
    public TextView doneExpandButton;
    public TextView cancelExpandButton;
    public SeekBar scanContrastSeekBar;
    public SeekBar scaleSeekBar;
    public SeekBar angleSeekBar;
    public SeekBar opacitySeekBar;
    public SeekBar tintSeekBar;
    public SeekBar shadowSeekBar;
    public SeekBar settingFeedbackSeekBar;
    public SeekBar brushSizeSeekBar;
    public TableRow scaleRow;
    public TableRow angleRow;
    public TableRow opacityRow;
    public TableRow tintRow;
    public TableRow shadowRow;
    public TableRow drawSignatureRow;
    public TableRow pickPhotoRow;
    public TableRow brushSizeRow;
    public TableRow scanContrastRow;
    public TableRow scanSignatureTipRow;
    public LinearLayout settingPartLayout;
    public LinearLayout drawLayout;
    public LinearLayout drawBorderLayout;
    public LinearLayout signatureSegmentLayout;
    public LinearLayout settingFeedbackLayout;
    public LinearLayout topBarExpand;
    public ImageButton clearSketchButton;
    public ImageButton expandButton;
    public ImageButton shrinkButton;
    public View divider1;
    public View divider2;
    public View divider3;
    public View divider4;
    public View divider5;
    public View divider6;
    public View divider7;
    public View divider8;
    public View divider9;
    public View divider10;
    public View divider11;
    public View divider12;
    public View divider13;
    public View drawContainer;
    public ImageView eyeImage;
    public ImageView warningIcon;
    public EditText scaleValueEdit;
    public EditText angleValueEdit;
    public FrameLayout settingFeedbackContainer;
    public ScrollView scrollView;
    /**
     * The layout params of drawLayout, drawSignatureRow and drawBorderLayout. saveLayoutParams
     * stores them just before the expand button enlarges the canvas. The shrink, cancel and done
     * buttons of the expanded bar put them back.
     */
    public LinearLayout.LayoutParams drawLayoutParams;
    public LinearLayout.LayoutParams drawSignatureRowParams;
    public LinearLayout.LayoutParams drawBorderLayoutParams;
    /**
     * Shape backgrounds of the value boxes. onCreate casts them from the layout's backgrounds and
     * fills them white (-1). The tint and shadow boxes later take the chosen colour.
     */
    public GradientDrawable contrastValueBackground;
    public GradientDrawable scaleValueBackground;
    public GradientDrawable angleValueBackground;
    public GradientDrawable opacityValueBackground;
    public GradientDrawable tintValueBackground;
    public GradientDrawable shadowValueBackground;
    public GradientDrawable settingValueBackground;
    /**
     * Rounded border around the drawing area. applyDrawBorder replaces it with a new drawable, and
     * the border listener switches its stroke between black and blue. cancelAnimation sets it back
     * as the background after the dashed blinking.
     */
    public GradientDrawable borderDrawable;
    public GradientDrawable brushSizeValueBackground;
    public GradientDrawable scanContrastBackground;
    /**
     * Drawing canvas that onCreate creates inside drawLayout. It renders to signatureBitmap, saves
     * its content to a file for loadDrawnImage, and shows the undo and redo snapshots.
     */
    public DrawSignature drawSignatureView;
    public String watermarkName;
    /**
     * Single-thread executor that runs the blink task every 30 ms. onCreate creates one and
     * cancelAnimation shuts it down. startBlinking shuts it down when cancelled is set, and
     * creates a replacement only once the current one has terminated.
     */
    public ScheduledExecutorService scheduler;
    /**
     * Thread that starts the blinking and, 500 ms later, stops it on the UI thread unless
     * cancelled was set first. cancelAnimation drops the reference.
     */
    public Thread sleepThread;
    /**
     * Snapshot from undoHistory that the last undo or redo handed to the canvas.
     */
    public Bitmap currentHistoryBitmap;
    /**
     * RGB of the chosen tint colour. The tint seek bar supplies the alpha when it builds the
     * watermark's tintColor.
     */
    public int tintColor = Color.rgb(186, 186, 186);
    /**
     * RGB of the chosen shadow colour. The shadow seek bar's progress becomes the alpha of the
     * watermark's shadowColor.
     */
    public int shadowColor = Color.rgb(186, 186, 186);
    /**
     * Angle seek bar position, which is the angle in degrees plus 180. Progress 135 stands for -45
     * degrees and 180 for 0.
     */
    public int angleProgress = 180;
    /**
     * Last number parsed from the scale field, in percent. The scale text watcher reads it to size
     * the watermark.
     */
    public int scalePercent = 0;
    /**
     * Scale seek bar position used when the form is filled in edit mode. A stored maxSize below 0
     * leaves it at 0.
     */
    public int scaleProgress = 0;
    public int angleDegrees = 0;
    /**
     * Views that hideControls makes invisible and showControls makes visible again, so the preview
     * behind the form can be seen while a slider is dragged. onCreate fills the list.
     */
    public ArrayList<View> controls = new ArrayList<>();
    public int shadowProgress = 0;
    public int tintProgress = 0;
    /**
     * Set once loadSourceImage has taken a new image. When the name is unchanged, saveWatermark
     * and doneClicked copy the image to the .png only if this is set. saveWatermark clears it.
     */
    public boolean imageChanged = false;
    /**
     * Intent extra "iconIndex": a position in WatermarkActivity.bannerTexts. Its entry's .png
     * gives the thumbnail, and in edit mode the entry also gives imagePath.
     */
    public String iconIndex = "";
    /**
     * Intent extra "index": a position in WatermarkActivity.bannerTexts. When present, imagePath
     * starts as that entry inside the wmp folder, and saveWatermark can remove the entry's name
     * from colorNames.
     */
    public String watermarkIndex = null;
    /**
     * Intent extra "type", compared ignoring case. "signatureScan" turns on the signature controls
     * and "graphics" the picture ones. onCreate calls equalsIgnoreCase on it, so the extra must be
     * present.
     */
    public String watermarkType = "";
    /**
     * Intent extra "edit". The value "1" means an existing watermark is opened and the form is
     * filled from it.
     */
    public String editMode = null;
    /**
     * Brush size in use; -1 means the signature is scanned or picked rather than drawn. The draw
     * button turns -1 into 5, and the brush seek bar listener ignores changes while it is -1.
     * scanSignatureClicked, pickImage and clearSignature set it back to -1.
     */
    public int brushSize = -1;
    public File editImageFile = null;
    /**
     * Latest rendering of the drawing canvas, set by the draw listener. While it is non-null,
     * Done, the eye button, the horizontal mirror switch and showControls in signature mode run
     * loadDrawnImage. clearSignature and doneClicked reset it to null.
     */
    public Bitmap signatureBitmap = null;
    /**
     * Set by loadDrawnImage when the drawing it reloads is already the source image.
     */
    public boolean drawingShown = false;
    /**
     * Request code for ColorSelectionActivity, shared by the tint and shadow buttons. The result's
     * colorProperty extra tells which colour came back.
     */
    public int colorRequestCode = 1004;
    /**
     * Dash phase of the blinking border. The blink task counts it up and wraps it after 30, so the
     * phase runs from 0 to 30.
     */
    public int blinkCounter = 0;
    /**
     * Stops dashed-border updates. cancelAnimation sets it TRUE and a new drawing start sets it
     * FALSE. It is read both on the sleep thread and on the UI thread.
     */
    public Boolean cancelled = Boolean.FALSE;
    /**
     * Copies of signatureBitmap that pushUndoState takes each time drawing starts while a
     * rendering exists. clearSignature empties the list.
     */
    public ArrayList<Bitmap> undoHistory = new ArrayList<>();
    /**
     * Position within undoHistory of the snapshot shown on the canvas; -1 means the newest state,
     * as set out at the undo listener.
     */
    public int historyIndex = -1;
    /**
     * Starting opacity on the 0 to 255 scale. onCreate shows it as a percentage, so 255 reads as
     * 100.
     */
    public int opacity = 255;

    public GraphicsWatermarkActivity() {
        new Handler();
    }

    /**
     * The static accessors and setters from here on let the anonymous listeners below reach fields
     * and methods. Each setter returns the value it stored.
     */
    public static int setRotationAngle(int angle) {
        rotationAngle = angle;
        return angle;
    }

    public static void applyDrawBorderOf(GraphicsWatermarkActivity activity) {
        activity.applyDrawBorder();
    }

    public static LinearLayout getDrawSignatureTipLayout(GraphicsWatermarkActivity activity) {
        return activity.drawSignatureTipLayout;
    }

    public static SeekBar getAngleSeekBar(GraphicsWatermarkActivity activity) {
        return activity.angleSeekBar;
    }

    public static TableRow getAngleRow(GraphicsWatermarkActivity activity) {
        return activity.angleRow;
    }

    public static Bitmap getSignatureBitmap(GraphicsWatermarkActivity activity) {
        return activity.signatureBitmap;
    }

    public static Bitmap setSignatureBitmap(GraphicsWatermarkActivity activity, Bitmap bitmap) {
        activity.signatureBitmap = bitmap;
        return bitmap;
    }

    public static void loadDrawnImageOf(GraphicsWatermarkActivity activity) {
        activity.loadDrawnImage();
    }

    public static TextView getOpacityValue(GraphicsWatermarkActivity activity) {
        return activity.opacityValue;
    }

    public static SeekBar getOpacitySeekBar(GraphicsWatermarkActivity activity) {
        return activity.opacitySeekBar;
    }

    public static TableRow getOpacityRow(GraphicsWatermarkActivity activity) {
        return activity.opacityRow;
    }

    public static int getTintColor(GraphicsWatermarkActivity activity) {
        return activity.tintColor;
    }

    public static SeekBar getTintSeekBar(GraphicsWatermarkActivity activity) {
        return activity.tintSeekBar;
    }

    public static TableRow getTintRow(GraphicsWatermarkActivity activity) {
        return activity.tintRow;
    }

    public static ImageButton getExpandButton(GraphicsWatermarkActivity activity) {
        return activity.expandButton;
    }

    public static GradientDrawable getSettingValueBackground(GraphicsWatermarkActivity activity) {
        return activity.settingValueBackground;
    }

    public static int getShadowProgress(GraphicsWatermarkActivity activity) {
        return activity.shadowProgress;
    }

    public static int setShadowProgress(GraphicsWatermarkActivity activity, int i) {
        activity.shadowProgress = i;
        return i;
    }

    public static int getShadowColor(GraphicsWatermarkActivity activity) {
        return activity.shadowColor;
    }

    public static SeekBar getShadowSeekBar(GraphicsWatermarkActivity activity) {
        return activity.shadowSeekBar;
    }

    public static TableRow getShadowRow(GraphicsWatermarkActivity activity) {
        return activity.shadowRow;
    }

    public static LinearLayout getDrawLayout(GraphicsWatermarkActivity activity) {
        return activity.drawLayout;
    }

    public static ImageView getScanSignatureImage(GraphicsWatermarkActivity activity) {
        return activity.scanSignatureImage;
    }

    public static void enableControlsOf(GraphicsWatermarkActivity activity) {
        activity.enableControls();
    }

    public static ImageView getEyeImage(GraphicsWatermarkActivity activity) {
        return activity.eyeImage;
    }

    public static ImageButton getClearSketchButton(GraphicsWatermarkActivity activity) {
        return activity.clearSketchButton;
    }

    public static TableRow getDrawSignatureRow(GraphicsWatermarkActivity activity) {
        return activity.drawSignatureRow;
    }

    public static TextView getScanSignatureTip(GraphicsWatermarkActivity activity) {
        return activity.scanSignatureTip;
    }

    public static LinearLayout getSettingPartLayout(GraphicsWatermarkActivity activity) {
        return activity.settingPartLayout;
    }

    public static LinearLayout getScanSignatureTipLayout(GraphicsWatermarkActivity activity) {
        return activity.scanSignatureTipLayout;
    }

    public static void clearSignatureOf(GraphicsWatermarkActivity activity) {
        activity.clearSignature();
    }

    public static LinearLayout getScanContrastLayout(GraphicsWatermarkActivity activity) {
        return activity.scanContrastLayout;
    }

    public static void saveLayoutParamsOf(GraphicsWatermarkActivity activity) {
        activity.saveLayoutParams();
    }

    public static boolean isDrawingCancelledOf(GraphicsWatermarkActivity activity) {
        return activity.isDrawingCancelled();
    }

    public static LinearLayout getDrawBorderLayout(GraphicsWatermarkActivity activity) {
        return activity.drawBorderLayout;
    }

    public static SeekBar getSettingFeedbackSeekBar(GraphicsWatermarkActivity activity) {
        return activity.settingFeedbackSeekBar;
    }

    public static void hideEditModeOf(GraphicsWatermarkActivity activity) {
        activity.hideEditMode();
    }

    public static TextView getScanContrastValue(GraphicsWatermarkActivity activity) {
        return activity.scanContrastValue;
    }

    public static LinearLayout.LayoutParams getDrawSignatureRowParams(GraphicsWatermarkActivity activity) {
        return activity.drawSignatureRowParams;
    }

    public static TextView getSettingValue(GraphicsWatermarkActivity activity) {
        return activity.settingValue;
    }

    public static LinearLayout.LayoutParams getDrawBorderLayoutParams(GraphicsWatermarkActivity activity) {
        return activity.drawBorderLayoutParams;
    }

    public static TextView getDoneLabel(GraphicsWatermarkActivity activity) {
        return activity.doneLabel;
    }

    public static LinearLayout.LayoutParams getDrawLayoutParams(GraphicsWatermarkActivity activity) {
        return activity.drawLayoutParams;
    }

    public static void hideControlsOf(GraphicsWatermarkActivity activity, int i) {
        activity.hideControls(i);
    }

    public static void showNormalLayoutOf(GraphicsWatermarkActivity activity) {
        activity.showNormalLayout();
    }

    public static SeekBar getScanContrastSeekBar(GraphicsWatermarkActivity activity) {
        return activity.scanContrastSeekBar;
    }

    public static Thread getSleepThread(GraphicsWatermarkActivity activity) {
        return activity.sleepThread;
    }

    public static void showSettingFeedbackOf(GraphicsWatermarkActivity activity, SeekBar seekBar, TableRow tableRow) {
        activity.showSettingFeedback(seekBar, tableRow);
    }

    public static Thread setSleepThread(GraphicsWatermarkActivity activity, Thread thread) {
        activity.sleepThread = thread;
        return thread;
    }

    public static TextView getSettingLabel(GraphicsWatermarkActivity activity) {
        return activity.settingLabel;
    }

    public static ImageView getRedoImage(GraphicsWatermarkActivity activity) {
        return activity.redoImage;
    }

    public static TextView getDrawSignatureTip(GraphicsWatermarkActivity activity) {
        return activity.drawSignatureTip;
    }

    public static void startBlinkingOf(GraphicsWatermarkActivity activity) {
        activity.startBlinking();
    }

    public static void showControlsOf(GraphicsWatermarkActivity activity) {
        activity.showControls();
    }

    public static void cancelAnimationOf(GraphicsWatermarkActivity activity) {
        activity.cancelAnimation();
    }

    public static FrameLayout getSettingFeedbackContainer(GraphicsWatermarkActivity activity) {
        return activity.settingFeedbackContainer;
    }

    public static GradientDrawable getBorderDrawable(GraphicsWatermarkActivity activity) {
        return activity.borderDrawable;
    }

    public static EditText getScaleValueEdit(GraphicsWatermarkActivity activity) {
        return activity.scaleValueEdit;
    }

    public static void pushUndoStateOf(GraphicsWatermarkActivity activity) {
        activity.pushUndoState();
    }

    public static SeekBar getScaleSeekBar(GraphicsWatermarkActivity activity) {
        return activity.scaleSeekBar;
    }

    public static ArrayList getUndoHistory(GraphicsWatermarkActivity activity) {
        return activity.undoHistory;
    }

    public static TableRow getScaleRow(GraphicsWatermarkActivity activity) {
        return activity.scaleRow;
    }

    public static int getScalePercent(GraphicsWatermarkActivity activity) {
        return activity.scalePercent;
    }

    public static int setAngleProgress(GraphicsWatermarkActivity activity, int i) {
        activity.angleProgress = i;
        return i;
    }

    public static int setScalePercent(GraphicsWatermarkActivity activity, int i) {
        activity.scalePercent = i;
        return i;
    }

    public static int getAngleDegrees(GraphicsWatermarkActivity activity) {
        return activity.angleDegrees;
    }

    public static void adjustPositionOf(GraphicsWatermarkActivity activity) {
        activity.adjustPosition();
    }

    public static int setAngleDegrees(GraphicsWatermarkActivity activity, int i) {
        activity.angleDegrees = i;
        return i;
    }

    public static int getBlinkCounter(GraphicsWatermarkActivity activity) {
        return activity.blinkCounter;
    }

    public static EditText getAngleValueEdit(GraphicsWatermarkActivity activity) {
        return activity.angleValueEdit;
    }

    public static int setBlinkCounter(GraphicsWatermarkActivity activity, int i) {
        activity.blinkCounter = i;
        return i;
    }

    public static int getAngleCounter() {
        return angleCounter;
    }

    /**
     * Post-increment: returns the count from before adding one. The blink task then reads the new
     * value through getBlinkCounter.
     */
    public static int incrementBlinkCounter(GraphicsWatermarkActivity activity) {
        return activity.blinkCounter++;
    }

    public static int setAngleCounter(int i) {
        angleCounter = i;
        return i;
    }

    public static void drawDashedBorderOf(GraphicsWatermarkActivity activity, int i) {
        activity.drawDashedBorder(i);
    }

    /**
     * Returns the value from before the increment; the angle handler does not use it.
     */
    public static int incrementAngleCounter() {
        return angleCounter++;
    }

    public static ImageView getUndoImage(GraphicsWatermarkActivity activity) {
        return activity.undoImage;
    }

    public static int getRotationAngle() {
        return rotationAngle;
    }

    public static TextView getSignatureHint(GraphicsWatermarkActivity activity) {
        return activity.signatureHint;
    }

    /**
     * Keeping the watermark's current name (fileName is name + ".iwk4") is never a clash; that
     * comparison ignores case.
     * Otherwise a name is taken when bannerTexts holds exactly name + ".iwk4", and that lookup is
     * case-sensitive.
     */
    public boolean isWatermarkNameTaken(String watermarkName) {
        // With fileName "Logo.iwk4", entering "logo" returns false here, even though bannerTexts
        // lists "Logo.iwk4".
        if (WatermarkActivity.imageWatermark.fileName.equalsIgnoreCase(watermarkName + ".iwk4")) {
            return false;
        }
        // When another watermark is listed as "Logo.iwk4", entering "Logo" is taken but "LOGO" is
        // not, because contains matches exactly.
        if (WatermarkActivity.bannerTexts.contains(watermarkName + ".iwk4")) {
            return true;
        }
        return false;
    }

    /**
     * Turns a content Uri into a file path by reading the "_data" column through managedQuery. It
     * returns an empty string when the query gives no cursor or reading fails. For example, on an
     * empty cursor moveToFirst finds no row, getString throws, and the catch keeps "". A row whose
     * value is null yields null.
     */
    public String getPathFromUri(Uri uri) {
        Cursor managedQuery = managedQuery(uri, new String[]{"_data"}, null, null, null);
        if (managedQuery == null) {
            return "";
        }
        String str = "";
        try {
            int columnIndexOrThrow = managedQuery.getColumnIndexOrThrow("_data");
            managedQuery.moveToFirst();
            str = managedQuery.getString(columnIndexOrThrow);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        return str;
    }

    /**
     * horizontalPosition "2" and "3" map to Center and Right, with Left otherwise; verticalPosition "2" and "3" map to
     * Center and Bottom, with Top otherwise. horizontalPosition "3" with verticalPosition "2" gives "Right - Center"; no
     * watermark gives "Left - Top".
     */
    public final String getPositionText() {
        String horizontal;
        String vertical;
        if (WatermarkActivity.imageWatermark != null) {
            if (WatermarkActivity.imageWatermark.horizontalPosition.equals("2")) {
                horizontal = "Center";
            } else {
                horizontal = WatermarkActivity.imageWatermark.horizontalPosition.equals("3") ? "Right" : "Left";
            }
            if (WatermarkActivity.imageWatermark.verticalPosition.equals("2")) {
                vertical = "Center";
            } else {
                vertical = WatermarkActivity.imageWatermark.verticalPosition.equals("3") ? "Bottom" : "Top";
            }
        } else {
            vertical = "Top";
            horizontal = "Left";
        }
        return horizontal + " - " + vertical;
    }

    /**
     * Records the drawing as it is when a new stroke starts, so undo can return to it. The copy is
     * mutable and uses the bitmap's own config, so later renderings do not change the stored
     * entry. While signatureBitmap is null nothing is recorded and the undo button keeps its
     * state.
     */
    public final void pushUndoState() {
        Bitmap bitmap = this.signatureBitmap;
        if (bitmap != null) {
            Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
            this.undoHistory.add(copy);
            if (this.undoHistory.size() > 0) {
                this.undoImage.setEnabled(true);
                this.undoImage.setImageResource(DrawableIds.ic_undo);
            }
        }
    }

    /**
     * Switches to the enlarged drawing view. It hides the name, pickers, tips and settings, and
     * shows the expanded top bar with its shrink control. The new scroll view listener returns
     * true, which keeps the scroll view from handling, and so from scrolling on, touches over the
     * canvas. This replaces the listener set in onCreate, and showNormalLayout later installs one
     * that passes touches through.
     */
    public final void hideEditMode() {
        this.expandButton.setVisibility(View.GONE);
        this.shrinkButton.setVisibility(View.VISIBLE);
        this.shrinkButton.setAlpha(1.0f);
        this.warningIcon.setVisibility(View.GONE);
        this.nameLabel.setVisibility(View.GONE);
        this.nameEdit.setVisibility(View.GONE);
        this.divider1.setVisibility(View.GONE);
        this.pickPhotoRow.setVisibility(View.GONE);
        this.signatureGraphicLabel.setVisibility(View.GONE);
        this.signatureHint.setVisibility(View.GONE);
        this.scanSignatureButton.setVisibility(View.GONE);
        this.selectImageButton.setVisibility(View.GONE);
        this.drawSignatureButton.setVisibility(View.GONE);
        this.signatureImageLayout.setVisibility(View.GONE);
        this.scanSignatureTipLayout.setVisibility(View.GONE);
        this.drawSignatureTipLayout.setVisibility(View.GONE);
        this.brushSizeRow.setVisibility(View.GONE);
        this.divider4.setVisibility(View.INVISIBLE);
        this.divider5.setVisibility(View.GONE);
        this.settingPartLayout.setVisibility(View.GONE);
        this.topBarExpand.setVisibility(View.VISIBLE);
        this.topBarExpand.setAlpha(1.0f);
        this.topBar.setVisibility(View.GONE);
        this.eyeImage.setVisibility(View.GONE);
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * Hides the form while a slider is dragged so the preview behind it shows. The controls and
     * top bar become INVISIBLE, which keeps their space, so the layout does not shift. In
     * signature mode the scan views go too, and the draw row and segment layout become GONE.
     * showControls brings those two back only when the watermark's brush size is not -1.
     */
    public final void hideControls(int settingIndex) {
        this.topBar.setVisibility(View.INVISIBLE);
        for (int i = 0; i < this.controls.size(); i++) {
            this.controls.get(i).setVisibility(View.INVISIBLE);
        }
        if (this.watermarkType.equalsIgnoreCase("signatureScan")) {
            this.scanSignatureButton.setVisibility(View.INVISIBLE);
            this.signatureImageLayout.setVisibility(View.INVISIBLE);
            this.scanContrastLabel.setVisibility(View.INVISIBLE);
            this.scanContrastSeekBar.setVisibility(View.INVISIBLE);
            this.scanContrastValue.setVisibility(View.INVISIBLE);
            this.scanContrastSign.setVisibility(View.INVISIBLE);
            this.scanSignatureTip.setVisibility(View.INVISIBLE);
            this.drawSignatureButton.setVisibility(View.INVISIBLE);
            this.selectImageButton.setVisibility(View.INVISIBLE);
            this.drawSignatureRow.setVisibility(View.GONE);
            this.signatureSegmentLayout.setVisibility(View.GONE);
        }
    }

    // Snaps angles close to a multiple of 45 degrees and shows the snapped value.
    public boolean snapAngle(int angle) {
        Log.d("ANGLE: ", "" + angle);
        // Each band spans about ten degrees either side of its target. -10 to 10 inclusive goes to
        // 0. The open ranges 35 to 55, 80 to 100, 125 to 145 and 170 to 180 go to 45, 90, 135 and
        // 180, each including its target, and negative angles use mirrored bands. So 40 and 50
        // become 45, 11 and 34 stay as they are, and -52 becomes -45.
        if (angle >= 0 && angle <= 10 || angle <= 0 && angle >= -10 || angle > 35 && angle <= 45 || angle < -35 && angle >= -45
                || angle < 55 && angle >= 45 || angle > -55 && angle <= -45 || angle > 80 && angle <= 90 || angle < -80 && angle >= -90
                || angle < 100 && angle >= 90 || angle > -100 && angle <= -90 || angle > 125 && angle <= 135 || angle < -125 && angle >= -135
                || angle < 145 && angle >= 135 || angle > -145 && angle <= -135 || angle > 170 && angle <= 180 || angle < -170 && angle >= -180) {
            // Both signs map to 0 here, so -7 and 7 give the same result.
            if (angle >= 0 && angle <= 10 || angle <= 0 && angle >= -10) {
                if (angle < 0) {
                    rotationAngle = 0;
                } else {
                    rotationAngle = 0;
                }
                // Once the text watcher is attached, writing "0" moves the seek bar to 180, so a
                // small drag either side settles the thumb in the middle.
                this.angleValueEdit.setText("" + rotationAngle);
                return true;
            }
            if (angle > 35 && angle <= 45 || angle < -35 && angle >= -45 || angle < 55 && angle >= 45 || angle > -55 && angle <= -45) {
                if (angle < 0) {
                    rotationAngle = -45;
                } else {
                    rotationAngle = 45;
                }
                // Writing the field re-enters through the angle text watcher, which moves the seek
                // bar to the snapped angle plus 180. A drag that reaches progress 220 (40 degrees)
                // ends with the field at 45 and the thumb at 225.
                this.angleValueEdit.setText("" + rotationAngle);
                return true;
            }
            if (angle > 80 && angle <= 90 || angle < -80 && angle >= -90 || angle < 100 && angle >= 90 || angle > -100 && angle <= -90) {
                if (angle < 0) {
                    rotationAngle = -90;
                } else {
                    rotationAngle = 90;
                }
                // For -85 the sign test picks -90, so the seek bar lands at progress 90.
                this.angleValueEdit.setText("" + rotationAngle);
                return true;
            }
            if (angle > 125 && angle <= 135 || angle < -125 && angle >= -135 || angle < 145 && angle >= 135 || angle > -145 && angle <= -135) {
                if (angle < 0) {
                    rotationAngle = -135;
                } else {
                    rotationAngle = 135;
                }
                // For example, 140 becomes 135 and the thumb lands at 315.
                this.angleValueEdit.setText("" + rotationAngle);
                return true;
            }
            if (angle > 170 && angle <= 180 || angle < -170 && angle >= -180) {
                if (angle < 0) {
                    rotationAngle = -180;
                } else {
                    rotationAngle = 180;
                }
                // 180 and -180 are the two ends. -175 becomes -180, which the seek bar shows at
                // progress 0.
                this.angleValueEdit.setText("" + rotationAngle);
                return true;
            }
            return false;
        }
        // Outside every band rotationAngle is the angle itself and the method still returns true.
        Log.d("ANGLE2: ", "" + angle);
        rotationAngle = angle;
        return true;
    }

    /**
     * Sizes the watermark after a new image is measured. The box is the scale percent of the
     * measured size: 50 percent of a 600 by 400 image gives 300 by 200. The larger side makes a
     * 300 by 300 square, in which FIT_CENTER keeps the image's proportions. If either scaled side
     * is below 120 pixels nothing changes. The params are built from photoContainer's.
     */
    public final void adjustPosition() {
        Log.d("TAG", "adjustPosition" + imageHeight + "newScaleValue" + this.scalePercent);
        double d = imageHeight;
        double d2 = this.scalePercent;
        int scaledHeight = (int) (d2 * 0.01d * d);
        double d3 = this.scalePercent;
        double d4 = imageWidth;
        int scaledWidth = (int) (d3 * 0.01d * d4);
        if (scaledHeight >= 120 && scaledWidth >= 120) {
            WatermarkActivity.imageWatermark.maxSize = this.scalePercent;
            // Keeps the caret at the end of the scale field.
            this.scaleValueEdit.setSelection(this.scaleValueEdit.getText().length());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
            layoutParams.setMargins(-28, -28, 0, 0);
            // With the gravity at the top left, the negative margins pull the view up
            // and left from that corner.
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            if (scaledWidth > scaledHeight) {
                layoutParams.width = scaledWidth;
                layoutParams.height = scaledWidth;
            } else {
                layoutParams.width = scaledHeight;
                layoutParams.height = scaledHeight;
            }
            WatermarkActivity.imageWatermark.setLayoutParams(layoutParams);
            WatermarkActivity.imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Leaves the enlarged drawing view and shows the full form again. The new scroll view listener
     * returns false, so the scroll view handles touches again. Unlike the onCreate listener, it
     * does not restore the controls on release. pickPhotoRow is left GONE here as well.
     */
    public final void showNormalLayout() {
        this.expandButton.setVisibility(View.VISIBLE);
        this.shrinkButton.setVisibility(View.GONE);
        this.warningIcon.setVisibility(View.VISIBLE);
        this.nameLabel.setVisibility(View.VISIBLE);
        this.nameEdit.setVisibility(View.VISIBLE);
        this.divider1.setVisibility(View.VISIBLE);
        this.pickPhotoRow.setVisibility(View.GONE);
        this.signatureGraphicLabel.setVisibility(View.VISIBLE);
        this.signatureHint.setVisibility(View.VISIBLE);
        this.scanSignatureButton.setVisibility(View.VISIBLE);
        this.selectImageButton.setVisibility(View.VISIBLE);
        this.drawSignatureButton.setVisibility(View.VISIBLE);
        this.signatureImageLayout.setVisibility(View.VISIBLE);
        this.scanSignatureTipLayout.setVisibility(View.VISIBLE);
        this.drawSignatureTipLayout.setVisibility(View.VISIBLE);
        this.brushSizeRow.setVisibility(View.VISIBLE);
        this.divider4.setVisibility(View.VISIBLE);
        this.divider5.setVisibility(View.VISIBLE);
        this.settingPartLayout.setVisibility(View.VISIBLE);
        this.topBarExpand.setVisibility(View.INVISIBLE);
        this.topBar.setVisibility(View.VISIBLE);
        this.eyeImage.setVisibility(View.VISIBLE);
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    /**
     * Draws one frame of the blinking border: a light grey dashed rectangle with a 10 px stroke,
     * 15 px dashes and 30 px gaps. The phase is the given counter, so each tick moves the dashes
     * along by one unit. The drawable is built on the scheduler thread that runs the blink task,
     * then handed to the UI thread to set.
     */
    public final void drawDashedBorder(int i) {
        try {
            final ShapeDrawable shapeDrawable = new ShapeDrawable();
            shapeDrawable.setShape(new RectShape());
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(10.0f);
            paint.setPathEffect(new DashPathEffect(new float[]{15.0f, 30.0f}, (float) i));
            shapeDrawable.getPaint().set(paint);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the frame runs on the UI thread. Once cancelAnimation
                    // has set it, no later frame replaces the plain border it restores, until a
                    // new drawing start clears the flag.
                    if (!GraphicsWatermarkActivity.this.cancelled) {
                        GraphicsWatermarkActivity.this.drawBorderLayout.setBackground(shapeDrawable);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the floating panel that repeats the dragged setting. Its seek bar takes the dragged
     * bar's maximum, and its top-left margins are the row's on-screen x and y, so the panel sits
     * where the touched row is. The seek bar listeners then copy their progress into it.
     */
    public final void showSettingFeedback(SeekBar seekBar, TableRow tableRow) {
        this.settingFeedbackContainer.setVisibility(View.VISIBLE);
        this.settingFeedbackSeekBar.setMax(seekBar.getMax());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.settingFeedbackLayout.getLayoutParams());
        int[] iArr = new int[2];
        this.nameLabel.getLocationOnScreen(iArr);
        seekBar.getLocationOnScreen(new int[2]);
        int[] iArr3 = new int[2];
        tableRow.getLocationOnScreen(iArr3);
        layoutParams.setMargins(iArr3[0], iArr3[1], 0, 0);
        this.settingFeedbackLayout.setLayoutParams(layoutParams);
    }

    /**
     * Undoes hideControls. In signature mode it also shows the scan views. Only when the
     * watermark's brush size is not -1 does it show the draw row with a fresh border and with undo
     * and redo disabled. The picture picker views stay invisible in this mode. When a drawing
     * exists it is loaded as the source image, so releasing a slider or the eye button pushes the
     * latest drawing into the preview.
     */
    public final void showControls() {
        this.topBar.setVisibility(View.VISIBLE);
        for (int i = 0; i < this.controls.size(); i++) {
            this.controls.get(i).setVisibility(View.VISIBLE);
        }
        if (this.watermarkType.equalsIgnoreCase("signatureScan")) {
            this.scanSignatureButton.setVisibility(View.VISIBLE);
            this.signatureImageLayout.setVisibility(View.VISIBLE);
            this.scanContrastLabel.setVisibility(View.VISIBLE);
            this.scanContrastSeekBar.setVisibility(View.VISIBLE);
            this.scanContrastValue.setVisibility(View.VISIBLE);
            this.scanContrastSign.setVisibility(View.VISIBLE);
            this.scanSignatureTip.setVisibility(View.VISIBLE);
            this.drawSignatureButton.setVisibility(View.VISIBLE);
            this.selectImageButton.setVisibility(View.VISIBLE);
            if (WatermarkActivity.imageWatermark.getbrushSizeValue() != -1) {
                this.drawSignatureRow.setVisibility(View.VISIBLE);
                applyDrawBorder();
                this.signatureSegmentLayout.setVisibility(View.VISIBLE);
                this.redoImage.setEnabled(false);
                this.undoImage.setEnabled(false);
            }
            this.graphicLabel.setVisibility(View.INVISIBLE);
            this.selectButton.setVisibility(View.INVISIBLE);
            this.imageLayout.setVisibility(View.INVISIBLE);
            this.watermarkImageView.setVisibility(View.INVISIBLE);
            if (this.signatureBitmap != null) {
                loadDrawnImage();
            }
        }
    }

    /**
     * Stops the blinking. It shuts down the scheduler so no further ticks start, drops the sleep
     * thread, sets cancelled, and on the UI thread puts borderDrawable back as the border's
     * background. The sleep thread reaches it through runOnUiThread, and the border listener calls
     * it directly when drawing stops.
     */
    public final void cancelAnimation() {
        ScheduledExecutorService scheduler = this.scheduler;
        if (scheduler != null) {
            scheduler.shutdown();
        }
        this.sleepThread = null;
        this.cancelled = Boolean.TRUE;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (GraphicsWatermarkActivity.getDrawBorderLayout(GraphicsWatermarkActivity.this) != null) {
                    GraphicsWatermarkActivity.getDrawBorderLayout(GraphicsWatermarkActivity.this).setBackground(GraphicsWatermarkActivity.getBorderDrawable(GraphicsWatermarkActivity.this));
                }
            }
        });
    }

    /**
     * Starts the dashed-border animation. The task advances blinkCounter and draws a frame with
     * it; after 30 the counter goes back to 0, so the phases run from 0 to 30. If cancelled is
     * set, the current scheduler is shut down first. A new single-thread scheduler runs the task
     * every 30 ms, starting at once, but only when the current one has terminated; a live one is
     * left as it is.
     */
    public final void startBlinking() {
        Runnable blinkThread = new Runnable() {
            @Override
            public void run() {
                GraphicsWatermarkActivity.incrementBlinkCounter(GraphicsWatermarkActivity.this);
                if (GraphicsWatermarkActivity.getBlinkCounter(GraphicsWatermarkActivity.this) > 30) {
                    GraphicsWatermarkActivity.setBlinkCounter(GraphicsWatermarkActivity.this, 0);
                }
                GraphicsWatermarkActivity.drawDashedBorderOf(GraphicsWatermarkActivity.this, GraphicsWatermarkActivity.getBlinkCounter(GraphicsWatermarkActivity.this));
            }
        };
        if (this.cancelled.booleanValue()) {
            this.scheduler.shutdown();
        }
        if (this.scheduler.isTerminated()) {
            this.scheduler = Executors.newSingleThreadScheduledExecutor();
            this.scheduler.scheduleAtFixedRate(blinkThread, 0, 30L, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Keeps the scale field, the scale seek bar and the watermark's maxSize in step when the field
     * is typed into. onTextChanged parses and clamps the text, and afterTextChanged resizes the
     * preview from the stored percent. An error while registering is only logged.
     */
    public final void addScaleTextWatcher() {
        try {
            this.scaleValueEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                    // Runs after every edit, even an empty or "-" one, using the last parsed
                    // percent. The box is that percent of the measured size, squared on its larger
                    // side. If it would pass the container's right or bottom edge, the matching
                    // margin becomes negative by the overflow. With a container 1000 wide, offsetX
                    // 800 and a box 300 wide, the right margin is -100.
                    double scalePercent = GraphicsWatermarkActivity.getScalePercent(GraphicsWatermarkActivity.this);
                    double height = GraphicsWatermarkActivity.imageHeight;
                    int scaledHeight = (int) (scalePercent * 0.01d * height);
                    double scalePercent2 = GraphicsWatermarkActivity.getScalePercent(GraphicsWatermarkActivity.this);
                    double width = GraphicsWatermarkActivity.imageWidth;
                    int scaledWidth = (int) (scalePercent2 * 0.01d * width);
                    if (scaledHeight >= 120 && scaledWidth >= 120) {
                        WatermarkActivity.imageWatermark.maxSize = GraphicsWatermarkActivity.getScalePercent(GraphicsWatermarkActivity.this);
                        GraphicsWatermarkActivity.getScaleValueEdit(GraphicsWatermarkActivity.this).setSelection(GraphicsWatermarkActivity.getScaleValueEdit(GraphicsWatermarkActivity.this).getText().length());
                        int c = WatermarkActivity.imageWatermark.offsetX + scaledWidth;
                        int containerWidth = WatermarkActivity.photoContainer.getWidth();
                        int bottomMargin = 0;
                        int rightMargin = c > containerWidth ? WatermarkActivity.photoContainer.getWidth() - (WatermarkActivity.imageWatermark.offsetX + scaledWidth) : 0;
                        if (WatermarkActivity.imageWatermark.offsetY + scaledHeight > WatermarkActivity.photoContainer.getHeight()) {
                            bottomMargin = WatermarkActivity.photoContainer.getHeight() - (WatermarkActivity.imageWatermark.offsetY + scaledHeight);
                        }
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
                        if (scaledWidth > scaledHeight) {
                            layoutParams.width = scaledWidth;
                            layoutParams.height = scaledWidth;
                        } else {
                            layoutParams.width = scaledHeight;
                            layoutParams.height = scaledHeight;
                        }
                        layoutParams.setMargins(WatermarkActivity.imageWatermark.offsetX, WatermarkActivity.imageWatermark.offsetY, rightMargin, bottomMargin);
                        WatermarkActivity.imageWatermark.setLayoutParams(layoutParams);
                        WatermarkActivity.imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    String charSequence2 = "" + charSequence;
                    // An empty field or a lone minus sign is left alone, so the user can keep
                    // typing. Above 100 a toast is shown, maxSize becomes 100, and the field is
                    // rewritten to "100", which runs this watcher again with 100. Zero sets
                    // maxSize to the watermark's minSize and leaves the seek bar alone. Any other
                    // value sets maxSize and also moves the seek bar, which runs its listener.
                    if (charSequence.length() != 0 && !charSequence2.equals("-")) {
                        GraphicsWatermarkActivity.setScalePercent(GraphicsWatermarkActivity.this, Integer.parseInt("" + charSequence));
                        if (GraphicsWatermarkActivity.getScalePercent(GraphicsWatermarkActivity.this) > 100) {
                            Toast.makeText(GraphicsWatermarkActivity.this.getApplicationContext(), GraphicsWatermarkActivity.this.getString(StringIds.size_range), 0).show();
                            WatermarkActivity.imageWatermark.maxSize = 100;
                            GraphicsWatermarkActivity.getScaleValueEdit(GraphicsWatermarkActivity.this).setText("100");
                        } else if (GraphicsWatermarkActivity.getScalePercent(GraphicsWatermarkActivity.this) == 0) {
                            WatermarkActivity.imageWatermark.maxSize = WatermarkActivity.imageWatermark.minSize;
                        } else {
                            WatermarkActivity.imageWatermark.maxSize = GraphicsWatermarkActivity.getScalePercent(GraphicsWatermarkActivity.this);
                            GraphicsWatermarkActivity.getScaleSeekBar(GraphicsWatermarkActivity.this).setProgress(GraphicsWatermarkActivity.getScalePercent(GraphicsWatermarkActivity.this));
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the angle field, the angle seek bar and the watermark's rotation in step when the
     * field is typed into. Only onTextChanged does any work.
     */
    public final void addAngleTextWatcher() {
        try {
            this.angleValueEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                    String charSequence2 = "" + charSequence;
                    // Empty text and a lone minus are skipped. Outside -180 to 180 a toast is
                    // shown, rotation becomes 180, and the field is rewritten to "180", which
                    // passes through here again. Otherwise the seek bar moves to the angle plus
                    // 180, so -30 gives 150. When the progress changes, the seek bar listener runs
                    // first and may snap the angle, and then rotation is set to the typed value.
                    if (charSequence.length() != 0 && !charSequence2.equals("-")) {
                        int parseInt = Integer.parseInt("" + charSequence);
                        if (parseInt > 180 || parseInt < -180) {
                            Toast.makeText(GraphicsWatermarkActivity.this.getApplicationContext(), GraphicsWatermarkActivity.this.getString(StringIds.angle_range), 0).show();
                            WatermarkActivity.imageWatermark.rotation = 180;
                            Log.d("Activity:fiCurAngle1", " :: " + WatermarkActivity.imageWatermark.rotation);
                            GraphicsWatermarkActivity.getAngleValueEdit(GraphicsWatermarkActivity.this).setText("180");
                            return;
                        }
                        GraphicsWatermarkActivity.getAngleSeekBar(GraphicsWatermarkActivity.this).setProgress(parseInt + 180);
                        WatermarkActivity.imageWatermark.rotation = parseInt;
                        Log.d("Activity:fiCurAngle2", " :: " + WatermarkActivity.imageWatermark.rotation);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(LayoutRes.activity_graphics_watermark);
        // Created here so that startBlinking and cancelAnimation have an executor to test and shut
        // down from the start.
        this.scheduler = Executors.newSingleThreadScheduledExecutor();
        this.clearSketchButton = (ImageButton) findViewById(ViewIds.clearSketchLayout);
        this.expandButton = (ImageButton) findViewById(ViewIds.expand_drawable);
        this.topBarExpand = (LinearLayout) findViewById(ViewIds.top_bar_expand);
        this.shrinkButton = (ImageButton) findViewById(ViewIds.shrink_drawable);
        this.doneExpandButton = (TextView) findViewById(ViewIds.tv_done_expand);
        this.cancelExpandButton = (TextView) findViewById(ViewIds.cancel_expand);
        this.undoImage = (ImageView) findViewById(ViewIds.img_undo);
        this.redoImage = (ImageView) findViewById(ViewIds.img_redo);
        this.signatureSegmentLayout = (LinearLayout) findViewById(ViewIds.signatureSegmentLayout);
        // Hidden until drawing is chosen. The draw button, edit mode with a brush size, and
        // showControls show it.
        this.signatureSegmentLayout.setVisibility(View.GONE);
        this.scaleRow = (TableRow) findViewById(ViewIds.row_scale);
        this.angleRow = (TableRow) findViewById(ViewIds.row_angle);
        this.opacityRow = (TableRow) findViewById(ViewIds.row_opacity);
        this.tintRow = (TableRow) findViewById(ViewIds.row_tint);
        this.shadowRow = (TableRow) findViewById(ViewIds.row_shadow);
        this.drawLayout = (LinearLayout) findViewById(ViewIds.draw_layout);
        this.drawSignatureRow = (TableRow) findViewById(ViewIds.draw_signature_layout);

        this.brushSizeValue = (TextView) findViewById(ViewIds.tv_scan_brush_value);
        // These views need a shape (GradientDrawable) background in the layout, or the cast fails;
        // -1 fills it white.
        this.brushSizeValueBackground = (GradientDrawable) this.brushSizeValue.getBackground();
        this.brushSizeValueBackground.setColor(-1);

        this.scanSignatureTipRow = (TableRow) findViewById(ViewIds.tv_scan_signature_tip_parent);
        // The canvas container and the draw layout are the same view. DrawSignature receives it,
        // and the draw button turns on its drawing cache.
        this.drawContainer = this.drawLayout;
        this.scanContrastRow = (TableRow) findViewById(ViewIds.row_scan_contrast);
        this.scanContrastLayout = (LinearLayout) findViewById(ViewIds.layout_scan_contrast);
        this.scanSignatureTipLayout = (LinearLayout) findViewById(ViewIds.layout_scan_signature_tip);
        this.drawSignatureTipLayout = (LinearLayout) findViewById(ViewIds.layout_draw_signature_tip);
        this.warningIcon = (ImageView) findViewById(ViewIds.img_warning_icon);
        this.doneLabel = (TextView) findViewById(ViewIds.tv_done);

        Intent intent = getIntent();
        this.editMode = intent.getStringExtra("edit");
        this.watermarkType = intent.getStringExtra("type");
        this.watermarkIndex = intent.getStringExtra("index");
        this.iconIndex = intent.getStringExtra("iconIndex");
        this.watermarkName = intent.getStringExtra("name");
        this.nameEdit = (EditText) findViewById(ViewIds.et_name);

        // With an index, imagePath starts as that list entry inside the wmp folder and the Done
        // label shows. A bad index is logged, and imagePath keeps its earlier static value.
        if (this.watermarkIndex != null) {
            try {
                imagePath = Helper.getWmpFolder(this) + "/" + WatermarkActivity.bannerTexts.get(Integer.parseInt(this.watermarkIndex));
                this.doneLabel.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.topBar = (LinearLayout) findViewById(ViewIds.top_bar);
        this.titleLabel = (TextView) findViewById(ViewIds.tv_title);

        this.container = (RelativeLayout) findViewById(ViewIds.container);
        this.pickPhotoRow = (TableRow) findViewById(ViewIds.tr_pick_photo);

        this.scanSignatureSettingLayout = (LinearLayout) findViewById(ViewIds.ll_scan_signature_setting);
        this.scanSignatureButton = (Button) findViewById(ViewIds.btn_scan_signature);

        this.signatureImageLayout = (LinearLayout) findViewById(ViewIds.ll_ss_img);
        this.scanSignatureImage = (ImageView) findViewById(ViewIds.img_ss_wm);

        this.scanContrastLabel = (TextView) findViewById(ViewIds.tv_scan_contrast);
        this.scanContrastSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_scan_contrast);
        this.scanContrastValue = (TextView) findViewById(ViewIds.tv_scan_contrast_value);
        this.scanContrastSign = (TextView) findViewById(ViewIds.tv_scan_contrast_sign);

        this.scanSignatureTip = (TextView) findViewById(ViewIds.tv_scan_signature_tip);
        this.scanSignatureTip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Dismisses the tip when a finger lifts (action 1, ACTION_UP) over the right-hand
                // compound drawable, index 2 in the left, top, right, bottom array. With a tip 600
                // px wide and a 48 px icon, any x from 552 on counts. Other touches return false
                // and pass on. The tip needs a right drawable for this test.
                if (motionEvent.getAction() != 1 || motionEvent.getX() < ((float) (GraphicsWatermarkActivity.getScanSignatureTip(GraphicsWatermarkActivity.this).getWidth() - GraphicsWatermarkActivity.getScanSignatureTip(GraphicsWatermarkActivity.this).getCompoundDrawables()[2].getBounds().width()))) {
                    return false;
                }
                GraphicsWatermarkActivity.getScanSignatureTip(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                GraphicsWatermarkActivity.getScanSignatureTipLayout(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                return true;
            }
        });
        this.drawSignatureTip = (TextView) findViewById(ViewIds.tv_draw_signature_tip);
        this.drawSignatureTip.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same right-icon dismissal as the scan tip, applied to the drawing tip.
                if (motionEvent.getAction() != 1 || motionEvent.getX() < ((float) (GraphicsWatermarkActivity.getDrawSignatureTip(GraphicsWatermarkActivity.this).getWidth() - GraphicsWatermarkActivity.getDrawSignatureTip(GraphicsWatermarkActivity.this).getCompoundDrawables()[2].getBounds().width()))) {
                    return false;
                }
                GraphicsWatermarkActivity.getDrawSignatureTip(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                GraphicsWatermarkActivity.getDrawSignatureTipLayout(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                return true;
            }
        });
        // Signature mode starts with the scan contrast row and scan tip shown and the photo row
        // hidden. Picture mode hides the whole scan settings block. Each mode fills the name field
        // with a default from its own string resource, passed through makeUniqueName.
        if (this.watermarkType.equalsIgnoreCase("signatureScan")) {
            this.pickPhotoRow.setVisibility(View.GONE);
            this.titleLabel.setText(getString(StringIds.signaturescanwatermarktitle));
            this.scanContrastRow.setVisibility(View.VISIBLE);
            this.scanContrastLayout.setVisibility(View.VISIBLE);
            this.nameEdit.setText(WatermarkActivity.makeUniqueName(getResources().getString(StringIds.signaturescanwatermarktitle_name)));
            this.scanSignatureTipLayout.setVisibility(View.VISIBLE);
            this.scanSignatureTip.setVisibility(View.VISIBLE);
            this.scanSignatureTipRow.setVisibility(View.VISIBLE);
            this.scanSignatureTip.setText(getResources().getString(StringIds.gwmf_scan_signature_tip));
        } else {
            this.titleLabel.setText(getString(StringIds.graphicwatermarktitle));
            this.scanSignatureSettingLayout.setVisibility(View.GONE);
            this.scanContrastRow.setVisibility(View.GONE);
            this.scanContrastLayout.setVisibility(View.GONE);
            this.nameEdit.setText(WatermarkActivity.makeUniqueName(getResources().getString(StringIds.graphicwatermarktitle_name)));
            this.scanSignatureTip.setVisibility(View.GONE);
            this.scanSignatureTipLayout.setVisibility(View.GONE);
            this.scanSignatureTipRow.setVisibility(View.GONE);
        }
        this.contrastValueBackground = (GradientDrawable) this.scanContrastValue.getBackground();
        this.contrastValueBackground.setColor(-1);
        this.settingFeedbackContainer = (FrameLayout) findViewById(ViewIds.rl_setting_feedback_container);
        this.settingFeedbackLayout = (LinearLayout) findViewById(ViewIds.rl_setting_feedback);
        this.settingFeedbackSeekBar = (SeekBar) findViewById(ViewIds.sb_setting_feedback);
        this.settingLabel = (TextView) findViewById(ViewIds.tv_setting);
        this.settingValue = (TextView) findViewById(ViewIds.tv_setting_value);
        this.settingValueBackground = (GradientDrawable) this.settingValue.getBackground();
        this.settingValueBackground.setColor(-1);
        this.nameLabel = (TextView) findViewById(ViewIds.tv_name);
        this.divider1 = findViewById(ViewIds.gwmf_line1);
        this.graphicLabel = (TextView) findViewById(ViewIds.tv_graphic);
        this.signatureGraphicLabel = (TextView) findViewById(ViewIds.tv_signature_graphic);
        this.signatureHint = (TextView) findViewById(ViewIds.tv_signature_hint);
        this.selectButton = (Button) findViewById(ViewIds.btn_select);
        this.settingPartLayout = (LinearLayout) findViewById(ViewIds.layout_setting_part);
        this.imageLayout = (LinearLayout) findViewById(ViewIds.ll_img);
        this.watermarkImageView = (ImageView) findViewById(ViewIds.img_wm);
        this.brushSizeRow = (TableRow) findViewById(ViewIds.row_brush_size);
        this.brushSizeSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_brush_size_bar);
        if (this.brushSize != -1) {
            this.brushSizeSeekBar.setProgress(this.brushSize);
        }
        this.brushSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Ignored while brushSize is -1. This covers the setProgress(-1) calls in the
                // scan, pick and clear paths, where the bar clamps -1 to 0 and fires with a zero
                // brush.
                if (GraphicsWatermarkActivity.this.brushSize != -1 && WatermarkActivity.imageWatermark != null) {
                    WatermarkActivity.imageWatermark.setbrushSizeValue(progress);
                    GraphicsWatermarkActivity.this.brushSizeValue.setText("" + progress);
                    GraphicsWatermarkActivity.this.drawSignatureView.setBrushSize(progress);
                    GraphicsWatermarkActivity.this.brushSize = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Shows -1 until a brush size is chosen or restored.
        this.brushSizeValue.setText("" + this.brushSize);
        // The canvas is built around drawContainer and added to drawLayout, with the
        // whiteTransparent colour behind it.
        this.drawSignatureView = new DrawSignature(this, null, this.drawContainer);
        this.drawSignatureView.setBackgroundColor(getResources().getColor(Colors.whiteTransparent));
        this.drawLayout.addView(this.drawSignatureView);
        this.drawSignatureButton = (Button) findViewById(ViewIds.btn_draw_signature);

        // The draw button shows the canvas, border, brush row and drawing tip with its hint, and
        // hides the scan contrast views and the scan tip.
        this.drawSignatureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Draw mode starts at brush 5 unless a size is already set. Setting the bar's
                // progress then runs the brush listener, which copies the size to the watermark
                // and the canvas when the progress changes.
                if (GraphicsWatermarkActivity.this.brushSize == -1) {
                    GraphicsWatermarkActivity.this.brushSize = 5;
                }
                GraphicsWatermarkActivity.getExpandButton(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.getExpandButton(GraphicsWatermarkActivity.this).setAlpha(1.0f);
                GraphicsWatermarkActivity.this.brushSizeSeekBar.setProgress(GraphicsWatermarkActivity.this.brushSize);
                GraphicsWatermarkActivity.getDrawSignatureRow(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.this.signatureSegmentLayout.setVisibility(View.VISIBLE);
                // Undo and redo stay disabled until strokes fill the history.
                GraphicsWatermarkActivity.getRedoImage(GraphicsWatermarkActivity.this).setEnabled(false);
                GraphicsWatermarkActivity.getUndoImage(GraphicsWatermarkActivity.this).setEnabled(false);
                GraphicsWatermarkActivity.getDrawSignatureTipLayout(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.getDrawSignatureTip(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.getSignatureHint(GraphicsWatermarkActivity.this).setText(StringIds.btn_draw_signature_hint);
                GraphicsWatermarkActivity.applyDrawBorderOf(GraphicsWatermarkActivity.this);
                GraphicsWatermarkActivity.this.scanContrastRow.setVisibility(View.GONE);
                GraphicsWatermarkActivity.getScanContrastLayout(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                GraphicsWatermarkActivity.this.scanSignatureTipRow.setVisibility(View.GONE);
                Log.v("log_tag", "Panel Saved");
                // isDrawingCancelled always returns false, so this block always runs. It leaves
                // RESULT_OK with status "done" as the activity result.
                if (!GraphicsWatermarkActivity.isDrawingCancelledOf(GraphicsWatermarkActivity.this)) {
                    GraphicsWatermarkActivity.this.drawContainer.setDrawingCacheEnabled(true);
                    Bundle bundle = new Bundle();
                    bundle.putString("status", "done");
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    GraphicsWatermarkActivity.this.setResult(RESULT_OK, intent);
                }
            }
        });
        this.selectImageButton = (Button) findViewById(ViewIds.btn_select_image);
        this.divider2 = findViewById(ViewIds.gwmf_line2);
        this.scaleLabel = (TextView) findViewById(ViewIds.tv_scale);
        this.scaleSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_scale);
        this.scaleValueEdit = (EditText) findViewById(ViewIds.et_scale_value);
        this.scaleValueBackground = (GradientDrawable) this.scaleValueEdit.getBackground();
        this.scaleValueBackground.setColor(-1);
        this.scalePercentSign = (TextView) findViewById(ViewIds.tv_scale_per_sign);
        this.divider3 = findViewById(ViewIds.gwmf_line3);
        this.borderLabel = (TextView) findViewById(ViewIds.tv_border);
        this.angleSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_angle);
        this.angleValueEdit = (EditText) findViewById(ViewIds.et_angle_value);
        this.angleValueBackground = (GradientDrawable) this.angleValueEdit.getBackground();
        this.angleValueBackground.setColor(-1);
        this.angleSign = (TextView) findViewById(ViewIds.tv_angle_sign);
        this.divider4 = findViewById(ViewIds.gwmf_line4);
        this.mirrorLabel = (TextView) findViewById(ViewIds.tv_mirror);
        this.horizontalMirrorImage = (ImageView) findViewById(ViewIds.img_mirror_horizontal);
        this.horizontalMirrorSwitch = (Switch) findViewById(ViewIds.swt_mirror_horizontal);
        this.verticalMirrorImage = (ImageView) findViewById(ViewIds.img_mirror_vertical);
        this.verticalMirrorSwitch = (Switch) findViewById(ViewIds.swt_mirror_vertical);
        this.opacityLabel = (TextView) findViewById(ViewIds.tv_opacity);
        this.opacitySeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_opacity);
        this.opacityValue = (TextView) findViewById(ViewIds.tv_opacity_value);
        // Shown as a whole percentage: 255 gives 100, and 128 gives 50 because 128 / 255 * 100 =
        // 50.2 is truncated.
        int percentage = (int) ((float) this.opacity / 255.0f * 100.0f);
        this.opacityValue.setText("" + percentage);
        // The opacity, tint and shadow bars are set here before their listeners are attached
        // further down. These calls only place the thumbs and write nothing into the watermark.
        this.opacitySeekBar.setProgress(this.opacity);
        this.opacityValueBackground = (GradientDrawable) this.opacityValue.getBackground();
        this.opacityValueBackground.setColor(-1);
        this.opacitySign = (TextView) findViewById(ViewIds.tv_opacity_sign);
        this.divider5 = findViewById(ViewIds.gwmf_line5);
        this.divider6 = findViewById(ViewIds.gwmf_line6);
        this.tintLabel = (TextView) findViewById(ViewIds.tv_tint);
        this.tintSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_tint);
        this.tintSeekBar.setProgress(this.tintProgress);
        this.shadowValue = (TextView) findViewById(ViewIds.tv_shadow_value);
        this.shadowValueBackground = (GradientDrawable) this.shadowValue.getBackground();
        this.shadowValueBackground.setColor(-1);
        this.shadowSign = (TextView) findViewById(ViewIds.tv_shadow_sign);
        this.divider7 = findViewById(ViewIds.gwmf_line7);
        this.positionLabel = (TextView) findViewById(ViewIds.tv_position);
        this.positionValue = (TextView) findViewById(ViewIds.tv_position_value);
        this.positionValue.setText(getPositionText());
        this.divider8 = findViewById(ViewIds.gwmf_line8);
        this.divider9 = findViewById(ViewIds.gwmf_line9);
        this.divider10 = findViewById(ViewIds.gwmf_line10);
        this.divider11 = findViewById(ViewIds.gwmf_line11);
        this.divider12 = findViewById(ViewIds.gwmf_line12);
        this.divider13 = findViewById(ViewIds.gwmf_line13);
        this.tintValue = (TextView) findViewById(ViewIds.tv_tint_value);
        this.tintValueBackground = (GradientDrawable) this.tintValue.getBackground();
        this.tintValueBackground.setColor(-1);
        this.tintSign = (TextView) findViewById(ViewIds.tv_tint_sign);
        this.divider6 = findViewById(ViewIds.gwmf_line6);
        this.shadowLabel = (TextView) findViewById(ViewIds.tv_shadow);
        this.shadowSeekBar = (SeekBar) findViewById(ViewIds.sb_gwm_shadow);
        this.shadowSeekBar.setProgress(this.shadowProgress);
        this.eyeImage = (ImageView) findViewById(ViewIds.img_eye);
        this.scrollView = (ScrollView) findViewById(ViewIds.sw_grphics_watermark);
        this.drawBorderLayout = (LinearLayout) findViewById(ViewIds.draw_border_layout);
        // Views for hideControls and showControls to toggle together.
        this.controls.add(this.scaleSeekBar);
        this.controls.add(this.angleSeekBar);
        this.controls.add(this.opacitySeekBar);
        this.controls.add(this.tintSeekBar);
        this.controls.add(this.shadowSeekBar);
        this.controls.add(this.nameLabel);
        this.controls.add(this.nameEdit);
        this.controls.add(this.divider1);
        this.controls.add(this.graphicLabel);
        this.controls.add(this.signatureGraphicLabel);
        this.controls.add(this.signatureHint);
        this.controls.add(this.warningIcon);
        this.controls.add(this.selectButton);
        this.controls.add(this.imageLayout);
        this.controls.add(this.divider2);
        this.controls.add(this.scaleLabel);
        this.controls.add(this.scaleValueEdit);
        this.controls.add(this.scalePercentSign);
        this.controls.add(this.divider3);
        this.controls.add(this.borderLabel);
        this.controls.add(this.angleValueEdit);
        this.controls.add(this.angleSign);
        this.controls.add(this.divider4);
        this.controls.add(this.mirrorLabel);
        this.controls.add(this.horizontalMirrorSwitch);
        this.controls.add(this.verticalMirrorSwitch);
        this.controls.add(this.horizontalMirrorImage);
        this.controls.add(this.verticalMirrorImage);
        this.controls.add(this.opacityLabel);
        this.controls.add(this.opacityValue);
        this.controls.add(this.opacitySign);
        this.controls.add(this.divider5);
        this.controls.add(this.tintLabel);
        this.controls.add(this.tintValue);
        this.controls.add(this.tintSign);
        this.controls.add(this.divider6);
        this.controls.add(this.shadowLabel);
        this.controls.add(this.shadowValue);
        this.controls.add(this.shadowSign);
        this.controls.add(this.divider7);
        this.controls.add(this.divider8);
        this.controls.add(this.divider9);
        this.controls.add(this.positionLabel);
        this.controls.add(this.positionValue);
        this.controls.add(this.divider10);
        this.controls.add(this.divider11);
        this.controls.add(this.divider12);
        this.controls.add(this.divider13);
        if (this.iconIndex != null) {
            try {
                // The thumbnail name is the list entry's name with its extension changed to .png,
                // so "Logo.iwk4" gives "Logo.png". It is looked up first in the user-created
                // folder and then in the wmp folder, and loaded sampled at 100. A name without a
                // dot makes substring throw, which is caught and logged.
                String bannerName = WatermarkActivity.bannerTexts.get(Integer.parseInt(this.iconIndex));
                String pngName = bannerName.substring(0, bannerName.lastIndexOf(".")) + ".png";
                File file = new File(Helper.getUserCreatedFolder(this) + "/" + pngName);
                if (file.exists()) {
                    // Signatures show the image in the scan thumbnail, pictures in the graphic
                    // thumbnail.
                    if (this.watermarkType.equalsIgnoreCase("signatureScan")) {
                        this.scanSignatureImage.setImageBitmap(WatermarkImages.loadSampledBitmapFile(file, 100));
                    } else {
                        this.watermarkImageView.setImageBitmap(WatermarkImages.loadSampledBitmapFile(file, 100));
                    }
                } else {
                    File thumbnailFile = new File(Helper.getWmpFolder(this) + "/" + pngName);
                    if (thumbnailFile.exists()) {
                        if (this.watermarkType.equalsIgnoreCase("signatureScan")) {
                            this.scanSignatureImage.setImageBitmap(WatermarkImages.loadSampledBitmapFile(thumbnailFile, 100));
                        } else {
                            this.watermarkImageView.setImageBitmap(WatermarkImages.loadSampledBitmapFile(thumbnailFile, 100));
                        }
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Edit mode fills every control from the shared watermark.
        if (this.editMode != null && this.editMode.equals("1")) {
            if (this.editMode != null && this.editMode.length() > 0) {
                this.nameEdit.setText(this.watermarkName);
            }
            try {
                // In edit mode imagePath comes from the iconIndex entry. A missing or bad index is
                // logged and leaves imagePath as it was.
                imagePath = Helper.getWmpFolder(this) + "/" + WatermarkActivity.bannerTexts.get(Integer.parseInt(this.iconIndex));
                this.doneLabel.setVisibility(View.VISIBLE);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            // Opacity percent from alpha, truncated, so alpha 200 shows 78.
            int i = (int) ((((float) WatermarkActivity.imageWatermark.alpha) / 255.0f) * 100.0f);
            this.opacityValue.setText(Integer.toString(i));
            int i2 = WatermarkActivity.imageWatermark.rotation;
            // Every branch gives rotation plus 180 (180 for 0), so a rotation of -45 puts the
            // thumb at 135. The angle listener is not attached yet, so setting the bar does not
            // snap the stored rotation.
            if (i2 == 0) {
                this.angleProgress = 180;
            } else if (i2 < 0) {
                this.angleProgress = i2 + 180;
            } else if (i2 > 0) {
                this.angleProgress = i2 + 180;
            }
            this.angleSeekBar.setProgress(this.angleProgress);
            this.angleValueEdit.setText("" + WatermarkActivity.imageWatermark.rotation);
            if (this.watermarkType.equalsIgnoreCase("signatureScan")) {
                // A contrast of -1 counts as 0 before it reaches the seek bar.
                if (WatermarkActivity.imageWatermark.contrast == -1) {
                    WatermarkActivity.imageWatermark.contrast = 0;
                }
                this.scanContrastSeekBar.setProgress(WatermarkActivity.imageWatermark.contrast);
                if (WatermarkActivity.imageWatermark.contrast == -1) {
                    WatermarkActivity.imageWatermark.contrast = 0;
                }
                // A brush size other than -1 marks a drawn signature. The draw row, border and
                // brush row come back with the stored size, and the contrast row is hidden. The
                // drawing saved as the entry's .png in the user-created folder is loaded into the
                // canvas, with the expand and clear buttons shown. Otherwise the scan layout is
                // shown.
                if (WatermarkActivity.imageWatermark.getbrushSizeValue() != -1) {
                    this.drawSignatureRow.setVisibility(View.VISIBLE);
                    this.signatureSegmentLayout.setVisibility(View.VISIBLE);
                    this.redoImage.setEnabled(false);
                    this.undoImage.setEnabled(false);
                    applyDrawBorder();
                    this.brushSizeRow.setVisibility(View.VISIBLE);
                    this.brushSize = WatermarkActivity.imageWatermark.getbrushSizeValue();
                    // The brush listener is already attached and brushSize is set just above, so
                    // when the progress changes this also sends the size to the watermark and the
                    // canvas.
                    this.brushSizeSeekBar.setProgress(this.brushSize);
                    this.scanContrastRow.setVisibility(View.GONE);
                    this.scanContrastLayout.setVisibility(View.GONE);
                    this.signatureHint.setText(StringIds.btn_draw_signature_hint);
                    String bannerName = WatermarkActivity.bannerTexts.get(Integer.parseInt(this.iconIndex));
                    String pngName = bannerName.substring(0, bannerName.lastIndexOf(".")) + ".png";
                    this.editImageFile = new File(Helper.getUserCreatedFolder(this) + "/" + pngName);
                    if (this.editImageFile.exists()) {
                        String str4 = Helper.getUserCreatedFolder(this) + "/" + pngName;
                        this.drawSignatureView.setEditImage(this.drawLayout, str4);
                        this.expandButton.setVisibility(View.VISIBLE);
                        this.expandButton.setAlpha(1.0f);
                        this.clearSketchButton.setVisibility(View.VISIBLE);
                        this.clearSketchButton.setAlpha(1.0f);
                    }
                    this.scanSignatureTipRow.setVisibility(View.GONE);
                } else {
                    this.drawSignatureRow.setVisibility(View.GONE);
                    this.signatureSegmentLayout.setVisibility(View.GONE);
                    this.redoImage.setEnabled(false);
                    this.undoImage.setEnabled(false);
                    this.scanContrastRow.setVisibility(View.VISIBLE);
                    this.scanContrastLayout.setVisibility(View.VISIBLE);
                    this.scanSignatureTipRow.setVisibility(View.VISIBLE);
                }
                this.brushSizeValue.setText("" + this.brushSize);
                this.brushSizeSeekBar.setProgress(this.brushSize);
                // Contrast as a percent of 255 in integer maths, so 128 shows 50.
                this.scanContrastValue.setText("" + WatermarkActivity.imageWatermark.contrast * 100 / 255);
                this.scanContrastBackground = (GradientDrawable) this.scanContrastValue.getBackground();
                this.scanContrastBackground.setColor(-1);
            }
            // The listeners of these bars and of the mirror switches are still unattached, so the
            // calls below only place the controls.
            this.opacitySeekBar.setProgress(WatermarkActivity.imageWatermark.alpha);
            this.shadowSeekBar.setProgress(WatermarkActivity.imageWatermark.spacing);
            // maxSize is the scale percent. Zero and positive values go to the seek bar as they
            // are; a negative one leaves it at 0.
            int maxSize = WatermarkActivity.imageWatermark.maxSize;
            if (maxSize == 0) {
                this.scaleProgress = 0;
            } else if (maxSize > 0) {
                this.scaleProgress = maxSize;
            }
            this.scaleSeekBar.setProgress(this.scaleProgress);
            this.scaleValueEdit.setText("" + WatermarkActivity.imageWatermark.maxSize);
            // Mirror flags are strings: "0" is off and any other value is on.
            if (WatermarkActivity.imageWatermark.mirrorHorizontal.equals("0")) {
                this.horizontalMirrorSwitch.setChecked(false);
            } else {
                this.horizontalMirrorSwitch.setChecked(true);
            }
            if (WatermarkActivity.imageWatermark.mirrorVertical.equals("0")) {
                this.verticalMirrorSwitch.setChecked(false);
            } else {
                this.verticalMirrorSwitch.setChecked(true);
            }
            this.tintSeekBar.setProgress(WatermarkActivity.imageWatermark.fillMode);
            // Only the RGB of the stored colours is kept here. The alpha stays in the watermark,
            // and the seek bars rebuild it from their progress.
            this.shadowColor = Color.rgb(Color.red(WatermarkActivity.imageWatermark.shadowColor), Color.green(WatermarkActivity.imageWatermark.shadowColor), Color.blue(WatermarkActivity.imageWatermark.shadowColor));
            this.shadowValueBackground.setColor(this.shadowColor);
            this.tintColor = Color.rgb(Color.red(WatermarkActivity.imageWatermark.tintColor), Color.green(WatermarkActivity.imageWatermark.tintColor), Color.blue(WatermarkActivity.imageWatermark.tintColor));
            this.tintValueBackground.setColor(this.tintColor);
            this.settingPartLayout.setBackgroundColor(0);
            this.eyeImage.setEnabled(true);
        } else {
            // A new watermark has nothing to adjust yet. The controls and the eye stay disabled
            // until loadSourceImage's pre-draw step or the draw listener enables them.
            disableControls();
            this.eyeImage.setEnabled(false);
        }
        // When the watermark's editType is "png", its name cannot be edited.
        if (WatermarkActivity.editType.equalsIgnoreCase("png")) {
            this.nameEdit.setEnabled(false);
        }
        this.nameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Tapping the right-hand icon of the name field, on ACTION_UP past the width minus
                // the icon width, clears the text, focuses the field and asks for the soft
                // keyboard with flag 1 (SHOW_IMPLICIT). Other touches go on to the field.
                if (motionEvent.getAction() != 1 || motionEvent.getX() < ((float) (GraphicsWatermarkActivity.this.nameEdit.getWidth() - GraphicsWatermarkActivity.this.nameEdit.getCompoundDrawables()[2].getBounds().width()))) {
                    return false;
                }
                GraphicsWatermarkActivity.this.nameEdit.setText("");
                GraphicsWatermarkActivity.this.nameEdit.requestFocus();
                ((InputMethodManager) GraphicsWatermarkActivity.this.getSystemService("input_method")).showSoftInput(GraphicsWatermarkActivity.this.nameEdit, 1);
                return true;
            }
        });
        this.scanContrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Stores progress as the watermark's contrast and shows it as a percent of 255, so
                // 51 gives 20. The preview is rebuilt from sourceBitmap with 255 minus the
                // progress, so 51 passes 204.
                GraphicsWatermarkActivity.getSettingFeedbackSeekBar(GraphicsWatermarkActivity.this).setProgress(progress);
                WatermarkActivity.imageWatermark.contrast = progress;
                TextView textView = GraphicsWatermarkActivity.getScanContrastValue(GraphicsWatermarkActivity.this);
                int percent = progress * 100 / 255;
                textView.setText("" + percent);
                GraphicsWatermarkActivity.getSettingValue(GraphicsWatermarkActivity.this).setText("" + percent);
                WatermarkActivity.imageWatermark.setImageBitmap(WatermarkImages.setBrightPixelsAlpha(GraphicsWatermarkActivity.sourceBitmap, 255 - progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                // At the start of a drag, Done appears, the container turns transparent, the form
                // hides, and the floating feedback panel takes this row's place with the contrast
                // label.
                GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 1);
                GraphicsWatermarkActivity.showSettingFeedbackOf(GraphicsWatermarkActivity.this, GraphicsWatermarkActivity.getScanContrastSeekBar(GraphicsWatermarkActivity.this), GraphicsWatermarkActivity.this.scanContrastRow);
                GraphicsWatermarkActivity.getSettingLabel(GraphicsWatermarkActivity.this).setText(GraphicsWatermarkActivity.this.getResources().getString(StringIds.gwmf_lbl_scan_contrast));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
            }
        });
        this.scanContrastSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Masks off the pointer index to get the plain action. 0 is ACTION_DOWN, which
                // hides the form at the first touch, and 1 is ACTION_UP, which shows it again.
                // Returning false leaves the touch to the seek bar.
                switch (motionEvent.getAction() & 255) {
                    case 0:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                        GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 4);
                        break;
                    case 1:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                        GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                        GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        this.scaleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The feedback panel copies the progress. The box is the progress percent of the
                // measured size, and it is applied only when both sides reach 120 px.
                GraphicsWatermarkActivity.getSettingFeedbackSeekBar(GraphicsWatermarkActivity.this).setProgress(progress);
                double d = progress;
                double scale = d * 0.01d;
                double height = GraphicsWatermarkActivity.imageHeight;
                int scaledHeight = (int) (height * scale);
                double width = GraphicsWatermarkActivity.imageWidth;
                int scaledWidth = (int) (scale * width);
                if (scaledHeight >= 120 && scaledWidth >= 120) {
                    WatermarkActivity.imageWatermark.maxSize = progress;
                    GraphicsWatermarkActivity.getScaleValueEdit(GraphicsWatermarkActivity.this).setSelection(GraphicsWatermarkActivity.getScaleValueEdit(GraphicsWatermarkActivity.this).getText().length());
                    GraphicsWatermarkActivity.getSettingValue(GraphicsWatermarkActivity.this).setText("" + WatermarkActivity.imageWatermark.maxSize);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
                    // The box grows by the diagonal minus the width, rounded down to an even
                    // number. 300 by 400 has a diagonal of 500 and grows by 200 to 500 by 600,
                    // laid out as a 600 square. For 300 by 300, ceil(424.3) = 425, and (425 - 300)
                    // / 2 * 2 = 124.
                    int i4 = ((int) Math.ceil(Math.sqrt(Math.pow((double) scaledWidth, 2.0d) + Math.pow((double) scaledHeight, 2.0d))) - scaledWidth) / 2 * 2;
                    int i5 = scaledWidth + i4;
                    int i6 = scaledHeight + i4;
                    int i7 = WatermarkActivity.imageWatermark.posX + i5;
                    int i8 = WatermarkActivity.imageWatermark.posY + i6;
                    int previewWidth = WatermarkActivity.previewImage.getWidth();
                    int bottomMargin = 0;
                    // Overflow past the preview's right or bottom edge, measured from posX and
                    // posY, becomes a negative margin of that size.
                    int rightMargin = i7 > previewWidth ? WatermarkActivity.previewImage.getWidth() - i7 : 0;
                    if (i8 > WatermarkActivity.previewImage.getHeight()) {
                        bottomMargin = WatermarkActivity.previewImage.getHeight() - i8;
                    }
                    if (i5 > i6) {
                        layoutParams.width = i5;
                        layoutParams.height = i5;
                    } else {
                        layoutParams.width = i6;
                        layoutParams.height = i6;
                    }
                    layoutParams.setMargins(WatermarkActivity.imageWatermark.posX, WatermarkActivity.imageWatermark.posY, rightMargin, bottomMargin);
                    WatermarkActivity.imageWatermark.setLayoutParams(layoutParams);
                    WatermarkActivity.imageWatermark.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // After the layout change the rotation is set again around the view's pivot,
                    // and the view is redrawn.
                    WatermarkActivity.imageWatermark.transform.setRotate((float) WatermarkActivity.imageWatermark.rotation, WatermarkActivity.imageWatermark.getPivotX(), WatermarkActivity.imageWatermark.getPivotY());
                    WatermarkActivity.imageWatermark.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 0);
                GraphicsWatermarkActivity.showSettingFeedbackOf(GraphicsWatermarkActivity.this, GraphicsWatermarkActivity.getScaleSeekBar(GraphicsWatermarkActivity.this), GraphicsWatermarkActivity.getScaleRow(GraphicsWatermarkActivity.this));
                GraphicsWatermarkActivity.getSettingLabel(GraphicsWatermarkActivity.this).setText(GraphicsWatermarkActivity.this.getResources().getString(StringIds.gwmf_lbl_scale));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Writing maxSize back to the field runs the scale text watcher, which applies the
                // same size again through its own path.
                GraphicsWatermarkActivity.getScaleValueEdit(GraphicsWatermarkActivity.this).setText("" + WatermarkActivity.imageWatermark.maxSize);
                GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
            }
        });
        this.scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Lifting a finger anywhere on the page restores the controls, and returning false
                // leaves scrolling to the scroll view. hideEditMode and showNormalLayout replace
                // this listener.
                if ((motionEvent.getAction() & 255) == 1) {
                    GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                    GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                    GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                }
                return false;
            }
        });
        this.scaleSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same down and up handling as the contrast bar's touch listener.
                switch (motionEvent.getAction() & 255) {
                    case 0:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                        GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 4);
                        break;
                    case 1:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                        GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                        GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        this.angleSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Degrees are progress minus 180, so 0 gives -180 and 360 gives 180. Rotation and
                // the field take the raw degrees first, and writing the field runs the angle text
                // watcher.
                GraphicsWatermarkActivity.getSettingFeedbackSeekBar(GraphicsWatermarkActivity.this).setProgress(progress);
                GraphicsWatermarkActivity.setAngleProgress(GraphicsWatermarkActivity.this, progress);
                GraphicsWatermarkActivity.setAngleDegrees(GraphicsWatermarkActivity.this, progress - 180);
                WatermarkActivity.imageWatermark.rotation = GraphicsWatermarkActivity.getAngleDegrees(GraphicsWatermarkActivity.this);
                GraphicsWatermarkActivity.getAngleValueEdit(GraphicsWatermarkActivity.this).setText("" + WatermarkActivity.imageWatermark.rotation);
                GraphicsWatermarkActivity.getAngleValueEdit(GraphicsWatermarkActivity.this).setSelection(GraphicsWatermarkActivity.getAngleValueEdit(GraphicsWatermarkActivity.this).getText().length());
                GraphicsWatermarkActivity.getSettingValue(GraphicsWatermarkActivity.this).setText("" + GraphicsWatermarkActivity.getAngleDegrees(GraphicsWatermarkActivity.this));
                // Counting from 0, every second change copies the raw degrees into rotationAngle;
                // snapAngle below then sets it again.
                if (GraphicsWatermarkActivity.getAngleCounter() >= 1) {
                    GraphicsWatermarkActivity.setRotationAngle(GraphicsWatermarkActivity.getAngleDegrees(GraphicsWatermarkActivity.this));
                    GraphicsWatermarkActivity.setAngleCounter(-1);
                }
                GraphicsWatermarkActivity.incrementAngleCounter();
                // snapAngle returns true for every input, so the watermark always takes
                // rotationAngle here: the snapped angle in a band, the raw degrees between them.
                if (GraphicsWatermarkActivity.this.snapAngle(GraphicsWatermarkActivity.getAngleDegrees(GraphicsWatermarkActivity.this))) {
                    WatermarkActivity.imageWatermark.rotation = GraphicsWatermarkActivity.getRotationAngle();
                    WatermarkActivity.imageWatermark.transform.setRotate((float) GraphicsWatermarkActivity.getRotationAngle(), WatermarkActivity.imageWatermark.getPivotX(), WatermarkActivity.imageWatermark.getPivotY());
                    WatermarkActivity.imageWatermark.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                // Same start-of-drag handling as the other sliders, with the angle label.
                GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 1);
                GraphicsWatermarkActivity.showSettingFeedbackOf(GraphicsWatermarkActivity.this, GraphicsWatermarkActivity.getAngleSeekBar(GraphicsWatermarkActivity.this), GraphicsWatermarkActivity.getAngleRow(GraphicsWatermarkActivity.this));
                GraphicsWatermarkActivity.getSettingLabel(GraphicsWatermarkActivity.this).setText(GraphicsWatermarkActivity.this.getResources().getString(StringIds.gwmf_lbl_angle));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
            }
        });
        this.angleSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same down and up handling as the contrast bar's touch listener.
                switch (motionEvent.getAction() & 255) {
                    case 0:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                        GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 4);
                        break;
                    case 1:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                        GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                        GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });

        this.horizontalMirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // A current drawing is first reloaded as the source image through loadDrawnImage.
                if (GraphicsWatermarkActivity.getSignatureBitmap(GraphicsWatermarkActivity.this) != null) {
                    GraphicsWatermarkActivity.loadDrawnImageOf(GraphicsWatermarkActivity.this);
                }
                if (isChecked) {
                    WatermarkActivity.imageWatermark.mirrorHorizontal = "1";
                    // Flips always start from sourceBitmap with both axes' current flags, so
                    // toggling never stacks flips. mirrorHorizontal holds the horizontal flag and mirrorVertical the
                    // vertical one, each as "1" or "0".
                    WatermarkActivity.imageWatermark.setImageBitmap(WatermarkImages.flipBitmap(GraphicsWatermarkActivity.sourceBitmap, "1", WatermarkActivity.imageWatermark.mirrorVertical));
                    GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                    return;
                }
                WatermarkActivity.imageWatermark.mirrorHorizontal = "0";
                WatermarkActivity.imageWatermark.setImageBitmap(WatermarkImages.flipBitmap(GraphicsWatermarkActivity.sourceBitmap, "0", WatermarkActivity.imageWatermark.mirrorVertical));
                GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
            }
        });
        this.verticalMirrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Works like the horizontal switch with the axes swapped: the vertical flag is
                // stored here and the horizontal one is taken from the watermark.
                if (isChecked) {
                    WatermarkActivity.imageWatermark.mirrorVertical = "1";
                    WatermarkActivity.imageWatermark.setImageBitmap(WatermarkImages.flipBitmap(GraphicsWatermarkActivity.sourceBitmap, WatermarkActivity.imageWatermark.mirrorHorizontal, "1"));
                    GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                    return;
                }
                WatermarkActivity.imageWatermark.mirrorVertical = "0";
                WatermarkActivity.imageWatermark.setImageBitmap(WatermarkImages.flipBitmap(GraphicsWatermarkActivity.sourceBitmap, WatermarkActivity.imageWatermark.mirrorHorizontal, "0"));
                GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
            }
        });
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                GraphicsWatermarkActivity.getSettingFeedbackSeekBar(GraphicsWatermarkActivity.this).setProgress(progress);
                // Alpha from 0 to 255 goes to the watermark and the view, and the labels show it
                // as a truncated percent. An active tint is set again with MULTIPLY after the
                // alpha change.
                WatermarkActivity.imageWatermark.alpha = progress;
                int percentage = (int) ((float) progress / 255.0f * 100.0f);
                GraphicsWatermarkActivity.getOpacityValue(GraphicsWatermarkActivity.this).setText(Integer.toString(percentage));
                GraphicsWatermarkActivity.getSettingValue(GraphicsWatermarkActivity.this).setText(Integer.toString(percentage));
                WatermarkActivity.imageWatermark.setAlpha(progress);
                if (WatermarkActivity.imageWatermark.fillMode > 0) {
                    WatermarkActivity.imageWatermark.getDrawable().setColorFilter(WatermarkActivity.imageWatermark.tintColor, PorterDuff.Mode.MULTIPLY);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                // Same start-of-drag handling as the other sliders, with the opacity label.
                GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 2);
                GraphicsWatermarkActivity.showSettingFeedbackOf(GraphicsWatermarkActivity.this, GraphicsWatermarkActivity.getOpacitySeekBar(GraphicsWatermarkActivity.this), GraphicsWatermarkActivity.getOpacityRow(GraphicsWatermarkActivity.this));
                GraphicsWatermarkActivity.getSettingLabel(GraphicsWatermarkActivity.this).setText(GraphicsWatermarkActivity.this.getResources().getString(StringIds.gwmf_lbl_opacity));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
            }
        });
        this.opacitySeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same down and up handling as the contrast bar's touch listener.
                switch (motionEvent.getAction() & 255) {
                    case 0:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                        GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 4);
                        break;
                    case 1:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                        GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                        GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        this.tintSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                GraphicsWatermarkActivity.getSettingFeedbackSeekBar(GraphicsWatermarkActivity.this).setProgress(progress);
                // The tint's alpha is the seek bar progress and its RGB is the chosen tintColor.
                // The preview is rebuilt from sourceBitmap through createBlurredShadow with that
                // colour and the fixed arguments 5, 10 and 10.
                WatermarkActivity.imageWatermark.tintColor = Color.argb(progress, Color.red(GraphicsWatermarkActivity.getTintColor(GraphicsWatermarkActivity.this)), Color.green(GraphicsWatermarkActivity.getTintColor(GraphicsWatermarkActivity.this)), Color.blue(GraphicsWatermarkActivity.getTintColor(GraphicsWatermarkActivity.this)));
                ImageView view = WatermarkActivity.imageWatermark;
                Bitmap bitmap = GraphicsWatermarkActivity.sourceBitmap;
                view.setImageBitmap(WatermarkImages.createBlurredShadow(bitmap, bitmap.getHeight(), GraphicsWatermarkActivity.sourceBitmap.getWidth(), WatermarkActivity.imageWatermark.tintColor, 5, 10.0f, 10.0f));
                WatermarkActivity.imageWatermark.fillMode = progress;
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(WatermarkActivity.imageWatermark.tintColor, PorterDuff.Mode.SRC_ATOP);
                // Progress below 5 counts as no tint: fillMode goes to 0 and the filter is
                // removed, so the opacity and shadow handlers, which test fillMode > 0, do not set
                // it again. From 5 up the colour is drawn over the image's pixels with SRC_ATOP.
                if (WatermarkActivity.imageWatermark.fillMode < 5) {
                    WatermarkActivity.imageWatermark.fillMode = 0;
                    WatermarkActivity.imageWatermark.getDrawable().clearColorFilter();
                } else {
                    WatermarkActivity.imageWatermark.getDrawable().setColorFilter(porterDuffColorFilter);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 3);
                GraphicsWatermarkActivity.showSettingFeedbackOf(GraphicsWatermarkActivity.this, GraphicsWatermarkActivity.getTintSeekBar(GraphicsWatermarkActivity.this), GraphicsWatermarkActivity.getTintRow(GraphicsWatermarkActivity.this));
                GraphicsWatermarkActivity.getSettingLabel(GraphicsWatermarkActivity.this).setText(GraphicsWatermarkActivity.this.getResources().getString(StringIds.gwmf_lbl_tint));
                // The feedback box shows the tint colour instead of a number, and it goes back to
                // white when the drag ends.
                GraphicsWatermarkActivity.getSettingValue(GraphicsWatermarkActivity.this).setText("");
                GraphicsWatermarkActivity.getSettingValueBackground(GraphicsWatermarkActivity.this).setColor(GraphicsWatermarkActivity.getTintColor(GraphicsWatermarkActivity.this));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                GraphicsWatermarkActivity.getSettingValueBackground(GraphicsWatermarkActivity.this).setColor(-1);
                GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
            }
        });
        this.tintSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same down and up handling as the contrast bar's touch listener.
                switch (motionEvent.getAction() & 255) {
                    case 0:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                        GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 4);
                        break;
                    case 1:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                        GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                        GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        this.shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                GraphicsWatermarkActivity.getSettingFeedbackSeekBar(GraphicsWatermarkActivity.this).setProgress(progress);
                GraphicsWatermarkActivity.setShadowProgress(GraphicsWatermarkActivity.this, progress);
                // The shadow progress is both the watermark's spacing and the alpha of its shadow
                // colour. The preview is rebuilt from sourceBitmap with that colour.
                WatermarkActivity.imageWatermark.spacing = GraphicsWatermarkActivity.getShadowProgress(GraphicsWatermarkActivity.this);
                WatermarkActivity.imageWatermark.shadowColor = Color.argb(GraphicsWatermarkActivity.getShadowProgress(GraphicsWatermarkActivity.this), Color.red(GraphicsWatermarkActivity.getShadowColor(GraphicsWatermarkActivity.this)), Color.green(GraphicsWatermarkActivity.getShadowColor(GraphicsWatermarkActivity.this)), Color.blue(GraphicsWatermarkActivity.getShadowColor(GraphicsWatermarkActivity.this)));
                ImageView view = WatermarkActivity.imageWatermark;
                Bitmap bitmap = GraphicsWatermarkActivity.sourceBitmap;
                view.setImageBitmap(WatermarkImages.createBlurredShadow(bitmap, bitmap.getHeight(), GraphicsWatermarkActivity.sourceBitmap.getWidth(), WatermarkActivity.imageWatermark.shadowColor, 5, 10.0f, 10.0f));
                // The new drawable has no tint filter, so an active tint is set again.
                if (WatermarkActivity.imageWatermark.fillMode > 0) {
                    WatermarkActivity.imageWatermark.getDrawable().setColorFilter(WatermarkActivity.imageWatermark.tintColor, PorterDuff.Mode.MULTIPLY);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                // Same start-of-drag handling, with the shadow colour shown in the feedback box.
                GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 4);
                GraphicsWatermarkActivity.showSettingFeedbackOf(GraphicsWatermarkActivity.this, GraphicsWatermarkActivity.getShadowSeekBar(GraphicsWatermarkActivity.this), GraphicsWatermarkActivity.getShadowRow(GraphicsWatermarkActivity.this));
                GraphicsWatermarkActivity.getSettingLabel(GraphicsWatermarkActivity.this).setText(GraphicsWatermarkActivity.this.getResources().getString(StringIds.gwmf_lbl_shadow));
                GraphicsWatermarkActivity.getSettingValue(GraphicsWatermarkActivity.this).setText("");
                GraphicsWatermarkActivity.getSettingValueBackground(GraphicsWatermarkActivity.this).setColor(GraphicsWatermarkActivity.getShadowColor(GraphicsWatermarkActivity.this));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                GraphicsWatermarkActivity.getSettingValueBackground(GraphicsWatermarkActivity.this).setColor(-1);
            }
        });
        this.shadowSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Same down and up handling as the contrast bar's touch listener.
                switch (motionEvent.getAction() & 255) {
                    case 0:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                        GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 4);
                        break;
                    case 1:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                        GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                        GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        this.eyeImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Press-and-hold preview. On ACTION_DOWN a current drawing is reloaded and the
                // form hidden; ACTION_UP or ACTION_CANCEL (3) shows the form again. Returning true
                // claims the whole gesture, so the up or cancel event reaches this listener.
                switch (motionEvent.getAction() & 255) {
                    case 0:
                        if (GraphicsWatermarkActivity.getSignatureBitmap(GraphicsWatermarkActivity.this) != null) {
                            GraphicsWatermarkActivity.loadDrawnImageOf(GraphicsWatermarkActivity.this);
                        }
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(0);
                        GraphicsWatermarkActivity.hideControlsOf(GraphicsWatermarkActivity.this, 4);
                        break;
                    case 1:
                    case 3:
                        GraphicsWatermarkActivity.this.container.setBackgroundColor(-1);
                        GraphicsWatermarkActivity.showControlsOf(GraphicsWatermarkActivity.this);
                        GraphicsWatermarkActivity.getSettingFeedbackContainer(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                        break;
                }
                return true;
            }
        });
        this.controls.add(this.scaleSeekBar);
        this.controls.add(this.angleSeekBar);
        this.controls.add(this.opacitySeekBar);
        this.controls.add(this.tintSeekBar);
        this.controls.add(this.shadowSeekBar);
        this.controls.add(this.nameLabel);
        this.controls.add(this.nameEdit);
        this.controls.add(this.divider1);
        this.controls.add(this.graphicLabel);
        this.controls.add(this.signatureGraphicLabel);
        this.controls.add(this.signatureHint);
        this.controls.add(this.warningIcon);
        this.controls.add(this.selectButton);
        this.controls.add(this.imageLayout);
        this.controls.add(this.divider2);
        this.controls.add(this.scaleLabel);
        this.controls.add(this.scaleValueEdit);
        this.controls.add(this.scalePercentSign);
        this.controls.add(this.divider3);
        this.controls.add(this.borderLabel);
        this.controls.add(this.angleValueEdit);
        this.controls.add(this.angleSign);
        this.controls.add(this.divider4);
        this.controls.add(this.mirrorLabel);
        this.controls.add(this.horizontalMirrorSwitch);
        this.controls.add(this.verticalMirrorSwitch);
        this.controls.add(this.horizontalMirrorImage);
        this.controls.add(this.verticalMirrorImage);
        this.controls.add(this.opacityLabel);
        this.controls.add(this.opacityValue);
        this.controls.add(this.opacitySign);
        this.controls.add(this.divider5);
        this.controls.add(this.tintLabel);
        this.controls.add(this.tintValue);
        this.controls.add(this.tintSign);
        this.controls.add(this.divider6);
        this.controls.add(this.shadowLabel);
        this.controls.add(this.shadowValue);
        this.controls.add(this.shadowSign);
        this.controls.add(this.divider7);
        this.controls.add(this.divider8);
        this.controls.add(this.divider9);
        this.controls.add(this.positionLabel);
        this.controls.add(this.positionValue);
        this.controls.add(this.divider10);
        this.controls.add(this.divider11);
        this.controls.add(this.divider12);
        this.controls.add(this.divider13);

        // The text watchers are attached only now, after the form was filled, so the setText calls
        // above did not trigger them.
        addAngleTextWatcher();
        addScaleTextWatcher();
        DrawSignature.DrawListener listener = new DrawSignature.DrawListener() {
            @Override
            public void onDrawChanged(Boolean changed) {
                // Called by the canvas when the drawing changes. It renders drawLayout to
                // signatureBitmap, records the brush size on the watermark, hides the contrast
                // controls and shows the rendering as the thumbnail. It also enables the controls,
                // the eye, the clear button and Done. The rendering becomes the source image only
                // later, through loadDrawnImage.
                GraphicsWatermarkActivity activity = GraphicsWatermarkActivity.this;
                setSignatureBitmap(activity, activity.drawSignatureView.drawToBitmap(getDrawLayout(activity)));
                WatermarkActivity.imageWatermark.setbrushSizeValue(GraphicsWatermarkActivity.this.brushSize);
                GraphicsWatermarkActivity.this.scanContrastRow.setVisibility(View.GONE);
                getScanContrastLayout(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                if (getSignatureBitmap(GraphicsWatermarkActivity.this) != null) {
                    getScanSignatureImage(GraphicsWatermarkActivity.this).setImageBitmap(getSignatureBitmap(GraphicsWatermarkActivity.this));
                }
                enableControlsOf(GraphicsWatermarkActivity.this);
                getEyeImage(GraphicsWatermarkActivity.this).setEnabled(true);
                getClearSketchButton(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                getClearSketchButton(GraphicsWatermarkActivity.this).setAlpha(1.0f);
                getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.VISIBLE);
                getSettingPartLayout(GraphicsWatermarkActivity.this).setBackgroundColor(0);
            }
        };
        this.clearSketchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the canvas, bitmap and history, dims undo and redo, hides Done and saves
                // the now empty canvas. clearSignature leaves brushSize at -1 and it is then set
                // to 5, while the watermark keeps -1 until the next drawing change records the
                // size.
                clearSignatureOf(GraphicsWatermarkActivity.this);
                GraphicsWatermarkActivity.this.signatureSegmentLayout.setEnabled(false);
                getRedoImage(GraphicsWatermarkActivity.this).setImageResource(DrawableIds.ic_redo_inactive);
                getUndoImage(GraphicsWatermarkActivity.this).setImageResource(DrawableIds.ic_undo_inactive);
                getDoneLabel(GraphicsWatermarkActivity.this).setVisibility(View.GONE);
                GraphicsWatermarkActivity activity = GraphicsWatermarkActivity.this;
                activity.drawSignatureView.saveToFile(getDrawLayout(activity));
                GraphicsWatermarkActivity.this.brushSize = 5;
            }
        });
        this.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current params are saved first. Each view then gets a new params object
                // rather than an edited one, so the saved references still hold the old values for
                // shrink, cancel and done to restore.
                saveLayoutParamsOf(GraphicsWatermarkActivity.this);
                // Density is truncated to an int, so 2.75 counts as 2. At density 3 the row gets
                // margins of 24 and 15 and is screenWidth - 39 wide. The border gets margins of 57
                // and 45 with 39 on top. The canvas is screenWidth - 30 wide with side margins of
                // 15 and a top margin of -165.
                int i = (int) GraphicsWatermarkActivity.this.getResources().getDisplayMetrics().density;
                int left = i * 8;
                int right = i * 5;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(WatermarkActivity.screenWidth - (left + right), WatermarkActivity.screenHeight, 1.0f);
                layoutParams.setMargins(left, 0, right, 0);
                getDrawSignatureRow(GraphicsWatermarkActivity.this).setGravity(Gravity.CENTER);
                getDrawSignatureRow(GraphicsWatermarkActivity.this).setLayoutParams(layoutParams);
                getDrawSignatureRow(GraphicsWatermarkActivity.this).setPadding(-10, 0, -10, 0);

                int borderLeft = i * 19;
                int borderRight = i * 15;
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(WatermarkActivity.screenWidth - (borderLeft + borderRight), WatermarkActivity.screenHeight, 1.0f);
                layoutParams2.setMargins(borderLeft, i * 13, borderRight, 0);
                getDrawBorderLayout(GraphicsWatermarkActivity.this).setLayoutParams(layoutParams2);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(WatermarkActivity.screenWidth - (right + right), WatermarkActivity.screenHeight, 1.0f);
                layoutParams3.setMargins(right, i * -55, right, 0);
                getDrawLayout(GraphicsWatermarkActivity.this).setGravity(Gravity.CENTER);
                getDrawLayout(GraphicsWatermarkActivity.this).setLayoutParams(layoutParams3);
                hideEditModeOf(GraphicsWatermarkActivity.this);
            }
        });
        this.shrinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Restores the params that the expand handler saved, so it depends on
                // saveLayoutParams having run there.
                getDrawSignatureRow(GraphicsWatermarkActivity.this).setLayoutParams(getDrawSignatureRowParams(GraphicsWatermarkActivity.this));
                getDrawBorderLayout(GraphicsWatermarkActivity.this).setLayoutParams(getDrawBorderLayoutParams(GraphicsWatermarkActivity.this));
                getDrawLayout(GraphicsWatermarkActivity.this).setLayoutParams(getDrawLayoutParams(GraphicsWatermarkActivity.this));
                showNormalLayoutOf(GraphicsWatermarkActivity.this);
            }
        });
        this.cancelExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same restore as the shrink button.
                getDrawSignatureRow(GraphicsWatermarkActivity.this).setLayoutParams(getDrawSignatureRowParams(GraphicsWatermarkActivity.this));
                getDrawBorderLayout(GraphicsWatermarkActivity.this).setLayoutParams(getDrawBorderLayoutParams(GraphicsWatermarkActivity.this));
                getDrawLayout(GraphicsWatermarkActivity.this).setLayoutParams(getDrawLayoutParams(GraphicsWatermarkActivity.this));
                showNormalLayoutOf(GraphicsWatermarkActivity.this);
            }
        });
        this.doneExpandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same restore as the shrink button.
                getDrawSignatureRow(GraphicsWatermarkActivity.this).setLayoutParams(getDrawSignatureRowParams(GraphicsWatermarkActivity.this));
                getDrawBorderLayout(GraphicsWatermarkActivity.this).setLayoutParams(getDrawBorderLayoutParams(GraphicsWatermarkActivity.this));
                getDrawLayout(GraphicsWatermarkActivity.this).setLayoutParams(getDrawLayoutParams(GraphicsWatermarkActivity.this));
                showNormalLayoutOf(GraphicsWatermarkActivity.this);
            }
        });
        DrawSignature.ChangeDrawBorderInterfaceListener listener1 = new DrawSignature.ChangeDrawBorderInterfaceListener() {
            @Override
            public void onDrawBorderChanged(Boolean drawing) {
                // When drawing starts, cancelled is cleared and a thread starts the dashed
                // blinking, then stops it on the UI thread after 500 ms unless it was cancelled
                // meanwhile. The stroke turns black and an undo snapshot is recorded. When drawing
                // stops, the blinking ends at once and the stroke turns blue.
                if (drawing) {
                    GraphicsWatermarkActivity activity = GraphicsWatermarkActivity.this;
                    activity.cancelled = Boolean.FALSE;
                    setSleepThread(activity, new Thread() {
                        @Override
                        public void run() {
                            try {
                                startBlinkingOf(GraphicsWatermarkActivity.this);
                                Thread.sleep(500L);
                                if (!GraphicsWatermarkActivity.this.cancelled) {
                                    GraphicsWatermarkActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cancelAnimationOf(GraphicsWatermarkActivity.this);
                                        }
                                    });
                                }
                            } catch (InterruptedException e) {
                            }
                        }
                    });
                    getSleepThread(GraphicsWatermarkActivity.this).start();
                    getBorderDrawable(GraphicsWatermarkActivity.this).setStroke(2, Color.BLACK);
                    pushUndoStateOf(GraphicsWatermarkActivity.this);
                } else {
                    cancelAnimationOf(GraphicsWatermarkActivity.this);
                    getBorderDrawable(GraphicsWatermarkActivity.this).setStroke(2, Color.BLUE);
                }
            }
        };
        // Both listeners are registered through DrawSignature's static setters, not on the canvas
        // instance.
        DrawSignature.setListener(listener);
        DrawSignature.setChangeDrawBorderInterfaceListener(listener1);
        // Gives the drawing area its solid border before any drawing starts.
        applyDrawBorder();
        // Undo walks back through undoHistory, and historyIndex -1 means the newest entry is on
        // screen, so the first undo jumps to size - 2. With four entries the steps land on 2, 1
        // and 0. Reaching 0 disables undo and resets the index to -1, which redo takes as entry 0,
        // so a later redo goes on to entry 1.
        this.undoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a single snapshot there is nothing older to go to, so undo is only switched
                // off.
                if (getUndoHistory(GraphicsWatermarkActivity.this).size() == 1) {
                    getUndoImage(GraphicsWatermarkActivity.this).setImageResource(DrawableIds.ic_undo_inactive);
                    getUndoImage(GraphicsWatermarkActivity.this).setEnabled(false);
                } else {
                    getRedoImage(GraphicsWatermarkActivity.this).setImageResource(DrawableIds.ic_redo);
                    getRedoImage(GraphicsWatermarkActivity.this).setEnabled(true);
                    GraphicsWatermarkActivity activity = GraphicsWatermarkActivity.this;
                    int historyIndex = activity.historyIndex;
                    // From -1 (newest shown) the first step goes to size - 2; after that each step
                    // moves one back.
                    if (historyIndex < 0) {
                        activity.historyIndex = getUndoHistory(activity).size() - 2;
                    } else {
                        activity.historyIndex = historyIndex - 1;
                    }

                    try {
                        activity.currentHistoryBitmap = (Bitmap) getUndoHistory(activity).get(activity.historyIndex);
                        // The chosen snapshot is drawn onto the canvas inside drawLayout.
                        activity.drawSignatureView.setBmpImage(activity.currentHistoryBitmap, getDrawLayout(activity));
                    } catch (ArrayIndexOutOfBoundsException ex) {
                        ex.printStackTrace();
                    }

                    if (activity.historyIndex == 0) {
                        getUndoImage(activity).setImageResource(DrawableIds.ic_undo_inactive);
                        getUndoImage(GraphicsWatermarkActivity.this).setEnabled(false);
                        GraphicsWatermarkActivity.this.historyIndex = -1;
                    }
                }
            }
        });
        // Redo moves one entry forward; from -1 (entry 0, where undo stopped) it lands on entry 1.
        // get() throws past the end, so the button is disabled once the last entry is shown.
        this.redoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo is available again once at least two snapshots exist.
                if (getUndoHistory(GraphicsWatermarkActivity.this).size() > 1) {
                    getUndoImage(GraphicsWatermarkActivity.this).setImageResource(DrawableIds.ic_undo);
                    getUndoImage(GraphicsWatermarkActivity.this).setEnabled(true);
                }
                GraphicsWatermarkActivity activity = GraphicsWatermarkActivity.this;
                int historyIndex = activity.historyIndex;
                // From 1 the next step is 2; from -1 it is 1.
                if (historyIndex > -1) {
                    activity.historyIndex = historyIndex + 1;
                } else {
                    activity.historyIndex = historyIndex + 2;
                }

                activity.currentHistoryBitmap = (Bitmap) getUndoHistory(activity).get(activity.historyIndex);
                activity.drawSignatureView.setBmpImage(activity.currentHistoryBitmap, getDrawLayout(activity));

                // At the newest snapshot, redo is switched off.
                if (activity.historyIndex == getUndoHistory(activity).size() - 1) {
                    getRedoImage(GraphicsWatermarkActivity.this).setImageResource(DrawableIds.ic_redo_inactive);
                    getRedoImage(GraphicsWatermarkActivity.this).setEnabled(false);
                }
            }
        });
    }

    /**
     * Builds a fresh border with a transparent fill, corner radius 10 and a 2 px black stroke, and
     * sets it as drawBorderLayout's background. Below API 16 the older setBackgroundDrawable is
     * used. Because the field is replaced, cancelAnimation restores this newest drawable.
     */
    public final void applyDrawBorder() {
        if (drawBorderLayout != null) {
            borderDrawable = new GradientDrawable();
            borderDrawable.setColor(0);
            borderDrawable.setCornerRadius(10.0f);
            borderDrawable.setStroke(2, Color.BLACK);

            if (Build.VERSION.SDK_INT < 16) {
                drawBorderLayout.setBackgroundDrawable(borderDrawable);
            } else {
                drawBorderLayout.setBackground(borderDrawable);
            }
        }
    }

    /**
     * Greys out the settings until an image exists. enableControls lists the same views and
     * reverses it; the callers handle the eye button separately.
     */
    public final void disableControls() {
        this.scanContrastSeekBar.setEnabled(false);
        this.scaleSeekBar.setEnabled(false);
        this.angleSeekBar.setEnabled(false);
        this.opacitySeekBar.setEnabled(false);
        this.tintSeekBar.setEnabled(false);
        this.shadowSeekBar.setEnabled(false);
        this.tintValue.setEnabled(false);
        this.shadowValue.setEnabled(false);
        this.scanContrastLabel.setEnabled(false);
        this.scanContrastValue.setEnabled(false);
        this.scanContrastSign.setEnabled(false);
        this.scaleLabel.setEnabled(false);
        this.scaleValueEdit.setEnabled(false);
        this.scalePercentSign.setEnabled(false);
        this.borderLabel.setEnabled(false);
        this.angleValueEdit.setEnabled(false);
        this.angleSign.setEnabled(false);
        this.opacityLabel.setEnabled(false);
        this.opacityValue.setEnabled(false);
        this.opacitySign.setEnabled(false);
        this.tintLabel.setEnabled(false);
        this.shadowLabel.setEnabled(false);
        this.mirrorLabel.setEnabled(false);
        this.horizontalMirrorSwitch.setEnabled(false);
        this.verticalMirrorSwitch.setEnabled(false);
        this.positionLabel.setEnabled(false);
        this.positionValue.setEnabled(false);
    }

    public final void enableControls() {
        this.scanContrastSeekBar.setEnabled(true);
        this.scaleSeekBar.setEnabled(true);
        this.angleSeekBar.setEnabled(true);
        this.opacitySeekBar.setEnabled(true);
        this.tintSeekBar.setEnabled(true);
        this.shadowSeekBar.setEnabled(true);
        this.tintValue.setEnabled(true);
        this.shadowValue.setEnabled(true);
        this.scanContrastLabel.setEnabled(true);
        this.scanContrastValue.setEnabled(true);
        this.scanContrastSign.setEnabled(true);
        this.scaleLabel.setEnabled(true);
        this.scaleValueEdit.setEnabled(true);
        this.scalePercentSign.setEnabled(true);
        this.borderLabel.setEnabled(true);
        this.angleValueEdit.setEnabled(true);
        this.angleSign.setEnabled(true);
        this.opacityLabel.setEnabled(true);
        this.opacityValue.setEnabled(true);
        this.opacitySign.setEnabled(true);
        this.tintLabel.setEnabled(true);
        this.shadowLabel.setEnabled(true);
        this.mirrorLabel.setEnabled(true);
        this.horizontalMirrorSwitch.setEnabled(true);
        this.verticalMirrorSwitch.setEnabled(true);
        this.positionLabel.setEnabled(true);
        this.positionValue.setEnabled(true);
    }

    public final boolean isDrawingCancelled() {
        return false;
    }

    /**
     * Turns the current drawing into the source image: the canvas is saved to a file, imagePath
     * becomes that file's path, and loadSourceImage(-1) loads it. Without a drawing, or when the
     * canvas gives no Uri, nothing happens.
     */
    public final void loadDrawnImage() {
        if (signatureBitmap != null) {
            // A drawing that is already the source image keeps its scale when it is reloaded.
            Uri shownUri = drawSignatureView.getImageUri();
            drawingShown = shownUri != null && shownUri.getPath().equals(imagePath);
            drawSignatureView.saveToFile(drawLayout);
            Uri imageUri = drawSignatureView.getImageUri();
            if (imageUri != null) {
                imagePath = imageUri.getPath();
                loadSourceImage(-1);
            }
        }
    }

    /**
     * Loads imagePath into the shared watermark and the thumbnails. The request code tells where
     * the image came from: 1001 the photo picker, 1002 the camera, 1003 the signature picker, -1 a
     * reloaded drawing. A pre-draw listener, added before loading, runs once the watermark is
     * measured. It enables the controls, records the size, sets a starting scale unless keepScale
     * holds, and positions the view.
     */
    public final void loadSourceImage(int requestCode) {
        // A path that is null, empty or without a slash shows a general error toast, and nothing
        // is loaded.
        if (imagePath == null || imagePath.isEmpty() || !imagePath.contains("/")) {
            Toast.makeText(getApplicationContext(), getString(StringIds.general_error2), Toast.LENGTH_LONG).show();
            return;
        }
        this.imageChanged = true;
        // A reloaded drawing keeps the scale already shown in the field.
        final boolean keepScale = requestCode == -1 && this.drawingShown && this.scaleValueEdit.getText().length() > 0;
        // loadSourcePath names an unnamed view after the picked file; the view keeps its own name
        // (empty for a new watermark) until saveWatermark gives it name + ".iwk4".
        String keptFileName = WatermarkActivity.imageWatermark.fileName;
        WatermarkActivity.imageWatermark.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                enableControlsOf(GraphicsWatermarkActivity.this);
                getEyeImage(GraphicsWatermarkActivity.this).setEnabled(true);
                GraphicsWatermarkActivity.imageHeight = WatermarkActivity.imageWatermark.getMeasuredHeight();
                int measuredWidth = WatermarkActivity.imageWatermark.getMeasuredWidth();
                GraphicsWatermarkActivity.imageWidth = measuredWidth;
                if (GraphicsWatermarkActivity.imageHeight > GraphicsWatermarkActivity.imageWidth) {
                    measuredWidth = GraphicsWatermarkActivity.imageHeight;
                }
                Log.d("iWatermark+", "maxSize=" + measuredWidth);
                // The starting scale is 20000 divided by the larger side: 400 px gives 50 and 1000
                // gives 20. A side of 200 or less gives 100 or more. Writing the value to the
                // field runs the scale watcher, which shows a toast and brings values above 100
                // back to 100.
                if (measuredWidth > 0 && !keepScale) {
                    WatermarkActivity.imageWatermark.maxSize = 20000 / measuredWidth;
                    getScaleSeekBar(GraphicsWatermarkActivity.this).setProgress(WatermarkActivity.imageWatermark.maxSize);
                    getScaleValueEdit(GraphicsWatermarkActivity.this).setText("" + WatermarkActivity.imageWatermark.maxSize);
                }
                adjustPositionOf(GraphicsWatermarkActivity.this);
                // The listener removes itself so it runs once, and returning false cancels this
                // draw pass, so the new size takes effect before anything is drawn.
                WatermarkActivity.imageWatermark.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        WatermarkActivity.loadSourcePath(imagePath);
        settingPartLayout.setBackgroundColor(0);
        Bitmap loadSampledBitmapFile = WatermarkImages.loadSampledBitmapFile(new File(imagePath), 100);
        // Every request code sets the scan thumbnail; 1001 also sets the graphic thumbnail.
        if (requestCode == 1001) {
            this.watermarkImageView.setImageBitmap(loadSampledBitmapFile);
        }
        if (requestCode == 1003) {
            this.scanSignatureImage.setImageBitmap(loadSampledBitmapFile);
        } else {
            this.scanSignatureImage.setImageBitmap(loadSampledBitmapFile);
        }
        this.doneLabel.setVisibility(View.VISIBLE);

        WatermarkActivity.loadSourcePath(imagePath);
        WatermarkActivity.imageWatermark.fileName = keptFileName;
    }

    /**
     * Saves under the given name: the settings go to name.iwk4 in the wmp folder and the image to
     * name.png in the user-created folder. A new name, or a watermark with no file name yet, also
     * puts name.iwk4 at the front of bannerTexts, stores that list, and updates colorNames and its
     * count badge. Copy failures are only logged.
     */
    public void saveWatermark(String name) {
        String wmpFolder = Helper.getWmpFolder(this);
        String wmFolder = Helper.getUserCreatedFolder(this);

        String oldImagePath = wmFolder + "/" + FilenameUtils.getBaseName(WatermarkActivity.imageWatermark.fileName) + ".png";
        String plistPath = wmpFolder + "/" + name + ".iwk4";
        Log.d("getWMStorage: ", plistPath);
        String pngPath = wmFolder + "/" + name + ".png";
        Log.d("getWMImagesStorage: ", pngPath);
        // A different name with an existing file name copies the old .png to the new name and
        // replaces the old name in colorNames with the new one.
        if (!WatermarkActivity.imageWatermark.fileName.equalsIgnoreCase(name + ".iwk4")) {
            if (WatermarkActivity.imageWatermark.fileName.length() > 0) {
                try {
                    FileUtils.copyFile(new File(oldImagePath), new File(pngPath));
                } catch (Exception e2) {
                    Log.d("iWatermark+", e2.getMessage());
                }
                WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
                Helper.saveDragList();
                WatermarkActivity.colorNames.remove(WatermarkActivity.imageWatermark.fileName);
                WatermarkActivity.colorNames.add(name + ".iwk4");
            } else {
                try {
                    // A watermark without a file name copies the source image itself. When it was
                    // opened from an index, that entry's name leaves colorNames and editType
                    // becomes "png". Otherwise lastFont is reset to "0" and editType takes this
                    // watermark's type. In both cases the watermark is added to imageWatermarks.
                    FileUtils.copyFile(new File(imagePath), new File(pngPath));
                } catch (Exception e3) {
                    Log.d("iWatermark+", e3.getMessage());
                }
                if (this.watermarkIndex != null) {
                    WatermarkActivity.colorNames.remove(WatermarkActivity.bannerTexts.get(Integer.parseInt(this.watermarkIndex)));
                    WatermarkActivity.currentWatermarkName = name + ".iwk4";
                    WatermarkActivity.editType = "png";
                } else {
                    WatermarkActivity.lastFont = "0";
                    WatermarkActivity.currentWatermarkName = name + ".iwk4";
                    WatermarkActivity.editType = this.watermarkType;
                }
                WatermarkActivity.bannerTexts.add(0, name + ".iwk4");
                Helper.saveDragList();
                WatermarkActivity.colorNames.add(name + ".iwk4");
                WatermarkActivity.imageWatermarks.add(WatermarkActivity.imageWatermark);
            }
            // The edit icon and the count badge follow the size of colorNames.
            if (WatermarkActivity.colorNames.size() > 0) {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon);
                WatermarkActivity.editIcon.setBackgroundResource(DrawableIds.selector);
                WatermarkActivity.selectedCountText.setVisibility(View.VISIBLE);
                WatermarkActivity.selectedCountText.setText("" + WatermarkActivity.colorNames.size());
            } else {
                WatermarkActivity.editIcon.setImageResource(DrawableIds.watermark_edit_icon_gray);
                WatermarkActivity.selectedCountText.setVisibility(View.INVISIBLE);
            }
        } else if (this.imageChanged) {
            try {
                // With the same name, the .png is rewritten only when a new image was loaded.
                FileUtils.copyFile(new File(imagePath), new File(pngPath));
            } catch (Exception e) {
                Log.d("iWatermark+", e.getMessage());
            }
        }

        WatermarkActivity.imageWatermark.setVisibility(View.VISIBLE);
        WatermarkActivity.imageWatermark.fileName = name + ".iwk4";
        // Any type other than "graphics", ignoring case, is saved as "signatureScan".
        if (this.watermarkType.equalsIgnoreCase("graphics")) {
            WatermarkActivity.imageWatermark.type = "graphics";
        } else {
            WatermarkActivity.imageWatermark.type = "signatureScan";
        }
        WatermarkActivity.imageWatermark.watermarkName = name + ".iwk4";
        // Timestamp in an ISO-like pattern with milliseconds and zone offset. It is used both in
        // the summary and as the plist's last-modified value.
        String format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
        // The technical summary is built as entity-escaped HTML. It holds the scale, the opacity
        // formatted by ColorConverter.formatOpacity, and the rotation passed through
        // ColorConverter.invertAngle, and is stored on the watermark as htmlSummary.
        String summaryHeader = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;";
        String summary = ((((summaryHeader + "Modified: " + format + "&lt;br&gt;") + "Locked: No&lt;br&gt;") + "Graphics Embedded: Yes&lt;br&gt;") + "IPTC/XMP Embedded: No&lt;br&gt;") + "&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;";
        StringBuilder sb = new StringBuilder();
        sb.append(summary);
        sb.append("&lt;ol&gt;&lt;li&gt;&lt;br&gt;[Scaled ");
        sb.append(WatermarkActivity.imageWatermark.maxSize);
        sb.append("% H, Location: TopLeft (offset 0% x 0%), Opacity: ");
        sb.append(ColorConverter.formatOpacity(WatermarkActivity.imageWatermark.alpha));
        sb.append(", Rotation: ");
        sb.append(ColorConverter.invertAngle(WatermarkActivity.imageWatermark.rotation));
        sb.append("]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;");
        sb.append("&lt;/body&gt;&lt;/html&gt;");
        String sb2 = sb.toString();

        WatermarkActivity.imageWatermark.htmlSummary = sb2;
        WatermarkActivity.imageWatermark.graphicsPath = pngPath;
        // An empty or non-numeric scale field keeps the current maxSize.
        try {
            WatermarkActivity.imageWatermark.maxSize = Integer.parseInt(this.scaleValueEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The plist gets the timestamp, the position and the brush size here, then whatever
        // setGraphicWatermarkData adds from the watermark, and is written to the .iwk4 path.
        WatermarkPlist iWatermarkSaver = new WatermarkPlist();
        iWatermarkSaver.setLastModified(format);
        iWatermarkSaver.setHorizontalPosition(WatermarkActivity.imageWatermark.horizontalPosition);
        iWatermarkSaver.setVerticalPosition(WatermarkActivity.imageWatermark.verticalPosition);
        iWatermarkSaver.setBrushSize("" + WatermarkActivity.imageWatermark.brushSize);
        WatermarkActivity.imageWatermark.setGraphicWatermarkData(iWatermarkSaver);
        iWatermarkSaver.writePlist(plistPath);
        // Reapplies the saved rotation around the view's pivot so the preview matches what was
        // saved.
        WatermarkActivity.imageWatermark.transform.setRotate((float) WatermarkActivity.imageWatermark.rotation, WatermarkActivity.imageWatermark.getPivotX(), WatermarkActivity.imageWatermark.getPivotY());
        WatermarkActivity.imageWatermark.invalidate();
        this.imageChanged = false;
    }

    /**
     * Must run before the expand handler replaces the params. The casts need the three views to
     * carry LinearLayout-type params.
     */
    public final void saveLayoutParams() {
        this.drawLayoutParams = (LinearLayout.LayoutParams) this.drawLayout.getLayoutParams();
        this.drawSignatureRowParams = (LinearLayout.LayoutParams) this.drawSignatureRow.getLayoutParams();
        this.drawBorderLayoutParams = (LinearLayout.LayoutParams) this.drawBorderLayout.getLayoutParams();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows Done and opens the position dialog for a graphic watermark, passing it the container
     * and the positionValue label.
     */
    public void positionClicked(View view) {
        try {
            this.doneLabel.setVisibility(View.VISIBLE);
            new WatermarkPositionDialog(this, LayoutRes.dlg_position, this.container, getResources(), "graphics", this.positionValue).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches to scanning. It leaves draw mode by setting brush size -1 on the activity, the bar
     * and the watermark. It shows the scan tip, contrast row and hint and hides the draw views. It
     * then starts CameraPreviewActivity for request 1002, with an output Uri for a new IMG_ file
     * in the images folder named by the current date and time. Failures are logged.
     */
    public void scanSignatureClicked(View view) {
        this.brushSize = -1;
        this.brushSizeSeekBar.setProgress(-1);
        WatermarkActivity.imageWatermark.setbrushSizeValue(this.brushSize);
        this.scanSignatureTipRow.setVisibility(View.VISIBLE);
        this.scanSignatureTipLayout.setVisibility(View.VISIBLE);
        this.scanSignatureTip.setVisibility(View.VISIBLE);
        this.signatureHint.setText(StringIds.btn_scan_signature_hint);
        this.scanSignatureTip.setText(getResources().getString(StringIds.gwmf_scan_signature_tip));
        try {
            this.drawSignatureRow.setVisibility(View.GONE);
            this.signatureSegmentLayout.setVisibility(View.GONE);
            this.scanContrastRow.setVisibility(View.VISIBLE);
            this.scanContrastLayout.setVisibility(View.VISIBLE);
            Intent intent = new Intent(this, CameraPreviewActivity.class);
            Date date = new Date();
            String format = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(date) + ".jpg";
            String path = Helper.getImagesFolder() + "/" + format;
            intent.putExtra("output", Uri.fromFile(new File(path)));
            // From API 23, storage and camera permission are checked at run time (storage only below
            // API 33, where it can still be granted). When either is missing, permissions are
            // requested and the camera does not open on this tap.
            if (Build.VERSION.SDK_INT >= 23) {
                if ((Build.VERSION.SDK_INT >= 33 || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0)
                        && ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") == 0) {
                    startActivityForResult(intent, 1002);
                } else {
                    Log.i("GraphicsWMActivity", "Permissions has NOT been granted. Requesting permissions.");
                    WatermarkActivity.requestPermissionsIfNeeded();
                }
            } else {
                startActivityForResult(intent, 1002);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the screen, saving first when there is something to save. A pending drawing becomes
     * the source image, and with no image the screen just closes. In edit mode a "png" watermark
     * is saved in place, or dropped when it is not in imageWatermarks. An unchanged name is
     * rewritten in place, and a new name goes through saveWatermark. A taken name shows a toast
     * and keeps the screen open.
     */
    public void doneClicked(View view) {
        if (this.signatureBitmap != null) {
            loadDrawnImage();
            this.signatureBitmap = null;
        }
        // An empty imagePath means no image was chosen, so the screen closes without saving.
        if (imagePath.isEmpty()) {
            WatermarkActivity.currentWatermarkName = "";
            finish();
        } else if (this.editMode != null && this.editMode.equals("1")) {
            if (WatermarkActivity.editType.equalsIgnoreCase("png")) {
                boolean alreadyListed = false;
                for (int i = 0; i < WatermarkActivity.imageWatermarks.size(); i++) {
                    // The edited watermark counts as saved when its watermarkName matches an entry in
                    // imageWatermarks, ignoring case.
                    if (WatermarkActivity.imageWatermarks.get(i).watermarkName.equalsIgnoreCase(WatermarkActivity.imageWatermark.watermarkName)) {
                        alreadyListed = true;
                        break;
                    }
                }
                // A "png" watermark that is not in imageWatermarks is taken off its parent and the
                // screen closes without saving.
                if (!alreadyListed) {
                    ImageView watermarkView = WatermarkActivity.imageWatermark;
                    if (watermarkView != null) {
                        ((ViewGroup) watermarkView.getParent()).removeView(WatermarkActivity.imageWatermark);
                    }
                    finish();
                    return;
                }
                // A listed "png" watermark keeps its plist in the user-created folder under the
                // name in the field. Only the scale, position, brush size and timestamp are
                // rewritten, and no image is copied.
                String userCreatedFolder = Helper.getUserCreatedFolder(this);
                String plistPath = userCreatedFolder + "/" + this.nameEdit.getText() + ".iwk4";
                String format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
                WatermarkActivity.imageWatermark.maxSize = Integer.parseInt(this.scaleValueEdit.getText().toString().trim());
                WatermarkPlist iWatermarkSaver = new WatermarkPlist();
                iWatermarkSaver.setLastModified(format);
                iWatermarkSaver.setHorizontalPosition(WatermarkActivity.imageWatermark.horizontalPosition);
                iWatermarkSaver.setVerticalPosition(WatermarkActivity.imageWatermark.verticalPosition);
                iWatermarkSaver.setBrushSize("" + WatermarkActivity.imageWatermark.brushSize);
                WatermarkActivity.imageWatermark.setGraphicWatermarkData(iWatermarkSaver);
                iWatermarkSaver.writePlist(plistPath);
                finish();
                return;
            } else if (WatermarkActivity.imageWatermark.fileName.equalsIgnoreCase(this.nameEdit.getText().toString() + ".iwk4")) {
                // With an unchanged name, the summary, the .png (only after a new image) and the
                // plist are rewritten at the paths saveWatermark uses, and the lists are left
                // alone.
                String wmpFolder = Helper.getWmpFolder(this);
                String wmFolder = Helper.getUserCreatedFolder(this);
                String plistPath = wmpFolder + "/" + this.nameEdit.getText().toString() + ".iwk4";
                String pngPath = wmFolder + "/" + this.nameEdit.getText().toString() + ".png";
                String format2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(new Date());
                String summaryHeader = "&lt;html&gt;&lt;head&gt;&lt;meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\"&gt;&lt;style&gt; ul, ol { margin-left:1.5em; padding-left:0px; } li { margin-bottom:0.5em; }  h1, h2, h3 { margin-top:0.0em; }  img { max-width: 100%; } &lt;/style&gt;&lt;/head&gt;&lt;body bgcolor=white&gt;&lt;b&gt;Watermark technical summary:&lt;/b&gt;&lt;br&gt;&lt;br&gt;&lt;small&gt;Created in: iWatermark + V 1.0.0 (Android, Format: V4.1)&lt;/small&gt;&lt;br&gt;";
                String summary = ((((summaryHeader + "Modified: " + format2 + "&lt;br&gt;") + "Locked: No&lt;br&gt;") + "Graphics Embedded: Yes&lt;br&gt;") + "IPTC/XMP Embedded: No&lt;br&gt;") + "&lt;br&gt;&lt;b&gt;Objects:&lt;/b&gt;";
                StringBuilder sb = new StringBuilder();
                sb.append(summary);
                sb.append("&lt;ol&gt;&lt;li&gt;&lt;br&gt;[Scaled ");
                sb.append(WatermarkActivity.imageWatermark.maxSize);
                sb.append("% H, Location: TopLeft (offset 0% x 0%), Opacity: ");
                sb.append(ColorConverter.formatOpacity(WatermarkActivity.imageWatermark.alpha));
                sb.append(", Rotation: ");
                sb.append(ColorConverter.invertAngle(WatermarkActivity.imageWatermark.rotation));
                sb.append("]&lt;br&gt;&lt;br&gt;&lt;/ol&gt;");
                sb.append("&lt;/body&gt;&lt;/html&gt;");
                String sb2 = sb.toString();
                if (this.imageChanged) {
                    try {
                        FileUtils.copyFile(new File(imagePath), new File(pngPath));
                    } catch (Exception e) {
                        Log.d("iWatermark+", e.getMessage());
                    }
                }
                WatermarkActivity.imageWatermark.htmlSummary = sb2;
                WatermarkActivity.imageWatermark.graphicsPath = pngPath;
                WatermarkActivity.imageWatermark.maxSize = Integer.parseInt(this.scaleValueEdit.getText().toString().trim());
                WatermarkPlist iWatermarkSaver2 = new WatermarkPlist();
                iWatermarkSaver2.setLastModified(format2);
                iWatermarkSaver2.setHorizontalPosition(WatermarkActivity.imageWatermark.horizontalPosition);
                iWatermarkSaver2.setVerticalPosition(WatermarkActivity.imageWatermark.verticalPosition);
                iWatermarkSaver2.setBrushSize("" + WatermarkActivity.imageWatermark.brushSize);
                WatermarkActivity.imageWatermark.setGraphicWatermarkData(iWatermarkSaver2);
                iWatermarkSaver2.writePlist(plistPath);
                finish();
            } else if (!isWatermarkNameTaken(this.nameEdit.getText().toString())) {
                // A new name in edit mode is saved as a new entry through saveWatermark, provided
                // no other watermark uses it.
                saveWatermark(this.nameEdit.getText().toString());
                finish();
            } else {
                Toast.makeText(this, getString(StringIds.watermark_file) + this.nameEdit.getText().toString() + getString(StringIds.already_exists), 1).show();
            }
        } else if (!isWatermarkNameTaken(this.nameEdit.getText().toString())) {
            saveWatermark(this.nameEdit.getText().toString());
            // For a new watermark, the picker is given the new watermarkName, imagePath is cleared for the
            // next creation, and RESULT_OK is returned.
            WatermarkActivity.selectImage(WatermarkActivity.imageWatermark.watermarkName);
            imagePath = "";
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, "Watermark file " + this.nameEdit.getText().toString() + " already exists", 1).show();
        }
        // Reached by every path except the two returns in the "png" edit branch.
        WatermarkActivity.currentWatermarkName = "";
    }

    /**
     * Leaves without saving. A new watermark's view is removed from its parent, and so is an
     * edited "png" watermark that is not in imageWatermarks; other edited watermarks stay. An
     * exception is logged.
     */
    public void cancelClicked(View view) {
        try {
            if (this.editMode != null && this.editMode.equals("1")) {
                if (WatermarkActivity.editType.equalsIgnoreCase("png")) {
                    boolean alreadyListed = false;
                    for (int i = 0; i < WatermarkActivity.imageWatermarks.size(); i++) {
                        if (WatermarkActivity.imageWatermarks.get(i).watermarkName.equalsIgnoreCase(WatermarkActivity.imageWatermark.watermarkName)) {
                            alreadyListed = true;
                            break;
                        }
                    }
                    if (!alreadyListed) {
                        ((ViewGroup) WatermarkActivity.imageWatermark.getParent()).removeView(WatermarkActivity.imageWatermark);
                    }
                }
            } else {
                ImageView watermarkView = WatermarkActivity.imageWatermark;
                if (watermarkView != null) {
                    ((ViewGroup) watermarkView.getParent()).removeView(WatermarkActivity.imageWatermark);
                }
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ColorSelectionActivity for the shadow colour. It passes the current colour, the
     * caption of the current queue item (empty when there is none) and the property name;
     * onActivityResult handles the result under colorRequestCode.
     */
    public void shadowColorClicked(View view) {
        String str = "";
        ImageItem current = PhotoQueue.getCurrent();
        if (current != null) {
            str = current.getCaption();
        }
        Intent intent = new Intent(this, ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", this.shadowColor);
        intent.putExtra("filePath", str);
        intent.putExtra("colorProperty", "shadowColor");
        startActivityForResult(intent, this.colorRequestCode);
    }

    /**
     * Same as the shadow button, for the tint colour.
     */
    public void tintColorClicked(View view) {
        String str = "";
        ImageItem current = PhotoQueue.getCurrent();
        if (current != null) {
            str = current.getCaption();
        }
        Intent intent = new Intent(this, ColorSelectionActivity.class);
        intent.putExtra("currentSendingColor", this.tintColor);
        intent.putExtra("filePath", str);
        intent.putExtra("colorProperty", "tintColor");
        startActivityForResult(intent, this.colorRequestCode);
    }

    /**
     * Switches to picking a signature image, with the same reset and views as scanning but the
     * pick hint and tip. It then opens the gallery on the internal images store for request 1003.
     * When a graphic watermark whose entry ends in .png is being edited, a toast is shown instead
     * of the picker.
     */
    public void pickImage(View view) {
        this.brushSize = -1;
        this.brushSizeSeekBar.setProgress(-1);
        WatermarkActivity.imageWatermark.setbrushSizeValue(this.brushSize);
        this.scanSignatureTipRow.setVisibility(View.VISIBLE);
        this.scanSignatureTipLayout.setVisibility(View.VISIBLE);
        this.scanSignatureTip.setVisibility(View.VISIBLE);
        this.signatureHint.setText(StringIds.gwmf_lbl_pick_hint);
        this.scanSignatureTip.setText(getResources().getString(StringIds.gwmf_pick_signature_tip));
        this.drawSignatureRow.setVisibility(View.GONE);
        this.scanContrastRow.setVisibility(View.VISIBLE);
        this.scanContrastLayout.setVisibility(View.VISIBLE);
        this.signatureSegmentLayout.setVisibility(View.GONE);
        if (this.editMode != null && this.editMode.equals("1") && this.watermarkType.equalsIgnoreCase("graphics")) {
            String str = WatermarkActivity.bannerTexts.get(Integer.parseInt(this.iconIndex));
            if (str.substring(str.lastIndexOf('.') + 1).equalsIgnoreCase("png")) {
                Toast.makeText(this, getString(StringIds.cant_edit), 0).show();
                return;
            }
        }
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 1003);
    }

    /**
     * Opens the gallery for a graphic's image under request 1001, with the same .png edit check as
     * pickImage.
     */
    public void pickPhoto(View view) {
        if (this.editMode != null && this.editMode.equals("1") && this.watermarkType.equalsIgnoreCase("graphics")) {
            String str = WatermarkActivity.bannerTexts.get(Integer.parseInt(this.iconIndex));
            if (str.substring(str.lastIndexOf('.') + 1).equalsIgnoreCase("png")) {
                Toast.makeText(this, getString(StringIds.cant_edit), 0).show();
                return;
            }
        }
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Image results (1001, 1002, 1003) set imagePath and call loadSourceImage with the request
        // code, and a result without data returns early. The colour result updates the shadow or
        // tint colour.
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1001:
            case 1002:
            case 1003:
                if (resultCode == RESULT_OK) {
                    // Requests a garbage collection before the image is decoded.
                    System.gc();
                    if (requestCode == 1001) {
                        Uri data = intent.getData();
                        if (data == null || data == Uri.EMPTY) {
                            return;
                        }
                        imagePath = getPathFromUri(data);
                    }
                    if (requestCode == 1003) {
                        Uri data2 = intent.getData();
                        if (data2 == null || data2 == Uri.EMPTY) {
                            return;
                        }
                        imagePath = getPathFromUri(data2);
                    }
                    if (requestCode == 1002) {
                        // The camera screen returns the file Uri as the "scanTakenPicUri" string
                        // extra.
                        String stringExtra = intent.getStringExtra("scanTakenPicUri");
                        String path = Uri.parse(stringExtra).getPath();
                        Uri parse = Uri.parse(stringExtra);
                        if (parse == null || parse == Uri.EMPTY) {
                            return;
                        }
                        imagePath = path;
                    }
                    loadSourceImage(requestCode);
                }
                break;
            default:
                break;
        }
        if (requestCode == this.colorRequestCode && resultCode == RESULT_OK) {
            // A missing colour extra falls back to the current shadow colour.
            int intExtra = intent.getIntExtra("responseColor", this.shadowColor);
            String stringExtra2 = intent.getStringExtra("colorProperty");
            if (stringExtra2.equals("shadowColor")) {
                this.doneLabel.setVisibility(View.VISIBLE);
                this.shadowColor = intExtra;
                WMImageView watermarkView = WatermarkActivity.imageWatermark;
                // The new shadow colour keeps the shadow slider's spacing as its alpha.
                watermarkView.shadowColor = Color.argb(watermarkView.spacing, Color.red(intExtra), Color.green(this.shadowColor), Color.blue(this.shadowColor));
                this.shadowValueBackground.setColor(this.shadowColor);
            } else if (stringExtra2.equals("tintColor")) {
                this.doneLabel.setVisibility(View.VISIBLE);
                this.tintColor = intExtra;
                // With tint below 3 the slider is set to 128. When the bar moves, this runs the
                // tint listener with the new colour already stored. The MULTIPLY filter below then
                // replaces the one the listener set, using fillMode as the alpha, so a tint of 0
                // ends at alpha 128.
                if (WatermarkActivity.imageWatermark.fillMode < 3) {
                    this.tintSeekBar.setProgress(128);
                }
                PorterDuff.Mode mode = PorterDuff.Mode.MULTIPLY;
                WMImageView watermarkView = WatermarkActivity.imageWatermark;
                watermarkView.tintColor = Color.argb(watermarkView.fillMode, Color.red(this.tintColor), Color.green(this.tintColor), Color.blue(this.tintColor));
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(WatermarkActivity.imageWatermark.tintColor, mode);
                WatermarkActivity.imageWatermark.getDrawable().setColorFilter(porterDuffColorFilter);
                this.tintValueBackground.setColor(this.tintColor);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back behaves like Cancel.
        cancelClicked(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuRes.graphics_watermark, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up button behaves like Back.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Resets drawing. It clears the canvas and leaves draw mode by setting brush size -1 on the
     * activity, the bar and the watermark. It also drops the rendering and empties undoHistory.
     */
    public final void clearSignature() {
        this.drawSignatureView.clearSignature();
        this.brushSize = -1;
        this.brushSizeSeekBar.setProgress(-1);
        WatermarkActivity.imageWatermark.setbrushSizeValue(this.brushSize);
        this.signatureBitmap = null;
        this.undoHistory.clear();
    }
}
