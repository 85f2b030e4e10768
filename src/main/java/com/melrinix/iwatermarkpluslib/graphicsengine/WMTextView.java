/*
 * Implements a text watermark that the user can drag, pinch to resize and twist to rotate over a
 * photo preview. Touch input reaches setOnTouchCustomListener. A first finger starts dragging and
 * the animated border. A second finger starts a short sampling phase in onGestureMove, which then
 * commits to either scaling the font or rotating the view. onPointerUp stores the outcome in
 * fields and, when the text ends in the iwk4 extension, writes those fields to a file through
 * setTextWatermarkData. Most methods act on the static instance and on static views in
 * WatermarkActivity rather than on this object, so the current selection is shared state across
 * all watermarks.
 */
package com.melrinix.iwatermarkpluslib.graphicsengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.watermark.WatermarkSettings;

import com.melrinix.iwatermarkpluslib.TextWatermarkActivity;
import com.melrinix.iwatermarkpluslib.WatermarkActivity;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import com.qwerjk.better_text.MagicTextView;

import watermark.AppConfig;
import watermark.ColorConverter;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WMTextView extends MagicTextView {
    public String embeddedHtmlSummary;
    public String itemName;
    /**
     * Copied into the settings as the et text; set outside the shown methods and cleared by
     * resetState.
     */
    public String ettext;
    public String auxiliaryText;
    /**
     * Doubles as the watermark's name and file name: an empty value means no watermark is loaded
     * and disables every gesture handler, and onPointerUp uses it as the save file name.
     */
    public String text = "";
    public View.OnTouchListener touchListener;
    /**
     * Absolute angle sampled at the start of a two-finger gesture; values below 1 are replaced by
     * the first measured angle in onGestureMove so the rotate ratio has a usable divisor.
     */
    public double startAngle;
    /**
     * Counts move events during the sampling phase; the scale-or-rotate decision is taken when it
     * reaches 15.
     */
    public double gestureCounter;
    /**
     * True from a second finger going down until onGestureMove has chosen a mode or the fingers
     * lift.
     */
    public boolean gestureActive;
    public boolean scaleMode;
    public boolean dragMode;
    public boolean rotateMode;
    public int lastRawX;
    public int lastRawY;
    public int parentWidth;
    public int viewWidth;
    public int parentHeight;
    public int viewHeight;
    /**
     * Left and top margins of the view inside its container, updated while dragging and clamped to
     * the container edges.
     */
    public int posX;
    public int posY;
    public GestureDetector gestureDetector;
    public float startDistance;
    public float currentDistance;
    public int fontSize;
    public float initialSlope;
    public double currentAngle;
    /**
     * Rotation produced by snapRotation during a rotate gesture; -1 is the sentinel that
     * setRotateAnglePosition replaces with the stored rotation.
     */
    public int rotateAngle;
    public int alpha;
    public int textColor;
    public int backgroundColor;
    public int backgroundAlpha;
    public int borderColor;
    public int borderAlpha;
    /**
     * Committed rotation in degrees, taken from rotateAngle when a rotate gesture ends.
     */
    public int rotation;
    public int defaultFontSize;
    public int minFontSize;
    public String scaleXText;
    public String scaleYText;
    /**
     * Saved position of the watermark; copied from posX/posY after drags and used by setPosition
     * to place the view again.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Written to the settings as the fixed-position flags; set to 0 whenever the percent offsets
     * are recomputed.
     */
    public int widthScaleFlag;
    public int heightScaleFlag;
    public double widthPercent;
    public double heightPercent;
    public int widthPx;
    public int heightPx;
    public String scaleX;
    public String scaleY;
    public boolean visible;
    public ScheduledExecutorService scheduler;
    public ScheduledFuture tickFuture;
    public Runnable tickTask;
    /**
     * Dash phase for the animated border; RefreshTask cycles it through 0 to 30.
     */
    public int tickCount = 0;
    public Activity activity;
    /**
     * Last created or selected watermark. The touch listener, gesture callbacks, moveSelected and
     * most layout code operate on this shared reference, not on this.
     */
    public static WMTextView instance;
    public String fontName;
    public String watermarkType;

    public WMTextView(Context context) {
        super(context);
        startDistance = 0;
        currentDistance = 0;
        fontSize = 0;
        currentAngle = 0;
        // Start as the sentinel so a rotation applied before any rotate gesture falls back to the
        // stored rotation.
        rotateAngle = -1;
        initialSlope = 0;
        gestureActive = false;
        scaleMode = false;
        dragMode = false;
        rotateMode = false;
        posX = 0;
        posY = 0;
        lastRawX = 0;
        lastRawY = 0;
        viewWidth = 0;
        viewHeight = 0;
        parentWidth = 0;
        parentHeight = 0;
        watermarkType = "text";
        text = "";
        embeddedHtmlSummary = "";
        itemName = "";
        ettext = "";
        auxiliaryText = "";
        Typeface type = Typeface.DEFAULT;
        fontName = "Actor-Regular";
        defaultFontSize = 30;
        minFontSize = 5;
        scaleXText = "1";
        scaleYText = "0";
        alpha = 255;
        textColor = Color.rgb(255, 0, 0);
        // Background and border start fully transparent, so a new watermark shows only its red
        // text.
        backgroundColor = Color.argb(0, 255, 255, 255);
        backgroundAlpha = 0;
        borderColor = Color.argb(0, 186, 186, 186);
        borderAlpha = 0;
        rotation = 0;
        offsetX = 10;
        offsetY = 10;
        widthScaleFlag = 1;
        heightScaleFlag = 1;
        widthPercent = 0;
        heightPercent = 0;
        widthPx = 0;
        heightPx = 0;
        scaleX = "1";
        scaleY = "1";
        visible = true;
        tickCount = 0;
        // Only an ACTION_DOWN on a view with loaded text falls through to selection; returning
        // false there lets the view's own touch handling see the down event, while everything else
        // is consumed here.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if ((action & MotionEvent.ACTION_MASK) != 0 || text.equalsIgnoreCase("")) {
                    // Not a down event, or no watermark loaded: hand it to the gesture detector
                    getGestureDetector().onTouchEvent(motionEvent);
                    return true;
                } else {
                    WatermarkActivity.selectedView = view;
                    instance = (WMTextView) view;
                    return false;
                }
            }
        };
        setOnTouchListener(touchListener);
        instance = this;
        // Requires an Activity context; any other Context fails this cast. The activity is used to
        // post border changes to the UI thread.
        activity = (Activity) context;
        // Double-tap detection and the confirmed single tap are handled by
        // WatermarkGestureListener below.
        gestureDetector = new GestureDetector(context, new WatermarkGestureListener(), null, true);
    }

    public WMTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        startDistance = 0;
        currentDistance = 0;
        fontSize = 0;
        currentAngle = 0;
        rotateAngle = -1;
        initialSlope = 0;
        gestureActive = false;
        scaleMode = false;
        dragMode = false;
        rotateMode = false;
        posX = 0;
        posY = 0;
        lastRawX = 0;
        lastRawY = 0;
        viewWidth = 0;
        viewHeight = 0;
        parentWidth = 0;
        parentHeight = 0;
        watermarkType = "text";
        text = "";
        embeddedHtmlSummary = "";
        itemName = "";
        ettext = "";
        auxiliaryText = "";
        Typeface type = Typeface.DEFAULT;
        fontName = "Actor-Regular";
        defaultFontSize = 30;
        minFontSize = 5;
        scaleXText = "1";
        scaleYText = "0";
        alpha = 255;
        textColor = Color.rgb(255, 0, 0);
        backgroundColor = Color.argb(0, 255, 255, 255);
        backgroundAlpha = 0;
        borderColor = Color.argb(0, 186, 186, 186);
        borderAlpha = 0;
        rotation = 0;
        offsetX = 10;
        offsetY = 10;
        widthScaleFlag = 1;
        heightScaleFlag = 1;
        widthPercent = 0;
        heightPercent = 0;
        widthPx = 0;
        heightPx = 0;
        scaleX = "1";
        scaleY = "1";
        visible = true;
        tickCount = 0;
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if ((action & MotionEvent.ACTION_MASK) != 0 || text.equalsIgnoreCase("")) {
                    // Not a down event, or no watermark loaded: hand it to the gesture detector
                    getGestureDetector().onTouchEvent(motionEvent);
                    return true;
                } else {
                    WatermarkActivity.selectedView = view;
                    instance = (WMTextView) view;
                    return false;
                }
            }
        };
    }

    public WMTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        startDistance = 0;
        currentDistance = 0;
        fontSize = 0;
        currentAngle = 0;
        rotateAngle = -1;
        initialSlope = 0;
        gestureActive = false;
        scaleMode = false;
        dragMode = false;
        rotateMode = false;
        posX = 0;
        posY = 0;
        lastRawX = 0;
        lastRawY = 0;
        viewWidth = 0;
        viewHeight = 0;
        parentWidth = 0;
        parentHeight = 0;
        watermarkType = "text";
        text = "";
        embeddedHtmlSummary = "";
        itemName = "";
        ettext = "";
        auxiliaryText = "";
        Typeface type = Typeface.DEFAULT;
        fontName = "Actor-Regular";
        defaultFontSize = 30;
        minFontSize = 5;
        scaleXText = "1";
        scaleYText = "0";
        alpha = 255;
        textColor = Color.rgb(255, 0, 0);
        backgroundColor = Color.argb(0, 255, 255, 255);
        backgroundAlpha = 0;
        borderColor = Color.argb(0, 186, 186, 186);
        borderAlpha = 0;
        rotation = 0;
        offsetX = 10;
        offsetY = 10;
        widthScaleFlag = 1;
        heightScaleFlag = 1;
        widthPercent = 0;
        heightPercent = 0;
        widthPx = 0;
        heightPx = 0;
        scaleX = "1";
        scaleY = "1";
        visible = true;
        tickCount = 0;
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if ((action & MotionEvent.ACTION_MASK) != 0 || text.equalsIgnoreCase("")) {
                    // Not a down event, or no watermark loaded: hand it to the gesture detector
                    getGestureDetector().onTouchEvent(motionEvent);
                    return true;
                } else {
                    WatermarkActivity.selectedView = view;
                    instance = (WMTextView) view;
                    return false;
                }
            }
        };
    }

    private GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    /**
     * Moves whichever watermark is held in the static instance, so it needs a watermark to have
     * been created or selected first.
     */
    public static void moveSelected(int deltaX, int deltaY) {
        instance.moveBy(deltaX, deltaY);
    }

    /**
     * Tap callbacks that make the tapped watermark the one WatermarkActivity edits.
     */
    public class WatermarkGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A confirmed single tap only records the selection; no screen is opened.
            WatermarkActivity.currentWatermarkName = text;
            WatermarkActivity.editType = "text";
            WatermarkActivity.textWatermark = instance;
            return super.onSingleTapConfirmed(event);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            // A double tap on a loaded watermark records the selection and opens the text editor
            // with "edit" set to "1".
            if (!text.equalsIgnoreCase("")) {
                WatermarkActivity.currentWatermarkName = text;
                WatermarkActivity.editType = "text";
                WatermarkActivity.textWatermark = instance;

                Intent intent = new Intent(WatermarkActivity.appContext, TextWatermarkActivity.class);
                intent.putExtra("edit", "1");
                WatermarkActivity.appContext.startActivity(intent);
            }

            return super.onDoubleTap(event);
        }
    }

    /**
     * Returns the view to its defaults for reuse. Unlike the constructors, it gives background and
     * border a half-transparent alpha of 128. Percent offsets, scale strings and visibility are
     * left unchanged.
     */
    public void resetState() {
        posX = 0;
        posY = 0;
        lastRawX = 0;
        lastRawY = 0;
        parentWidth = viewWidth = 0;
        parentHeight = viewHeight = 0;
        dragMode = false;
        scaleMode = false;
        rotateMode = false;
        startDistance = currentDistance = 0;
        fontSize = 0;
        text = "";
        itemName = "";
        auxiliaryText = "";
        Typeface type = Typeface.DEFAULT;
        fontName = "Actor-Regular";
        defaultFontSize = 30;
        alpha = 255;
        textColor = Color.rgb(255, 0, 0);
        backgroundColor = Color.argb(128, 255, 255, 255);
        backgroundAlpha = 128;
        borderColor = Color.argb(128, 186, 186, 186);
        borderAlpha = 128;
        rotation = 0;
        offsetX = 10;
        offsetY = 10;
        ettext = "";
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured size again, so the size that counts is the one
        // TextView computes.
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onDraw(Canvas canvas) {
        // The save/restore pair keeps any canvas changes made while drawing from leaking to later
        // drawing.
        canvas.save();
        super.onDraw(canvas);

        canvas.restore();
    }

    /**
     * Routes each masked action to its handler, but only while text is loaded. The gesture
     * detector receives every event either way, so taps still work on an empty watermark.
     */
    public void setOnTouchCustomListener(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (!text.equalsIgnoreCase("")) {
                    onPointerDown(event);
                }

                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (!text.equalsIgnoreCase("")) {
                    onPointerUp(event);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                if (!text.equalsIgnoreCase("")) {
                    onGestureMove(event);
                }

                break;
            case MotionEvent.ACTION_DOWN:
                if (!text.equalsIgnoreCase("")) {
                    onDragStart(event);
                }

                break;
        }

        gestureDetector.onTouchEvent(event);
    }

    /**
     * Copies this watermark's state into settings as strings for saving. The text is read from the
     * static instance rather than from this view.
     */
    public void setTextWatermarkData(WatermarkSettings settings) {
        settings.setEmbeddedHtmlSummary(embeddedHtmlSummary);
        settings.setUtf8Text(instance.getText().toString());
        settings.setItemName(itemName);
        settings.setEttext(ettext);

        // A watermark gets a random UUID only the first time; an existing id is kept.
        if (settings.getWatermarkId().equalsIgnoreCase(""))
            settings.setWatermarkId(UUID.randomUUID().toString());

        if (fontName.equalsIgnoreCase("")) {
            settings.setTextFontName("Default");
        } else {
            settings.setTextFontName(fontName);
        }

        try {
            PackageInfo pInfo = WatermarkActivity.appContext.getPackageManager().getPackageInfo(WatermarkActivity.appContext.getPackageName(), 0);
            String version = pInfo.versionName;
            // Appends " V " and the app's version name to whatever software string the settings
            // already hold, so each call on the same settings object adds another suffix.
            settings.setSoftware(settings.getSoftware() + " V " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        settings.setOffsetX("" + offsetX);
        settings.setOffsetY("" + offsetY);
        settings.setPercentX("" + widthPercent);
        settings.setPercentY("" + heightPercent);
        settings.setFixedPositionX("" + widthScaleFlag);
        settings.setFixedPositionY("" + heightScaleFlag);
        settings.setOnScreenPhotoWidth("" + widthPx);
        settings.setOnScreenPhotoHeight("" + heightPx);
        settings.setTextFontSize("" + defaultFontSize);
        settings.setTextSizeMetrics(scaleXText);
        settings.setTextEffect(scaleYText);
        // Opacity, colours and rotation pass through ColorConverter to produce the string forms
        // stored in the settings.
        settings.setOpacity(ColorConverter.formatOpacity(alpha));
        WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(textColor));
        settings.setBackgroundColor(ColorConverter.colorToRgbaString(backgroundColor));
        settings.setBorderColor(ColorConverter.colorToRgbaString(backgroundColor));
        settings.setDropshadowColor(ColorConverter.colorToRgbaString(borderColor));
        settings.setRotation(ColorConverter.invertAngle(rotation));
        settings.setHorizontalPosition(scaleX);
        settings.setVerticalPosition(scaleY);
        // The visible flag is stored as the text "true" or "false".
        settings.setIsTransparent("" + visible);
    }

    /**
     * During the sampling phase, compares how much finger distance and finger angle have changed
     * since the second finger went down. It then runs the handler of the active mode; drag takes
     * priority over scale, and scale over rotate.
     */
    private void onGestureMove(MotionEvent event) {
        try {
            if (gestureActive) {
                float currentDistance = getFingerDistance(event);

                updateRotation(event);

                if (startAngle < 1)
                    startAngle = Math.abs(currentAngle);

                // Both changes are absolute, so pinching in and spreading out count alike.
                float absoluteScaleFactor = Math.abs(currentDistance - startDistance);
                double absoluteRotateFactor = Math.abs(Math.abs(currentAngle) - Math.abs(startAngle));

                // Decide between scaling and rotating every 15 move events
                if (gestureCounter == 15) {
                    // Ratios are percent changes. For example, a start distance of 200 and a
                    // current one of 260 give 30, and a start angle of 20 and a current one of 24
                    // give 20, so scaling wins. A zero start distance gives an infinite or NaN
                    // ratio; NaN fails both comparisons and lands in the final else.
                    float scaleRatio = absoluteScaleFactor / startDistance * 100;
                    double rotateRatio = absoluteRotateFactor / Math.abs(startAngle) * 100;

                    gestureCounter = 0;

                    if (scaleRatio > rotateRatio) {
                        // Clearing gestureActive ends sampling, so the chosen mode holds until the
                        // fingers lift and a new second finger goes down.
                        gestureActive = false;
                        scaleMode = true;
                        rotateMode = false;
                        gestureCounter = 0;
                    } else if (rotateRatio > scaleRatio) {
                        gestureActive = false;
                        scaleMode = false;
                        rotateMode = true;
                        gestureCounter = 0;

                        // Even when rotation wins by ratio, a scale ratio larger than twice the
                        // raw angle change in degrees switches to scaling. For example, a rotate
                        // ratio of 50 from a 2 degree change on a start angle of 4, against a
                        // scale ratio of 10, becomes a scale, since 10 > 4.
                        if (scaleRatio > Math.abs(absoluteRotateFactor * 2)) {
                            scaleMode = true;
                            rotateMode = false;
                        }
                    } else {
                        // Equal ratios restart the count, so another 15 moves are sampled before
                        // deciding.
                        gestureCounter = 0;
                    }
                } else {
                    gestureCounter++;
                }
            }

            if (dragMode) {
                dragByTouch(event);
            } else if (scaleMode) {
                scaleText(event);
            } else if (rotateMode) {
                snapRotation(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets currentAngle to the angle between the current line through the first two pointers and
     * the line recorded by onPointerDown, using the tangent-difference formula. For example, an
     * initial slope of 0 and a new slope of 1 give tanb 1, atan pi/4, and 90. With fewer than two
     * pointers, currentAngle keeps its previous value.
     */
    private void updateRotation(MotionEvent event) {
        float newSlope = 0;

        if (event.getPointerCount() >= 2) {
            float deltaX = event.getX(1) - event.getX(0);
            float deltaY = event.getY(1) - event.getY(0);

            newSlope = deltaY / deltaX;
            float oldSlope = initialSlope;

            float tanb = (newSlope - oldSlope) / (1 + newSlope * oldSlope);
            // Twice the radians-to-degrees factor
            double beta = (Math.atan(tanb)) * 114.59155902616465;

            currentAngle = (float) beta;
        }
    }

    /**
     * Straight-line distance between the first two pointers, or 0 with a single pointer; pointers
     * 3 px and 4 px apart on the two axes give 5.
     */
    private float getFingerDistance(MotionEvent event) {
        float distance = 0;

        if (event.getPointerCount() >= 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);

            distance = (float) Math.sqrt(x * x + y * y);
        }

        return distance;
    }

    /**
     * Moves the view by the finger's travel since the last event and keeps it inside
     * photoContainer.
     */
    private void dragByTouch(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        int dx = rawX - lastRawX;
        int dy = rawY - lastRawY;

        // Steps under 7 px on both axes are ignored. lastRawX/lastRawY are still updated at the
        // end, so such small steps are dropped rather than added up.
        if (Math.abs(dx) >= 7 || Math.abs(dy) >= 7) {
            posX += dx;
            posY += dy;
        }

        offsetX = posX;
        offsetY = posY;

        Rect myViewRect = new Rect();
        instance.getGlobalVisibleRect(myViewRect);

        int leftOffScreen = myViewRect.left;
        int topOffScreen = myViewRect.top;
        // The pivot serves as the allowed overhang, so the view may slide past an edge until its
        // pivot point reaches it.
        int rightHang = (int) instance.getPivotX();
        int bottomHang = (int) instance.getPivotY();
        int parentRight = WatermarkActivity.photoContainer.getWidth();
        int parentBottom = WatermarkActivity.photoContainer.getHeight();

        if (event.getRawX() > lastRawX) // moving right
        {
            // For example, a 1000 px container, a pivot of 100 and an offset of 950 give 1050 >
            // 1000, so posX becomes 900.
            if ((offsetX + (rightHang)) > parentRight)
                posX = parentRight - rightHang;
        } else if (event.getRawX() < lastRawX) // moving left
        {
            if (leftOffScreen < 0 || offsetX + (rightHang) < 0)
                posX = -rightHang;
        }

        if (event.getRawY() > lastRawY)// moving down
        {
            if ((offsetY + (bottomHang)) > parentBottom)
                posY = parentBottom - bottomHang;
        } else if (event.getRawY() < lastRawY)// moving up
        {
            if (topOffScreen < 0 || offsetY + (bottomHang) < 0)
                posY = -bottomHang;
        }

        // Right and bottom margins use the parent and view sizes captured when the gesture
        // started, not current ones.
        int ponderV = parentWidth - (posX + viewWidth);
        int ponderH = parentHeight - (posY + viewHeight);

        // The parameters start as a copy of the container's and then get explicit margins,
        // top-left gravity and the captured view size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
        layoutParams.setMargins(posX, posY, ponderV, ponderH);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;

        instance.setLayoutParams(layoutParams);

        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
    }

    /**
     * Keyboard-style counterpart of dragByTouch for the static instance: the deltas stand in for
     * finger travel, so each direction test below reduces to the sign of the delta. The same 7 px
     * threshold applies.
     */
    public void moveBy(int deltaX, int deltaY) {
        int rawX = lastRawX + deltaX;
        int rawY = lastRawY + deltaY;

        if (Math.abs(deltaX) >= 7 || Math.abs(deltaY) >= 7) {
            posX += deltaX;
            posY += deltaY;
        }

        offsetX = posX;
        offsetY = posY;

        Log.d("offsetx", "" + offsetX);
        Log.d("offsety", "" + offsetY);

        Rect myViewRect = new Rect();
        instance.getGlobalVisibleRect(myViewRect);

        int leftOffScreen = myViewRect.left;
        int topOffScreen = myViewRect.top;
        int rightHang = (int) instance.getPivotX();
        int bottomHang = (int) instance.getPivotY();
        int parentRight = WatermarkActivity.photoContainer.getWidth();
        int parentBottom = WatermarkActivity.photoContainer.getHeight();

        if (rawX > lastRawX) // moving right
        {
            if ((offsetX + (rightHang)) > parentRight)
                posX = parentRight - rightHang;
        } else if (rawX < lastRawX) // moving left
        {
            if (leftOffScreen < 0 || offsetX + (rightHang) < 0)
                posX = -rightHang;
        }

        if (rawY > lastRawY)// moving down
        {
            if ((offsetY + (bottomHang)) > parentBottom)
                posY = parentBottom - bottomHang;
        } else if (rawY < lastRawY)// moving up
        {
            if (topOffScreen < 0 || offsetY + (bottomHang) < 0)
                posY = -bottomHang;
        }

        // Offsets are re-synced after clamping so the saved position matches where the view ends
        // up.
        offsetX = posX;
        offsetY = posY;

        int ponderV = parentWidth - (posX + viewWidth);
        int ponderH = parentHeight - (posY + viewHeight);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
        layoutParams.setMargins(posX, posY, ponderV, ponderH);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;

        instance.setLayoutParams(layoutParams);

        lastRawX = rawX;
        lastRawY = rawY;

        instance.invalidate();
    }

    /**
     * Resizes the font in proportion to the pinch and resizes the view box to fit. The new size is
     * defaultFontSize plus (current / start distance * 50 - 50). For example, with a default of 30
     * and a distance grown from 200 to 300, 75 - 50 = 25 gives 55. Halving the distance gives 30 -
     * 25 = 5.
     */
    private void scaleText(MotionEvent event) {
        currentDistance = getFingerDistance(event);

        int increment = (int) (currentDistance / startDistance * 50);

        fontSize = increment - 50;
        fontSize = defaultFontSize + fontSize;

        if (fontSize > 100) {
            fontSize = 100;
        }

        // Sizes of 0 or below leave the text and layout untouched for this event.
        if (fontSize > 0 && fontSize <= 100) {
            // Padding is derived from the size before the minimum clamp below is applied.
            int padding = (int) Helper.toPixels(fontSize);

            if (fontSize > 0 && fontSize <= minFontSize) {
                fontSize = minFontSize;
            }

            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            String strText = this.getText().toString();
            SpannableString colorString = new SpannableString(strText);

            // The text is re-set as a span so the background colour covers only the glyphs and not
            // the whole enlarged box.
            colorString.setSpan(new BackgroundColorSpan(backgroundColor), 0, strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.setText((Spannable) colorString);

            Paint myTextPaint = new Paint();
            myTextPaint.setTextSize(this.getTextSize());
            myTextPaint.setTypeface(this.getTypeface());

            int baseWidth = (int) (myTextPaint.measureText(strText) + 5.0f);
            int baseHeight = (int) (Math.abs(myTextPaint.ascent()) + Math.abs(myTextPaint.descent()));
            // Width is the diagonal of the text box plus padding, so rotated text still fits. For
            // example, 300 by 40 px gives 302 + padding.
            int baseAngle = (int) (Math.sqrt(Math.pow(baseWidth, 2) + Math.pow(baseHeight, 2)) + padding);
            int baseVHeight = (int) (baseHeight + padding);
            int baseVHalfWidth = (int) (baseVHeight / 2);
            int baseVHalfHeight = (int) (baseHeight / 2);
            int basePaddingHalfHeight = (int) (padding / 2);

            int deltaX = 0;
            int deltaY = 0;

            // When the box would pass the container's right or bottom edge, the overflow is added
            // as a negative amount to the margins.
            if ((posX + baseAngle) > WatermarkActivity.photoContainer.getWidth()) {
                deltaX = WatermarkActivity.photoContainer.getWidth() - (posX + baseAngle);
            }

            if ((posY + baseVHeight) > WatermarkActivity.photoContainer.getHeight()) {
                deltaY = WatermarkActivity.photoContainer.getHeight() - (posY + baseVHeight);
            }

            int rightMargin = (padding + deltaX);
            int bottomMargin = deltaY;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
            layoutParams.setMargins(posX, posY, rightMargin, bottomMargin);
            layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
            layoutParams.width = baseAngle;
            layoutParams.height = baseVHeight;

            this.setLayoutParams(layoutParams);
            this.setPadding(padding / 2, 0, padding / 2, basePaddingHalfHeight);
        }

        // Reapplies the view's rotation, since the layout has just been replaced.
        setRotateAnglePosition(AppConfig.noRadius);
    }

    /**
     * Adds the live twist angle to the committed rotation and snaps results within 10 degrees of a
     * right angle. For example, 80 + 15.7 truncates to 95 and snaps to 90; 45 stays 45.
     */
    private void snapRotation(MotionEvent event) {
        updateRotation(event);
        rotateAngle = (int) (rotation + currentAngle);

        // A full turn or more resets to 0 rather than wrapping, so 365 becomes 0, not 5.
        if (rotateAngle >= 360) {
            rotateAngle = 0;
        } else if (rotateAngle <= -360) {
            rotateAngle = 0;
        }

        if (rotateAngle <= 10 && rotateAngle >= 0) {
            rotateAngle = 0;
        } else if (rotateAngle <= 100 && rotateAngle >= 80) {
            rotateAngle = 90;
        } else if (rotateAngle <= 190 && rotateAngle >= 170) {
            rotateAngle = 180;
        } else if (rotateAngle <= 280 && rotateAngle >= 260) {
            rotateAngle = 270;
        } else if (rotateAngle >= 350) {
            rotateAngle = 0;
        } else if (rotateAngle >= -10 && rotateAngle <= 0) {
            rotateAngle = 0;
        } else if (rotateAngle >= -100 && rotateAngle <= -80) {
            rotateAngle = -90;
        } else if (rotateAngle >= -190 && rotateAngle <= -170) {
            rotateAngle = -180;
        } else if (rotateAngle >= -280 && rotateAngle <= -260) {
            rotateAngle = -270;
        } else if (rotateAngle <= -350) {
            rotateAngle = 0;
        }

        setRotateAnglePosition(rotateAngle);
    }

    /**
     * Rotates the static instance, not necessarily this view, to the given angle; -1 means the
     * stored rotation.
     */
    public void setRotateAnglePosition(int angle) {
        if (angle == -1) {
            angle = rotation;
        }

        if (instance != null) {
            instance.setRotation(angle);
            instance.invalidate();
        }
    }

    /**
     * First finger down: starts the border animation and records the starting touch point and
     * sizes. Parent bounds come from previewImage here, whereas onPointerDown uses photoContainer.
     */
    private void onDragStart(MotionEvent event) {
        startTicking();

        dragMode = true;
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        parentWidth = WatermarkActivity.previewImage.getWidth();
        parentHeight = WatermarkActivity.previewImage.getHeight();
        viewWidth = instance.getWidth();
        viewHeight = instance.getHeight();
    }

    /**
     * Places the static instance at offsetX/offsetY inside the preview. A view not yet laid out
     * has width 0; it is instead positioned on its next pre-draw pass and this call returns
     * without setting layout parameters.
     */
    public void setPosition() {
        parentWidth = WatermarkActivity.previewImage.getWidth();
        viewWidth = instance.getWidth();

        if (viewWidth == 0) {
            // The listener is removed from the observer of the view it was added to, which
            // the lookup below may replace.
            final View observed = instance;
            instance.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {

                            // If the static instance now holds another watermark, the one whose
                            // text matches this view is looked up and made current again.
                            if (!text.equalsIgnoreCase(instance.text)) {
                                instance = WatermarkActivity.textWatermark = WatermarkActivity.findText(text);
                            }

                            setRotateAnglePosition(AppConfig.noRadius);
                            WatermarkActivity.alignElement(watermarkType, scaleX);
                            WatermarkActivity.applyPosition(watermarkType, scaleY);
                            observed.getViewTreeObserver().removeOnPreDrawListener(this);

                            // Returning false cancels this drawing pass, so the view is drawn
                            // again with the new rotation and alignment.
                            return false;
                        }
                    });
        }

        if (viewWidth == 0) {
            return;
        }

        parentHeight = WatermarkActivity.previewImage.getHeight();
        viewHeight = instance.getHeight();
        posX = offsetX;
        posY = offsetY;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
        layoutParams.setMargins(offsetX, offsetY, parentWidth - (offsetX + viewWidth), parentHeight - (offsetY + viewHeight));
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        instance.setLayoutParams(layoutParams);
    }

    /**
     * Second finger down ends any drag and starts the sampling phase. Start distance and the
     * reference line are taken from the first two pointers, which this action guarantees exist.
     */
    private void onPointerDown(MotionEvent event) {
        gestureCounter = 0;
        gestureActive = true;
        startDistance = getFingerDistance(event);
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
        parentWidth = WatermarkActivity.photoContainer.getWidth();
        viewWidth = instance.getWidth();
        parentHeight = WatermarkActivity.photoContainer.getHeight();
        viewHeight = instance.getHeight();
        scaleMode = false;
        rotateMode = false;
        dragMode = false;

        float deltaX = event.getX(1) - event.getX(0);
        float deltaY = event.getY(1) - event.getY(0);

        initialSlope = deltaY / deltaX;
        // With the new slope equal to initialSlope, tanb is 0, so startAngle starts at 0.
        // onGestureMove then replaces it with the first measured angle.
        updateRotation(event);
        startAngle = currentAngle;

        setRotateAnglePosition(AppConfig.noRadius);
    }

    /**
     * Ends any gesture: stops the border animation, commits the scaled size or rotation,
     * recomputes the percent position and saves the watermark to a file when its name ends in
     * iwk4.
     */
    private void onPointerUp(MotionEvent event) {
        if (scheduler != null) {
            // The cancel task is queued before shutdown, which still runs tasks already submitted.
            // Nulling scheduler here also makes drawBorderStep skip any later tick.
            scheduler.execute(new Runnable() {
                public void run() {
                    tickFuture.cancel(true);
                    tickFuture = null;
                    tickTask = null;
                    clearBorder();
                }
            });

            scheduler.shutdown();
            scheduler = null;
        }

        clearBorder();
        gestureActive = false;
        gestureCounter = 0;

        if (scaleMode) {
            // A size of 0 means no valid scale step happened, so the previous default size is
            // kept.
            if (fontSize > 0) {
                defaultFontSize = fontSize;
            }

            fontSize = 0;
        }

        if (rotateMode) {
            rotation = rotateAngle;
            currentAngle = 0;
        }

        computeWidthPercent();
        computeHeightPercent();

        // Takes the text after the last dot, such as "iwk4" from "logo.iwk4"; text without a dot
        // is compared as a whole.
        String filename = text.substring(text.lastIndexOf('.') + 1);

        if (filename.equalsIgnoreCase("iwk4")) {
            WatermarkSettings settings = new WatermarkSettings();
            setTextWatermarkData(settings);
            settings.saveToFile(Helper.getWmpFolder(WatermarkActivity.appContext) + "/" + text);
        }

        dragMode = false;
        scaleMode = false;
        rotateMode = false;
    }

    /**
     * Turns the saved horizontal offset into a percent of the container and records the width it
     * was measured against.
     */
    private void computeWidthPercent() {
        widthScaleFlag = 0;
        if (offsetX > 0) {
            // The offset is expressed as a percent of the container's width. For example, offset
            // 50 in a 200 px container gives 25. Offsets of 0 or less give 0.
            widthPercent = (double) offsetX * 100.0 / (double) WatermarkActivity.photoContainer.getWidth();
            widthPx = WatermarkActivity.photoContainer.getWidth();
        } else {
            widthPercent = 0;
            // With no positive offset, the view's own width is recorded instead of the
            // container's.
            widthPx = instance.getWidth();
        }
    }

    private void computeHeightPercent() {
        heightScaleFlag = 0;

        if (offsetY > 0) {
            // Same rule as the width: an offset of 30 in a 120 px container gives 25.
            heightPercent = (double) (100 * offsetY) / (double) WatermarkActivity.photoContainer.getHeight();
            heightPx = WatermarkActivity.photoContainer.getHeight();
        } else {
            heightPercent = 0;
            heightPx = instance.getHeight();
        }
    }

    /**
     * Runs RefreshTask at once and then every 30 ms on a new single-thread scheduler; onPointerUp
     * shuts it down.
     */
    public void startTicking() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        tickTask = new RefreshTask();
        tickFuture = scheduler.scheduleAtFixedRate(tickTask, 0, 30, TimeUnit.MILLISECONDS);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();

        touchListener = null;
        gestureDetector = null;
        scheduler = null;
        tickTask = null;
        activity = null;
    }

    /**
     * Each tick advances the dash phase, so the dashed border appears to travel around the view.
     */
    private class RefreshTask implements Runnable {
        @Override
        public void run() {
            tickCount++;

            // The phase runs 1 to 30 and then restarts at 0.
            if (tickCount > 30) {
                tickCount = 0;
            }

            drawBorderStep(tickCount);
        }
    }

    /**
     * Builds a stroke-only light grey 10 px dashed rectangle (15 on, 30 off), offset by the given
     * phase. It then hands the rectangle to the UI thread, since it runs on the scheduler thread
     * and views must be changed on the UI thread.
     */
    private void drawBorderStep(final int count) {
        try {
            final ShapeDrawable dr;

            dr = new ShapeDrawable();
            dr.setShape(new RectShape());

            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(10);

            DashPathEffect effects = new DashPathEffect(new float[]{15f, 30f}, count);
            paint.setPathEffect(effects);
            dr.getPaint().set(paint);

            if (scheduler != null && tickFuture != null && tickTask != null) {
                if (instance != null) {
                    // A tick that fires after shutdown or cancellation draws nothing, so the
                    // border cleared in onPointerUp is not painted back.
                    if (scheduler.isShutdown() || tickFuture.isCancelled()) {
                        return;
                    }

                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            instance.setBackground(dr);
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Method to clear border.
    private void clearBorder() {
        // Posted to the UI thread because it is also called from the scheduler's cancel task. It
        // clears the border from both the static instance and WatermarkActivity.selectedView.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                instance.setBackgroundResource(0);
                WatermarkActivity.selectedView.setBackgroundResource(0);
                instance.setBackground(null);
                WatermarkActivity.selectedView.setBackground(null);
            }
        });
    }
}
