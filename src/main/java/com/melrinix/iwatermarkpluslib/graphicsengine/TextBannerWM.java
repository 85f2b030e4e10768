/*
 * A text view that serves as a banner watermark the user can drag and pinch-resize over a photo
 * preview, with its state saved to a settings file. Touches reach setOnTouchCustomListener, which
 * sends down events to beginDrag, a second finger to beginPinch, moves to handleMove (then dragBy
 * or resizeByPinch) and lifts to endTouch. endTouch saves the position as percentages and, for an
 * "iwk4" file, writes a WatermarkSettings file. While a drag runs, a scheduled executor redraws a
 * dashed border every 30 ms on the UI thread. The static activeBanner and WatermarkActivity's
 * static views are shared state that most methods read instead of this.
 */
package com.melrinix.iwatermarkpluslib.graphicsengine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import app.watermark.WatermarkSettings;

import com.melrinix.iwatermarkpluslib.TextBannerWatermarkActivity;
import com.melrinix.iwatermarkpluslib.WatermarkActivity;
import com.melrinix.iwatermarkpluslib.utils.Helper;
import com.qwerjk.better_text.MagicTextView;

import watermark.ColorConverter;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TextBannerWM extends MagicTextView {

    /**
     * Set by the first constructor, by a down touch on a banner with a file, and by setPosition's
     * lookup; most methods size and style this banner, which may differ from this.
     */
    public static TextBannerWM activeBanner = null;

    public Context appContext;
    /**
     * startPinchDistance is the finger spacing when the second finger landed; both resizeByPinch
     * and handleMove divide by it.
     */
    public float startPinchDistance = 0, currentPinchDistance = 0;  // used to compare resize in/out
    public int resizeCount = 0;
    /**
     * pinchArmed stays true from the second finger landing until the spacing first changes, at
     * which point resizing takes over; dragging holds from the first down until beginPinch or
     * endTouch.
     */
    public boolean pinchArmed = false,resizing = false, dragging = false;
    /**
     * offsetX/offsetY are the banner's left and top margins inside the container;
     * lastTouchX/lastTouchY are the raw screen coordinates of the last handled event.
     */
    public int offsetX = 0, offsetY = 0, lastTouchX = 0, lastTouchY = 0;
    /**
     * Cached when a gesture begins, so dragBy uses sizes from the start of the drag.
     */
    public int bannerWidth = 0, bannerHeight = 0, screenWidth = 0, screenHeight = 0;
    public Activity activity;
    public GestureDetector gestureDetector;
    /**
     * maxSize is the banner's layout height in pixels and minSize its lower bound during a pinch;
     * backgroundColor is the plain fill restored after each gesture.
     */
    public int maxSize = 250,minSize = 175, backgroundColor = Color.rgb(241,255,255);
    /**
     * executor, updateTask and updateFuture are set together by startScrollTimer; setBackGround
     * draws nothing unless all three are non-null.
     */
    public ScheduledExecutorService executor;
    public Runnable updateTask;
    public ScheduledFuture updateFuture;
    /**
     * An empty fileName makes every drag, pinch and double-tap step a no-op; type is passed to
     * alignElement and applyPosition and stored as the settings text.
     */
    public String type = "banner", fileName = "", author = "", ownerName = "", contact = "", note = "";
    public String fontName = "", orientation = "horizontal";
    /**
     * horizontalAnchor and verticalAnchor are set to 0 by updateHorizontalPercent and
     * updateVerticalPercent, and horizontalPixels/verticalPixels then hold the banner's width and
     * height.
     */
    public int textSize = 25, defaultTextSize =20, textAlpha = 255, shadowAlpha = 255,
            textColor = Color.rgb(255, 0, 0), highlightColor =  Color.argb(0, 255, 255, 255),
            highlightAlpha = 0, outlineColor = Color.argb(0, 186, 186, 186),  outlineAlpha = 0, rotation = 0,
            marginLeft = 10, marginTop = 10,
            horizontalAnchor = 1, verticalAnchor = 1, horizontalPixels = 0, verticalPixels = 0;
    /**
     * Copied unchanged into the settings' text size metrics and text effect fields.
     */
    public String outlineWidth = "1", outlineOffset = "0";
    public double horizontalPercent = 0, verticalPercent = 0;
    /**
     * layerOpacity goes to alignElement and setHorizontalPosition; layerAlpha goes to
     * applyPosition and setVerticalPosition.
     */
    public String layerOpacity = "1", layerAlpha = "1";   // saved for alignment and applying watermark position
    public boolean visible = true;
    /**
     * Dash phase for the animated border, advanced on the timer thread and read when each frame is
     * built.
     */
    public int scrollOffset = 0;

    /**
     * Only this constructor attaches the touch listener, gesture detector, activity and
     * appContext; the context must be an Activity or the cast throws ClassCastException.
     */
    public TextBannerWM(Context context) {
        super(context);
        setOnTouchListener(touchListener);
        activeBanner = this;
        activity = (Activity) context;
        this.setWidth(WatermarkActivity.screenWidth);
        activeBanner.setBackgroundColor(backgroundColor);
        gestureDetector = new GestureDetector(context, new GestureListener(), null, true);
        this.appContext = context;
    }

    /**
     * Leaves activity, appContext and gestureDetector null and attaches no touch listener, so
     * touch handling and saveBannerSize need the first constructor.
     */
    public TextBannerWM(Context context, AttributeSet set) {
        super(context, set);
    }

    public TextBannerWM(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Masking with 255 strips the pointer index; action 0 is ACTION_DOWN.
            int action = event.getAction() & 255;
            // A down on a banner that has a file only selects it and returns false, leaving the
            // event unconsumed; every other event, including a down on a banner without a file,
            // goes to the gesture detector and is consumed.
            if(action == 0 && fileName.length() != 0)
            {
                WatermarkActivity.selectedView = view;
                activeBanner = (TextBannerWM)view;
                return false;
            }
            else {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        }
    };

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The closing super.onMeasure call measures again, so the TextView's own result replaces
        // these values.
        int width = this.getMeasuredWidth();
        int height = this.getMeasuredWidth();
        setMeasuredDimension(width, height);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        super.onDraw(canvas);
        canvas.restore();
    }


    /**
     * Entry point for routed touch events: each gesture step runs only when fileName is non-empty,
     * and every event then goes to the gesture detector so taps are still recognised.
     */
    public void setOnTouchCustomListener(MotionEvent event) {

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                //Touch started
            case MotionEvent.ACTION_DOWN: {
                if(fileName.length() != 0){
                    beginDrag(event);
                }
                break; }

            case MotionEvent.ACTION_POINTER_DOWN:{
                if(fileName.length() != 0){
                    beginPinch(event);

                } break;}
            //Touch moved
            case MotionEvent.ACTION_MOVE:
            {
                if(fileName.length() != 0){
                    handleMove(event);

                } break;}
            //Touch ended
            case MotionEvent.ACTION_UP:
            // Lifting either the last finger or one of two fingers ends the gesture, so lifting
            // one finger from a pinch saves the resized banner.
            case MotionEvent.ACTION_POINTER_UP:
            {
                if(fileName.length() != 0){
                    endTouch(event);
                }
                break;}
        }
        gestureDetector.onTouchEvent(event);
    }

    /**
     * Starts the crawling-border animation and caches sizes from previewImage, which dragBy later
     * uses for the right and bottom margins.
     */
    public final void beginDrag(MotionEvent event) {
        // animate the dashed border while dragging
        startScrollTimer();
        dragging = true;
        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
        screenWidth = WatermarkActivity.previewImage.getWidth();
        screenHeight = WatermarkActivity.previewImage.getHeight();
        bannerWidth = activeBanner.getWidth();
        bannerHeight = activeBanner.getHeight();
    }

    /**
     * A second finger stops dragging; resizing stays off until handleMove sees the spacing change,
     * and the sizes here come from photoContainer rather than previewImage.
     */
    public final void beginPinch(MotionEvent event) {
        pinchArmed = true;
        startPinchDistance = getPinchDistance(event);
        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
        screenWidth = WatermarkActivity.photoContainer.getWidth();
        screenHeight = WatermarkActivity.photoContainer.getHeight();
        bannerWidth = TextBannerWM.activeBanner.getWidth();
        bannerHeight = TextBannerWM.activeBanner.getHeight();
        resizing = false;
        dragging = false;
        // restore banner background color
        activeBanner.setBackgroundColor(activeBanner.backgroundColor);
    }

    public final void handleMove(MotionEvent event) {
        try {
            // this deals with pinch
            if (pinchArmed) {
                // Relative change in finger spacing, for example 200 px growing to 210 px gives 5;
                // any non-zero change starts resizing.
                float pinchPercent = Math.abs(getPinchDistance(event) - startPinchDistance) / startPinchDistance * 100f;
                if (pinchPercent > 0) {
                    pinchArmed = false;
                    resizing = true;
                }
            }
            if (dragging) {
                dragBy(event);
            }
            if (resizing) {
                resizeByPinch(event);
            }
        }catch (Exception e){
            // A failure while handling one move is printed and dropped, so the gesture carries on
            // with the next event.
            e.printStackTrace();
        }
    }

    public final void endTouch(MotionEvent event) {
        // The executor is stopped by a task on its own thread, which cancels the timer, restores
        // the background and shuts down the captured executor; the field is cleared at once so the
        // next drag creates a new executor.
        if (executor != null) {
            final ScheduledExecutorService ending = executor;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    updateFuture.cancel(true);
                    updateFuture = null;
                    updateTask = null;
                    resetBackgroundOf(TextBannerWM.this);
                    ending.shutdown();
                }
            });
            executor = null;
        }
        // Restores the plain fill immediately, without waiting for the queued task above.
        resetBackground();
        pinchArmed = false;
        if (resizing) {
            resizeCount = 0;
        }
        // Percentages are recomputed before saving so the file holds the final position.
        updateHorizontalPercent();
        updateVerticalPercent();
        // Compares the text after the last '.', or the whole name if there is no dot, ignoring
        // case, so "logo.IWK4" is saved.
        if((fileName.substring(fileName.lastIndexOf('.')+1)).equalsIgnoreCase("iwk4")){
            WatermarkSettings wmSettings = new WatermarkSettings();
            setTextBannerWatermarkData(wmSettings);
            wmSettings.saveToFile(Helper.getWmpFolder(WatermarkActivity.appContext) + "/" + fileName);
        }
        dragging = false;
        resizing = false;
        activeBanner.setBackgroundColor(activeBanner.backgroundColor);
    }

    /**
     * Each move adds (current/start spacing × 50, truncated) − 50 to maxSize, so the change
     * accumulates while the fingers stay apart; for example, a start of 200 and a current spacing
     * of 260 give 65 − 50 = 15, and 150 gives 37 − 50 = −13. The size is clamped to screenWidth/2
     * and then to minSize, so minSize takes priority. The limits apply to
     * WatermarkActivity.bannerWatermark, but the layout is set on activeBanner.
     */
    public final void resizeByPinch(MotionEvent event) {
        //push and pinch
        currentPinchDistance = getPinchDistance(event);
        int stepNumber = (int) (currentPinchDistance / startPinchDistance * 50f);
        stepNumber = stepNumber - 50;

        WatermarkActivity.bannerWatermark.maxSize +=  stepNumber;
        if (WatermarkActivity.bannerWatermark.maxSize > WatermarkActivity.screenWidth/2)
            WatermarkActivity.bannerWatermark.maxSize = WatermarkActivity.screenWidth/2;
        if (WatermarkActivity.bannerWatermark.maxSize < WatermarkActivity.bannerWatermark.minSize)
            WatermarkActivity.bannerWatermark.maxSize = WatermarkActivity.bannerWatermark.minSize;


        // Reapplies the text size and a highlight span over the whole text before measuring, so
        // the measurement uses the current typeface and size.
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        Spannable spannable = new SpannableString(this.getText().toString());
        BackgroundColorSpan cs = new BackgroundColorSpan(this.highlightColor);
        spannable.setSpan(cs, 0, this.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.setText(spannable);

        Paint textPaint = new Paint();
        textPaint.setTextSize(this.getTextSize());
        textPaint.setTypeface(this.getTypeface());
        int textWidth = (int) textPaint.measureText(this.getText().toString());
        int textHeight = (int) (Math.abs(textPaint.ascent())+Math.abs(textPaint.descent()));
        // For example, text 300 px wide and 40 px tall gives sqrt(90000 + 1600) ≈ 302, plus 20 =
        // 322 horizontally and 40 × 2 + 20 = 100 vertically.
        int sizeHorizontal = (int) Math.sqrt(Math.pow(textWidth, 2) + Math.pow(textHeight, 2)) + 20;
        int sizeVertical = (int) (textHeight*2) + 20;

        // Raising maxSize to the text's vertical size happens after the clamps, so this floor can
        // exceed screenWidth/2.
        if(WatermarkActivity.bannerWatermark.maxSize < sizeVertical){
            WatermarkActivity.bannerWatermark.maxSize = sizeVertical;
        }
        int rightMargin = 0, bottomMargin = 0;

        // A banner running past the container edge gets a negative margin equal to the overflow;
        // for example, a 1000 px container, offsetX 800 and size 322 give −122.
        if (offsetX + sizeHorizontal > WatermarkActivity.photoContainer.getWidth()){
            rightMargin = WatermarkActivity.photoContainer.getWidth() - (offsetX + sizeHorizontal);
        }
        if (offsetY + sizeVertical > WatermarkActivity.photoContainer.getHeight()){
            bottomMargin = WatermarkActivity.photoContainer.getHeight() - (offsetY + sizeVertical);
        }

        // The width spans the screen width when horizontal, or the screen height when vertical, so
        // the banner covers that length after its 90° rotation; the height is maxSize, which is
        // also persisted.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
        lp.setMargins(offsetX, offsetY, rightMargin, bottomMargin);
        if (WatermarkActivity.bannerWatermark.orientation.equalsIgnoreCase("horizontal")) {
            lp.width = WatermarkActivity.screenWidth;
        } else {
            lp.width = WatermarkActivity.screenHeight;
        }
        saveBannerSize(WatermarkActivity.bannerWatermark.maxSize);
        lp.height = WatermarkActivity.bannerWatermark.maxSize;
        activeBanner.setLayoutParams(lp);

        activeBanner.setPadding(20, 20, 20, 20);
        if (WatermarkActivity.bannerWatermark.orientation.equalsIgnoreCase("vertical")) {
            activeBanner.setRotation(90);
            activeBanner.invalidate();
        }
    }

    /**
     * Places the banner at marginLeft/marginTop; if it has not been laid out yet (width 0), it
     * instead registers a one-shot pre-draw listener and returns without positioning.
     */
    public void setPosition() {
        screenWidth = WatermarkActivity.previewImage.getWidth();

        bannerWidth = activeBanner.getWidth();
        if (bannerWidth == 0) {
            // The listener is removed from the observer of the view it was added to, which
            // the lookup below may replace.
            final View observed = activeBanner;
            activeBanner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // If the banner has changed since registration, the listener looks the banner
                    // up again by this view's fileName before restyling it and applying alignment
                    // and position.
                    if (!fileName.equalsIgnoreCase(activeBanner.fileName)) {
                        WatermarkActivity.bannerWatermark = WatermarkActivity.findBanner(fileName);
                        TextBannerWM.activeBanner = WatermarkActivity.bannerWatermark;
                    }
                    activeBanner.setBackgroundColor(WatermarkActivity.bannerWatermark.backgroundColor);
                    if (activeBanner.orientation.equalsIgnoreCase("vertical")) {
                        activeBanner.setRotation(activeBanner.rotation);
                        activeBanner.invalidate();
                    }
                    WatermarkActivity.alignElement(type, layerOpacity);
                    WatermarkActivity.applyPosition(type, layerAlpha);

                    observed.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this frame's draw, so the next frame uses the new
                    // layout.
                    return false;
                }
            });
        }
        if (bannerWidth == 0)
            return;

        screenHeight = WatermarkActivity.previewImage.getHeight();
        bannerHeight = activeBanner.getHeight();

        this.offsetX = marginLeft;
        this.offsetY = marginTop;

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
        // The right and bottom margins are the space left over; for example, a 1080 px width, a
        // 1000 px banner and a left margin of 10 leave 70.
        int right = screenWidth - (bannerWidth + marginLeft);
        int bottom = screenHeight - (bannerHeight + marginTop);
        lp.setMargins(marginLeft, marginTop, right, bottom);
        if (activeBanner.orientation.equalsIgnoreCase("horizontal")){
            lp.width = WatermarkActivity.screenWidth;
        }else{
            lp.width = WatermarkActivity.screenHeight;
        }

        lp.height = activeBanner.maxSize;
        activeBanner.setLayoutParams(lp);
    }

    /**
     * Euclidean distance between the first two pointers in view coordinates, such as dx 30 and dy
     * 40 giving 50; with one pointer it returns 0.
     */
    public final float getPinchDistance(MotionEvent event) {
        float pinchDistance = 0;
        if (event.getPointerCount() >= 2) {
            final float x = event.getX(0) - event.getX(1);
            final float y = event.getY(0) - event.getY(1);
            pinchDistance = (float) Math.sqrt(x * x + y * y);
        }
        return pinchDistance;
    }

    /**
     * Copies this banner's fields into the settings object, converting numbers to strings with +
     * "" and colours to RGBA strings; the text itself comes from activeBanner.
     */
    public void setTextBannerWatermarkData(WatermarkSettings wmSettings){

        wmSettings.setText(this.type);
        wmSettings.setEmbeddedHtmlSummary(this.author);
        wmSettings.setUtf8Text(activeBanner.getText().toString());
        wmSettings.setItemName(this.ownerName);
        wmSettings.setEttext(this.contact);

        // A new random ID is generated only when the settings have none, so a loaded watermark
        // keeps its ID.
        if (wmSettings.getWatermarkId().isEmpty()){
            String id = UUID.randomUUID().toString();
            wmSettings.setWatermarkId(id);
        }
        if (fontName.isEmpty()){
            wmSettings.setTextFontName("Default");
        }else {
            wmSettings.setTextFontName(this.fontName);
        }
        try {
            // Appends " V " and the app's version name to whatever software string is already set;
            // a failed package lookup is printed and the string is left unchanged.
            PackageInfo pInfo = WatermarkActivity.appContext.getPackageManager().getPackageInfo(WatermarkActivity.appContext.getPackageName(), 0);
            String version = pInfo.versionName;
            String strSoftware = wmSettings.getSoftware();
            wmSettings.setSoftware(strSoftware + " V " + version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        wmSettings.setOffsetX(marginLeft + "");
        wmSettings.setOffsetY(marginTop + "");
        wmSettings.setPercentX(horizontalPercent + "");
        wmSettings.setPercentY(verticalPercent + "");
        wmSettings.setFixedPositionX(horizontalAnchor + "");
        wmSettings.setFixedPositionY(verticalAnchor + "");
        wmSettings.setOnScreenPhotoWidth(horizontalPixels + "");
        wmSettings.setOnScreenPhotoHeight(verticalPixels + "");
        wmSettings.setTextFontSize(this.textSize + "");
        wmSettings.setTextSizeMetrics(this.outlineWidth);
        wmSettings.setTextEffect(this.outlineOffset);
        wmSettings.setOpacity(ColorConverter.formatOpacity(this.textAlpha));
        wmSettings.setBgOpacity(ColorConverter.formatOpacity(this.shadowAlpha));
        // The foreground colour is set through a static call on WatermarkSettings, not on
        // wmSettings, while both the background and border colours come from highlightColor.
        WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(this.textColor));
        wmSettings.setBackgroundColor(ColorConverter.colorToRgbaString(this.highlightColor));
        wmSettings.setBorderColor(ColorConverter.colorToRgbaString(this.highlightColor));
        wmSettings.setDropshadowColor(ColorConverter.colorToRgbaString(this.outlineColor));
        wmSettings.setRotation(ColorConverter.invertAngle(this.rotation));
        wmSettings.setHorizontalPosition(layerOpacity);
        wmSettings.setVerticalPosition(layerAlpha);
        wmSettings.setIsTransparent(this.visible + "");

    }

    /**
     * Double-tap opens the banner editor for this file; a confirmed single tap only records this
     * banner as the current watermark, even when fileName is empty.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /*
         * Double tapping on the view opens the banner watermark editor
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (fileName.length() == 0) {
                return super.onDoubleTap(e);
            }

            WatermarkActivity.currentWatermarkName = fileName;
            WatermarkActivity.editType = "banner";
            WatermarkActivity.bannerWatermark = activeBanner;

            // The editor is started from the activity's static appContext with the extra "edit"
            // set to "1".
            Intent watermarkIntent = new Intent(WatermarkActivity.appContext, TextBannerWatermarkActivity.class);
            watermarkIntent.putExtra("edit", "1");
            WatermarkActivity.appContext.startActivity(watermarkIntent);

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            WatermarkActivity.currentWatermarkName = fileName;
            WatermarkActivity.editType = "banner";
            WatermarkActivity.bannerWatermark = activeBanner;
            return super.onSingleTapConfirmed(e);
        }
    }

    /*
   Computes a position to move the draggable watermark to
    */
    public final void dragBy(MotionEvent event) {
        // Moves smaller than 7 px on both axes are dropped, but lastTouchX/Y are still updated at
        // the end, so small moves are discarded rather than summed; for example, dx 5 and dy 3
        // leave the banner where it is.
        int dx = (int) event.getRawX() - lastTouchX;
        int dy = (int) event.getRawY() - lastTouchY;
        if( Math.abs(dx) >= 7 || Math.abs(dy) >= 7){
            offsetX += dx;
            offsetY += dy;
        }

        marginLeft = offsetX;
        marginTop = offsetY;

        Rect outRect = new Rect();
        activeBanner.getGlobalVisibleRect(outRect);
        int left = outRect.left;
        int top = outRect.top;
        int pivotX = (int) activeBanner.getPivotX();
        int pivotY = (int) activeBanner.getPivotY();
        int containerWidth = WatermarkActivity.photoContainer.getWidth();
        int containerHeight = WatermarkActivity.photoContainer.getHeight();


        // Clamping keeps the pivot (the view centre unless changed) inside the container; for
        // example, a 1000 px container, pivotX 500 and marginLeft 600 give offsetX 500, so at most
        // half the banner leaves the right edge.
        if (event.getRawX() > lastTouchX) { // moving right
            if (marginLeft + pivotX > containerWidth)
                offsetX = containerWidth - pivotX;
        } else if (event.getRawX() < lastTouchX) { // moving left
            // Moving left also clamps when the visible rectangle already starts left of the
            // screen, snapping the offset to −pivotX.
            boolean isOutLeft = (left < 0) || (marginLeft + pivotX < 0);
            if (isOutLeft)
                offsetX = -pivotX;
        }
        if (event.getRawY() > lastTouchY) { // moving down
            if (marginTop + pivotY > containerHeight)
                offsetY = containerHeight - pivotY;
        } else if (event.getRawY() < lastTouchY) { // moving up
            boolean isOutTop = (top < 0) || (marginTop + pivotY < 0);
            if (isOutTop)
                offsetY = -pivotY;
        }
        marginLeft = offsetX;
        marginTop = offsetY;

        int right = screenWidth - (offsetX);
        int bottom = screenHeight - (offsetY);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
        lp.setMargins(offsetX, offsetY, right, bottom);
        // Gravity is pinned to top-left so the margins act as absolute offsets, and the size stays
        // at the values cached when the drag began.
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.width = bannerWidth;
        lp.height = bannerHeight;
        activeBanner.setLayoutParams(lp);

        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
    }

    /**
     * Defaults here differ from the field initialisers (textSize 30, maxSize 100, half-alpha
     * highlight and outline); author, type, visible and the animation executor are left as they
     * are.
     */
    public void resetState(){
        this.offsetX = 0;
        this.offsetY = 0;
        lastTouchX = 0;
        lastTouchY = 0;
        bannerWidth = 0;
        screenWidth = 0;
        bannerHeight = 0;
        screenHeight = 0;
        dragging  = false;
        resizing = false;
        startPinchDistance = 0;
        currentPinchDistance = 0;
        resizeCount = 0;
        fileName = "";
        ownerName = "";
        note = "";
        fontName = "";
        textSize = 30;
        textAlpha = 255;
        shadowAlpha = 255;
        textColor = Color.rgb(255, 0, 0);
        highlightColor = Color.argb(128, 255, 255, 255);
        highlightAlpha = 128;
        outlineColor = Color.argb(128, 186, 186, 186);
        outlineAlpha = 128;
        backgroundColor = Color.rgb(241,255,255);
        orientation = "horizontal";
        maxSize = 100;
        rotation = 0;
        marginLeft = 10;
        marginTop = 10;
        contact = "";
    }

    /*
   Stores the left margin as a percentage of the banner width.
    */
    public void updateHorizontalPercent(){
        // For example, marginLeft 50 on a 1000 px wide banner gives 5.0; zero or negative margins
        // give 0, and the pixel width is recorded in both branches.
        horizontalAnchor = 0;
        if(marginLeft > 0){
            horizontalPercent = 100.0 * marginLeft/(double) activeBanner.getWidth();
            horizontalPixels = activeBanner.getWidth();
        }else {
            horizontalPercent = 0;
            horizontalPixels = activeBanner.getWidth();
        }
    }

    public void updateVerticalPercent(){
        // For example, marginTop 30 on a 200 px tall banner gives 15.0; zero or negative margins
        // give 0.
        verticalAnchor = 0;
        if(marginTop > 0){
            verticalPercent = 100 * marginTop/(double)activeBanner.getHeight();
            verticalPixels = activeBanner.getHeight();
        }else {
            verticalPercent = 0;
            verticalPixels = activeBanner.getHeight();
        }
    }

    /**
     * Builds a frame of two layers, a fill in the banner colour under a 10 px light-grey dashed
     * stroke (15 on, 30 off) whose phase i shifts the dashes, and posts it to the UI thread only
     * while the timer is still running.
     */
    private void setBackGround(final int i) {
        try {

            ShapeDrawable shapeDrawable = new ShapeDrawable();
            ShapeDrawable shapeDrawable2 = new ShapeDrawable();
            shapeDrawable.setShape(new RectShape());
            shapeDrawable2.setShape(new RectShape());

            Paint paint = new Paint();
            Paint paint2 = new Paint();

            paint.setStyle(Paint.Style.STROKE);
            paint2.setStyle(Paint.Style.FILL);
            paint.setColor(Color.LTGRAY);
            paint2.setColor(activeBanner.backgroundColor);
            paint.setStrokeWidth(10);
            paint.setPathEffect(new DashPathEffect(new float[]{15, 30}, i));
            shapeDrawable.getPaint().set(paint);
            shapeDrawable2.getPaint().set(paint2);

            final Drawable[] layers = {shapeDrawable2, shapeDrawable};
            LayerDrawable layerDrawable1 = new LayerDrawable(layers);
            if ((executor == null) || (updateFuture == null) || (updateTask == null)
                    || (activeBanner == null))
                return;
            // Frames created after endTouch has shut down the executor or cancelled the future are
            // skipped, so a late frame does not overwrite the restored background.
            if (!executor.isShutdown() && !updateFuture.isCancelled()) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        WatermarkActivity.setViewBackground(activeBanner, null, layerDrawable1);
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void startScrollTimer(){
        // A new single-thread executor runs the task every 30 ms with no initial delay; the offset
        // wraps to 0 as soon as it passes 30, so the phases cycle through 1 to 30 and then 0.
        executor = Executors.newSingleThreadScheduledExecutor();
        updateTask = new Runnable() {
            @Override
            public void run() {
                incrementScrollOffset(TextBannerWM.this);
                if(getScrollOffset(TextBannerWM.this) > 30){
                    setScrollOffset(TextBannerWM.this, 0);
                }
                updateBackground(TextBannerWM.this, getScrollOffset(TextBannerWM.this));
            }
        };
        updateFuture = executor.scheduleAtFixedRate(updateTask, 0, 30, TimeUnit.MILLISECONDS);
    }

    /**
     * Builds a plain fill in activeBanner's colour and, on the UI thread, clears both activeBanner
     * and WatermarkActivity.selectedView before giving them the same drawable; selectedView must
     * be non-null.
     */
    public final void resetBackground(){
        final ShapeDrawable shapeDrawable2 = new ShapeDrawable();
        shapeDrawable2.setShape(new RectShape());
        final Paint paint2 = new Paint();
        paint2.setStyle(Paint.Style.FILL);
        paint2.setColor(activeBanner.backgroundColor);

        shapeDrawable2.getPaint().set(paint2);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activeBanner.setBackgroundResource(0);
                WatermarkActivity.selectedView.setBackgroundResource(0);
                activeBanner.setBackground(null);
                WatermarkActivity.selectedView.setBackground(null);
                activeBanner.setBackground(shapeDrawable2);
                WatermarkActivity.selectedView.setBackground(shapeDrawable2);
            }
        });
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        gestureDetector = null;
        executor = null;
        updateTask = null;
        activity = null;
    }

    public static GestureDetector getGestureDetector(TextBannerWM banner) { // getter visible for inner class
        return banner.gestureDetector;
    }

    public static int getScrollOffset(TextBannerWM banner) { // getter
        return banner.scrollOffset;
    }

    public static int setScrollOffset(TextBannerWM banner, int offset) { // setter
        return banner.scrollOffset = offset;
    }

    public static int incrementScrollOffset(TextBannerWM banner) { // increment helper
        // Post-increment: returns the previous offset while the field holds the new one.
        return banner.scrollOffset++;
    }

    /**
     * Static entry points let the anonymous timer and stop tasks act on a given banner.
     */
    public static void updateBackground(TextBannerWM banner, int i) {
        banner.setBackGround(i);
    }

    public static void resetBackgroundOf(TextBannerWM banner) {
        banner.resetBackground();
    }

    /**
     * Stores the height under "bannerSize" in the private preferences file "PLUM"; apply() writes
     * asynchronously, and appContext must come from the first constructor.
     */
    public void saveBannerSize(int bannerSize){
        SharedPreferences pref =  appContext.getSharedPreferences("PLUM", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("bannerSize", bannerSize);
        editor.apply();
    }
}
