/*
 * Draws a text watermark along a circle inside a photo container, lets the user drag, pinch-scale
 * or two-finger-rotate it, and saves its settings when a gesture ends. onDraw builds concentric
 * circle paths from currentSize and the text height, then draws the text, an optional band, a
 * dashed border and extra shadow passes on them. setOnTouchCustomListener sends down,
 * second-finger down, move and up events to beginGesture, beginPinch, handleMove and endGesture.
 * handleMove then picks dragPosition, scaleWithGesture or rotateWithGesture from the mode flags
 * those calls set. Most gesture and layout work acts on the static activeView and on static views
 * of WatermarkActivity, so touchListener sets activeView to the touched view on each down. While a
 * gesture runs, a scheduled executor repaints a marching dashed background until endGesture
 * cancels it.
 */
package com.melrinix.iwatermarkpluslib.graphicsengine;

import res.BoolResources;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.watermark.WatermarkSettings;

import com.melrinix.iwatermarkpluslib.ArcTextWatermarkActivity;
import com.melrinix.iwatermarkpluslib.WatermarkActivity;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.AppConfig;
import watermark.ColorConverter;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WMArcTextView extends TextView {
    public Context context;
    public Paint textPaint;
    public Paint strokePaint;
    public Paint outlinePaint;
    public Paint borderPaint;
    public Paint drawPaint;
    /**
     * Timer state for the marching dashed background. startRotationTimer creates all three,
     * endGesture cancels and clears them, and setBackGround checks them before painting.
     */
    public ScheduledExecutorService rotationExecutor;
    public ScheduledFuture rotationFuture;
    public Runnable rotationTask;
    public Activity hostActivity;

    /**
     * Only this constructor sets up the paints, the gesture detector and the host activity; the
     * two attribute-set constructors just call super. Field initializers, including touchListener,
     * have already run when this body starts, so the listener passed below is not null.
     */
    public WMArcTextView(Context context) {
        super(context);
        // Every newly built view becomes the static activeView, which later gesture and layout
        // code acts on.
        activeView = this;
        // The context must be an Activity; clearHighlight and setBackGround post their work to its
        // UI thread.
        hostActivity = (Activity) context;
        setOnTouchListener(
                touchListener);
        this.context=context;
        gestureDetector  = new GestureDetector(context, new GestureListener(),null,true);
        // Phone-sized resources replace the field defaults of 50 and 550, so baseSize becomes 80
        // and maxTextSize becomes 450.
        if (!context.getResources().getBoolean(BoolResources.is_tablet)) {
            baseSize =80;
            maxTextSize = 450;
        }
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setStyle(Paint.Style.FILL);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Dashes are 15 px on and 20 px off, starting 2 px into the pattern; this paint draws the
        // selection ring in onDraw.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{15, 20}, 2));
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor( Color.GRAY);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Software rendering is set here, and onDraw sets it again before each shadow layer is
        // applied to the text paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public WMArcTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WMArcTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        gestureDetector = null;
        rotationExecutor = null;
        rotationTask=null;
        hostActivity = null;
    }
    public String watermarkType = "arctext";
    /**
     * text serves as the watermark's name. endGesture saves the settings under it when it ends in
     * .iwk4, and every touch handler ignores events while it is empty. arcText is the string
     * actually drawn.
     */
    public String text = "",  author = "", description = "", arcText ="";
    public String fontName = "Actor-Regular";
    public int textSize = 50;
    public int minTextSize = 15;
    /**
     * These mode strings are compared literally. arcMode "0" draws the normal circle and any other
     * value flips it, while shadowMode "0" removes the shadow and "1" or any other value picks a
     * shadow colour pair in onDraw. opacityValue and effectValue are passed to WatermarkActivity
     * alignment calls and saved as horizontal and vertical position.
     */
    public String spacingMode = "0";
    public String arcMode = "0";
    public String shadowMode = "0";
    public String opacityValue = "1";
    public String effectValue = "1";
    public int alpha = 255;
    public int textColor =  Color.rgb(255, 0, 0);
    public int strokeColor = Color.argb(255,0,0, 255);
    /**
     * In onDraw, strokeWidth, outlineWidth and boundaryWidth act only as switches tested with > 0;
     * their sizes do not set any stroke width.
     */
    public int strokeWidth = 0;
    public int outlineColor = Color.argb(0, 186, 186, 186);
    public int outlineWidth = 0;
    public boolean useTranslucentShadow = true;
    public int arcColor = Color.argb(60,0, 0, 255);
    public int boundaryWidth = 0;
    public boolean dirty;
    public String extraInfo = "";
    public int horizontalMode=1;
    public int verticalMode=1;
    public double initialAngle;
    public boolean pinching = false;
    public int rotation = -1;
    public int baseRotation = 0;
    public double percentX = 0;
    public double percentY = 0;
    public int positionX = 10;
    public int positionY = 10;
    public int lastScreenWidth = 0;
    public int lastScreenHeight = 0;
    public int baseSize = 50;
    /**
     * currentSize is the outer radius in pixels that onDraw fits its circles into;
     * scaleWithGesture rewrites it. minSize and maxSize bound the values returned by fitTextSize
     * and fitFontSize.
     */
    public int currentSize = AppConfig.maxArcRadius / 100;
    public int minSize = AppConfig.maxArcRadius / 100;
    public int maxSize = AppConfig.maxArcRadius;
    /**
     * -1 means unset; fitFontSize copies activeView.baseSize into it on its first call.
     */
    public int defaultSize = -1;
    /**
     * offsetX and offsetY are the left and top margins applied during drags. lastTouchX and
     * lastTouchY are the raw screen coordinates of the previous touch event.
     */
    public int offsetX;
    public int offsetY;
    public int lastTouchX;
    public int lastTouchY;
    public int viewWidth;
    public int screenWidth;
    public int viewHeight;
    public int screenHeight;
    public boolean scaleMode = false;
    public boolean rotateMode = false;
    public boolean moveMode = false;
    public int touchCount = 0;
    /**
     * Letter spacing is in ems, as Paint.setLetterSpacing takes it; wideSpacing is used only for
     * fitFontSize's measurement.
     */
    public float letterSpacing =.05F;
    public float wideSpacing  = 2.0F;
    public int maxTextSize = 550;
    /**
     * onDraw resets both from arcMode on every pass: 0 and -3 for normal mode, 90 and 3 for flip
     * mode. setRotation and the canvas rotations read them.
     */
    public int pathOffset = 0;
    public int rotationOffset = -3;
    public String scaleText = "1";
    public int tickCount = 0;
    public Boolean selected = false; //border visible
    @Override
    public void onDraw(Canvas canvas) {
        // The text colour's RGB combined with the separate alpha field; the shadow branches may
        // replace it with alpha 30.
        int clr = Color.argb(alpha, Color.red(textColor),Color.green(textColor),Color.blue(textColor));
        try {
            // A font in the user fonts folder wins over the bundled asset of the same name. If
            // loading throws, the exception is logged and both paints keep whatever typeface they
            // already had.
            File fontfile = new File( Helper.getFontsFolder() +"/" + fontName  + ".ttf");
            Typeface typeFace;
            if (fontfile.exists()) {
                typeFace = Typeface.createFromFile( Helper.getFontsFolder()  + "/" + fontName + ".ttf");
            }
            else {
                typeFace =Typeface.createFromAsset(context.getAssets(),"Fonts/" + fontName + ".ttf");
            }
            if(typeFace != null) {
                textPaint.setTypeface(typeFace);
                strokePaint.setTypeface(typeFace);
            }
        }
        catch (Exception ex){
            Log.d("iWatermark+" , "Font file:"+"Exception "+ ex.getLocalizedMessage().toString());
            Log.d("iWatermark+" , "Font file " + fontName+ ".ttf"+" does not exists");
        }
        textPaint.setColor(clr);
        textPaint.setTextSize(textSize);
        drawPaint= textPaint;
        // Shadow mode "0" removes the shadow. "1" gives a white shadow offset +2,+2, and any other
        // value a black one; with useTranslucentShadow the text alpha drops to 30. Each branch
        // calls invalidate, which schedules another draw pass.
        if( shadowMode.equalsIgnoreCase("0"))
        {
            textPaint.clearShadowLayer();
            this.invalidate();
        }
        else {
            if (shadowMode.equalsIgnoreCase("1")){
                if(useTranslucentShadow) {
                    clr = Color.argb(30, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
                    textPaint.setColor(clr);
                }
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textPaint.setShadowLayer(0.1f, 2, 2, Color.WHITE);
                this.invalidate();
            }
            else {
                if(useTranslucentShadow) {
                    clr = Color.argb(30, Color.red(textColor), Color.green(textColor), Color.blue(textColor));
                    textPaint.setColor(clr);
                }
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textPaint.setShadowLayer(0.1f, 2, 2, Color.BLACK);
                this.invalidate();
            }
        }
        // When the band below is drawn, strokeColor replaces this colour before the path is
        // stroked.
        strokePaint.setColor(outlineColor);
        strokePaint.setTextSize(textSize);

        // strokeHeight is the full text height, and every circle radius is pulled in from
        // currentSize by a share of it. With ascent -40, descent 10 and currentSize 200, normal
        // mode gives a band at radius 175, text at 164.3, the border at 182.1 and the inner disc
        // at 150.
        int strokeHeight = (int)(Math.abs(textPaint.ascent()) + Math.abs(textPaint.descent()));
        Path path = new Path();
        Path outlinePath = new Path();
        Path strokePath = new Path();
        Path borderPath = new Path();
        // The circles are centred in the view.
        int x = getWidth() / 2;
        int y = getHeight() / 2;
        if(spacingMode.equals("0")) {
            textPaint.setLetterSpacing(letterSpacing);
        }
        else {
            textPaint.setLetterSpacing(letterSpacing);
        }
        // In normal mode the clockwise circles draw glyph tops pointing away from the centre. In
        // flip mode the counter-clockwise circles sit at a different share of strokeHeight (2.8
        // instead of 1.4) and turn the glyphs the other way.
        if(arcMode.equals("0")) {
            /*Normal*/
            strokePath.addCircle(x, y, currentSize - strokeHeight/2,Path.Direction.CW);
            path.addCircle(x, y, currentSize - strokeHeight/1.4f ,Path.Direction.CW);
            borderPath.addCircle(x, y, currentSize - strokeHeight/1.4f/2,Path.Direction.CW);
            pathOffset = 0;
            rotationOffset = -3;
            outlinePath.addCircle(x, y, currentSize - strokeHeight,Path.Direction.CW);
        }
        else {
            /*Flip*/
            strokePath.addCircle(x, y, currentSize - strokeHeight / 2, Path.Direction.CW);
            // Counter-clockwise circles reverse the direction text runs along the path.
            path.addCircle(x, y, currentSize - strokeHeight/2.8f,Path.Direction.CCW);
            borderPath.addCircle(x, y, currentSize - (strokeHeight / 2.8f)/2,Path.Direction.CCW);
            pathOffset = 90;
            rotationOffset = 3;
            outlinePath.addCircle(x, y, currentSize  - strokeHeight ,Path.Direction.CCW);
        }
        // The band is stroked as wide as the text is tall, centred half a text height inside the
        // rim, so it sits behind the letters.
        if(strokeWidth > 0) {
                strokePaint.setStrokeWidth(strokeHeight);
                strokePaint.setColor(strokeColor);
                canvas.drawPath(strokePath, strokePaint);
        }
        // With outlineWidth set, the canvas turns by rotationOffset degrees about the centre and
        // the text moves 10 px off its path. The dashed border is drawn only while selected is
        // true, which beginGesture sets and endGesture clears.
        if (outlineWidth > 0){
            canvas.rotate(rotationOffset,this.getWidth()/2,this.getHeight()/2);
            canvas.drawTextOnPath(arcText, path, 0, 10, textPaint);
            if (selected) {
                canvas.drawPath(borderPath, borderPaint);
            }
        }
        else {
            canvas.drawTextOnPath(arcText, path, 0, 0, textPaint);
            if (selected) {
                canvas.drawPath(borderPath, borderPaint);
            }
        }
        // Second text pass: shadow modes "1" and "2" redraw the same text with a shadow offset the
        // opposite way. Mode "1" thus gets white at +2 and black at -2, and mode "2" black at +2
        // and white at -3. Mode "0" leaves drawPaint null and skips the pass.
        drawPaint=null;

        if( shadowMode.equalsIgnoreCase("1")){
            drawPaint= textPaint;
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            drawPaint.setShadowLayer(0.1f,-2,-2, Color.BLACK);
            this.invalidate();
        }
        else if( shadowMode.equalsIgnoreCase("2"))
        {
            drawPaint= textPaint;
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            drawPaint.setShadowLayer(0.2f,-3,-3, Color.WHITE);
            this.invalidate();
        }

        if( drawPaint != null)
        {
            // This rotate adds to the one above, so with outlineWidth set this pass sits at twice
            // rotationOffset.
            if (outlineWidth > 0){
                canvas.rotate(rotationOffset,this.getWidth()/2,this.getHeight()/2);
                canvas.drawTextOnPath(arcText, path, 0, 10, drawPaint);
            }
            else {
                canvas.drawTextOnPath(arcText, path, 0, 0, drawPaint);
            }
        }
            // outlinePaint keeps Paint's default fill style, so this paints a solid arcColor disc
            // of radius currentSize − strokeHeight over what is already drawn.
            if(boundaryWidth > 0)
            {
                outlinePaint.setColor( arcColor);
                canvas.drawPath(outlinePath,outlinePaint);
            }
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets the measured dimension again, so the size TextView computes
        // replaces the square set here.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Clamps the textSize field itself into [minTextSize, maxTextSize], then measures arcText at
     * that size and letterSpacing. currentSize cancels out of the formula, leaving width/6 divided
     * by one percent of AppConfig.maxArcRadius, clamped to [minSize, maxSize]. Text 600 px wide
     * gives 100 before the percent division. If activeView.currentSize is 0, the float 0/0 is NaN,
     * casts to 0 and is raised to minSize.
     */
    public int fitTextSize(){
        Paint textPaint =  this.textPaint;
        if (textSize < minTextSize)
        {
            textSize = minTextSize;
        }
        else {
            if (textSize > maxTextSize)
            {
                textSize = maxTextSize;
            }
        }
        textPaint.setTextSize(textSize);
        textPaint.setLetterSpacing(letterSpacing);
        float netTextWidth=textPaint.measureText(arcText);
        int currentWidth = activeView.currentSize;
        // Radius needed for the text, as a share of the maximum arc radius
        int requiredArcsize = (int) ((float) (int) (currentWidth * netTextWidth) / (currentWidth * 6));
        requiredArcsize = (int)(requiredArcsize/(AppConfig.maxArcRadius * .01));
        if (requiredArcsize < minSize) { requiredArcsize = minSize;}
        if (requiredArcsize > maxSize) { requiredArcsize = maxSize;}
        return requiredArcsize;
    }

    /**
     * Same estimate as fitTextSize but measured with wideSpacing and doubled, and it clamps only
     * its argument, not textSize. The truncation happens before doubling: a width of 610 gives
     * 101.67, then 101, then 202. textPaint is left at this size and spacing until onDraw sets
     * them again.
     */
    public int fitFontSize(int size)
    {
        Paint textPaint =  this.textPaint;
        if (size < minTextSize)
        {
            size = minTextSize;
        }
        else {
            if (size > maxTextSize) {size = maxTextSize;}
        }
        Log.d("MaxArc", "fontsize=" + size);
        textPaint.setTextSize(size);
        textPaint.setLetterSpacing(wideSpacing);
        float netTextWidth=textPaint.measureText(arcText);
        if(defaultSize == -1){
            defaultSize = activeView.baseSize;
        }
        int currentWidth = activeView.currentSize;
        int _ascent = (int) Math.abs(textPaint.ascent());
        int _descent = (int) Math.abs(textPaint.descent());
        // Radius needed for the text, as a share of the maximum arc radius
        int requiredArcsize = (int) ((float) (int) (currentWidth * netTextWidth) / (currentWidth * 6)) * 2;
        requiredArcsize = (int)(requiredArcsize/(AppConfig.maxArcRadius * .01));
        if (requiredArcsize < minSize) { requiredArcsize = minSize;}
        if (requiredArcsize > maxSize) { requiredArcsize = maxSize;}
        return requiredArcsize;
    }

    /**
     * Distance in pixels between the first two pointers, or 0 with fewer than two. Pointers 30 px
     * apart on x and 40 px on y give 50.
     */
    public final float spanOf(MotionEvent event) {
        float span = 0;
        if(event.getPointerCount() >= 2) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            span = (float) Math.sqrt(x * x + y * y);
        }

        return span;
    }
    public float initialSlope = 0;
    public double angle;
    public float initialSpan = 0;
    public float currentSpan = 0;
    public int pinchStartSize = 50;
    public int savedHeight = 0;
    public int savedWidth= 0;
    public int arcSize = 0;
    public GestureDetector gestureDetector;

    /**
     * Receives every event that setOnTouchCustomListener and touchListener pass to
     * gestureDetector.
     */
    public  class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public GestureListener() {}

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap on a named watermark makes activeView the arc text being edited and
            // opens ArcTextWatermarkActivity with extra "edit" = "1". The shared
            // WatermarkActivity.appContext starts the activity.
            if(text.length()==0){
                return super.onDoubleTap(e);
            }
            else {
                WatermarkActivity.currentWatermarkName = text;
                WatermarkActivity.editType = "arctext";
                Intent intent = new Intent(WatermarkActivity.appContext, ArcTextWatermarkActivity.class);
                intent.putExtra("edit", "1");
                WatermarkActivity.arcTextWatermark = activeView;
                WatermarkActivity.appContext.startActivity(intent);
                return super.onDoubleTap(e);
            }
        }
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // A confirmed single tap records the same selection as a double tap but opens no
            // editor; it does not check for empty text.
            WatermarkActivity.currentWatermarkName = text;
            WatermarkActivity.editType = "arctext";
            WatermarkActivity.arcTextWatermark = activeView;
            return super.onSingleTapConfirmed(event);
        }
    }
    /**
     * Move events counted while handleMove waits to choose between scaling and rotating.
     */
    public double currentWaitCount=0;
    /**
     * Restores content, position and gesture fields. Its stroke and outline values (alpha 128,
     * widths 128) differ from the field initializers and switch on both the band and the offset
     * text drawing. Modes, arcColor, currentSize and the size limits keep their values.
     */
    public void resetState(){
        offsetX = 0;
        offsetY = 0;
        lastTouchX = 0;
        lastTouchY = 0;
        viewWidth = 0;
        screenWidth = 0;
        viewHeight = 0;
        screenHeight = 0;
        scaleMode = false;
        moveMode = false;
        rotateMode = false;
        initialSlope = 0;
        initialSpan = 0;
        currentSpan = 0;
        arcSize = 0;
        text="";
        description ="";
        arcText = "";
        extraInfo = "";
        fontName = "Actor-Regular";
        textSize = 50;
        alpha =255;
        textColor =  Color.rgb(255, 0, 0);
        strokeColor = Color.argb(128, 255, 255, 255);
        strokeWidth = 128;
        outlineColor = Color.argb(128,186,186, 186);
        outlineWidth = 128;
        baseRotation = 0;
        positionX = 10;
        positionY = 10;
        defaultSize = -1;
    }
    public final void startRotationTimer()
    {
        // Each gesture start creates a new executor and stops any previous one. endGesture
        // cancels the task.
        if (rotationExecutor != null) {
            rotationExecutor.shutdownNow();
        }
        rotationExecutor = Executors.newSingleThreadScheduledExecutor();
        // The task runs on the executor thread every 30 ms. The counter goes 1 through 30, wraps
        // to 0 on the next tick, and becomes the dash phase, so the dashes shift 1 px per tick.
        rotationTask = new Runnable() {
            @Override
            public void run() {
                incrementTickCount(WMArcTextView.this);
                if(getTickCount(WMArcTextView.this)>30){ setTickCount(WMArcTextView.this,0);}
                applyDashBackground(WMArcTextView.this,getTickCount(WMArcTextView.this));
            }
        };
        rotationFuture = rotationExecutor
                .scheduleAtFixedRate(rotationTask, 0, 30, TimeUnit.MILLISECONDS);
    }

    public static int getTickCount(WMArcTextView _instance){
        return _instance.tickCount;
    }
    public static int setTickCount(WMArcTextView _instance,int value){
        return  _instance.tickCount= value;
    }
    /**
     * Post-increment, so the value returned is the count before the increment.
     */
    public static int incrementTickCount(WMArcTextView _instance){
        return  _instance.tickCount++;
    }
    public static void applyDashBackground(WMArcTextView _instance,int state){
        _instance.setBackGround(state);
    }
    /**
     * Moves whichever view is active by the given delta, not the view the call is made through.
     */
    public static void moveActive(int moveX,int moveY) {
        activeView.offsetPosition(moveX,moveY);
    }
    public static void clearBackground(WMArcTextView instance) {
        instance.clearHighlight();
    }
    /**
     * Starts a one-finger drag. It turns on the animated border and ring and records the starting
     * raw touch point. It also stores the container and active view sizes that the margin maths in
     * dragPosition needs.
     */
    public final void beginGesture(MotionEvent event) {
        startRotationTimer();
        selected = true;
        activeView.invalidate();
        moveMode = true;
        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
        screenWidth = WatermarkActivity.photoContainer.getWidth();
        viewWidth = ((WMArcTextView) activeView).getWidth();
        screenHeight = WatermarkActivity.photoContainer.getHeight();
        viewHeight = ((WMArcTextView) activeView).getHeight();
    }

    /**
     * Ends any gesture, including when a second finger lifts. The cancel task is queued before
     * shutdown, and shutdown still runs queued work, so the future is cancelled and the background
     * cleared on the executor thread. The field is nulled at once, and setBackGround checks for
     * that null and stops painting.
     */
    public final void endGesture(MotionEvent event) {
        if (rotationExecutor != null) {
            rotationExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    rotationFuture.cancel(true);
                    rotationFuture = null;
                    rotationTask = null;
                    WMArcTextView.clearBackground(WMArcTextView.this);
                }
            });
            rotationExecutor.shutdown();
            rotationExecutor = null;
        }
        clearHighlight();
        selected = false;
        activeView.invalidate();
        pinching = false;
        currentWaitCount = 0;
        if(scaleMode) {
            arcSize =0;
        }
        // Keeps the rotation from this gesture as the base the next rotation adds to.
        if(rotateMode) {
            baseRotation = rotation;
            angle =0;
        }
        updateXPercent();
        updateYPercent();
        // lastIndexOf returns -1 when there is no dot, so the whole name is compared. Only names
        // ending in .iwk4 (any case) are written, under the app's watermark folder.
        String ext = text.substring(text.lastIndexOf('.') + 1);
        if (ext.equalsIgnoreCase("iwk4")){
            WatermarkSettings waterMarkSettings = new WatermarkSettings();
            setTextWatermarkData(waterMarkSettings);
             waterMarkSettings.saveToFile(Helper.getWmpFolder(WatermarkActivity.appContext) + "/" + text);
    }

        moveMode = false;
        scaleMode =false;
        rotateMode = false;
    }
    /**
     * Stores the left position as a percentage of the container width: 270 px in a 1080 px
     * container gives 25. Positions of 0 or less store 0. A positive position in a zero-width
     * container gives Infinity rather than an exception.
     */
    public final void updateXPercent(){
        horizontalMode = 0;
        int _positionX = positionX;
        if (_positionX > 0) {
            double d1;
            double d2;
            d1 = (double) _positionX;
            d2 = (double) WatermarkActivity.photoContainer.getWidth();
            percentX = (d1 * 100) / d2;
            lastScreenWidth = WatermarkActivity.photoContainer.getWidth();
        }
        else {
            lastScreenWidth = WatermarkActivity.photoContainer.getWidth();
            percentX = 0;
        }
    }
    /**
     * Same as updateXPercent for the vertical axis; the position is multiplied by 100 as an int
     * before the division.
     */
    public final void updateYPercent(){
        verticalMode = 0;
        int _positionY = positionY;
        if (_positionY > 0) {
            double d1;
            double d2;
            d1 = (double) (_positionY * 100);
            d2 = (double) WatermarkActivity.photoContainer.getHeight();
            percentY = (d1 / d2);
            lastScreenHeight = WatermarkActivity.photoContainer.getHeight();
        }
        else {
            percentY = 0;
            lastScreenHeight = WatermarkActivity.photoContainer.getHeight();
        }
    }
    public final void handleMove(MotionEvent event) {
        try {
            // pinching is true from beginPinch until a mode is chosen. For example, a span that
            // grows from 200 to 260 is a 30% change. An angle that moves from 20 to 22 degrees is
            // a 10% change, so scaling wins.
            if (pinching) {
                float span = spanOf(event);
                computeAngle( event);
                // beginPinch leaves initialAngle at 0, so the first move's angle becomes the
                // reference instead.
                if (initialAngle < 1) {
                    initialAngle = Math.abs(angle);
                }
                float dSpan = Math.abs(span - initialSpan);
                double dAng = Math.abs(Math.abs(angle) - Math.abs(initialAngle));
                // After 15 move events, decide whether the pinch scales or rotates
                if (currentWaitCount == 15) {
                    double spanPercent = dSpan/ initialSpan * 100;
                    double angPercent = dAng /Math.abs(initialAngle) * 100;
                    currentWaitCount = 0;
                    if (spanPercent > angPercent) {
                        pinching = false;
                        scaleMode = true;
                        rotateMode = false;
                        currentWaitCount = 0;
                    } else {
                        if (angPercent > spanPercent) {
                            pinching = false;
                            scaleMode = false;
                            rotateMode = true;
                            currentWaitCount = 0;
                            // Rotation is overridden back to scaling when the span percent exceeds
                            // twice the raw angle change.
                            if (spanPercent > Math.abs(dAng * 2)) {
                                scaleMode = true;
                                rotateMode = false;
                            }
                        } else {  currentWaitCount = 0;
                        }
                    }
                } else {
                    currentWaitCount++;
                }
            }
            // beginPinch clears moveMode, so a two-finger gesture never drags. Any exception from
            // a move is printed and the event dropped.
            if(moveMode) {
                dragPosition( event);
            }
            else if (scaleMode) {
                scaleWithGesture(event);
            }
            else if (rotateMode) {
                rotateWithGesture(event);
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Starts a two-finger gesture in undecided mode; handleMove picks scale or rotate later.
     * Scaling grows from the baseSize held at this moment.
     */
    public final void beginPinch(MotionEvent event) {
        currentWaitCount = 0;
        pinching = true;
        initialSpan = spanOf(event);
        pinchStartSize = baseSize;
        lastTouchX = (int) event.getRawX();
        lastTouchY = (int) event.getRawY();
        screenWidth = WatermarkActivity.photoContainer.getWidth();
        viewWidth = ((WMArcTextView) activeView).getWidth();
        screenHeight = WatermarkActivity.photoContainer.getHeight();
        viewHeight = ((WMArcTextView) activeView).getHeight();
        // The bitwise AND is 0 when either saved value is 0, so the view size is captured on the
        // first pinch.
        if ((savedHeight & savedWidth) <= 0) {
            savedHeight = ((WMArcTextView) activeView).getHeight();
            savedWidth = ((WMArcTextView) activeView).getWidth();
        }
        scaleMode = false;
        rotateMode = false;
        moveMode = false;
        // Slope of the line from finger 0 to finger 1; vertical alignment divides by zero and
        // gives an infinite float. computeAngle compares the current slope with this same slope
        // here, so angle starts at 0.
        initialSlope = ((event.getY(1) - event.getY(0)) / (event.getX(1) - event.getX(0)));
        computeAngle(event);
        initialAngle = angle;
    }

    /**
     * Places activeView at positionX and positionY inside previewImage, with right and bottom
     * margins filling the rest. A 400 px view at x 100 in a 1080 px image gets a right margin of
     * 580.
     */
    public void setPosition(){
        screenWidth = WatermarkActivity.previewImage.getWidth();
        viewWidth = (activeView).getWidth();
        // Before the view is laid out its width is 0. A one-time pre-draw listener then re-runs
        // alignment and positioning through WatermarkActivity, and this call does nothing more.
        if(viewWidth==0) {
            // The listener is removed from the observer of the view it was added to, which
            // the lookup below may replace.
            final View observed = activeView;
            activeView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // text is this view's name; if another view has become active, the
                            // view with this name is looked up and made active again.
                            if(!text.equalsIgnoreCase(activeView.text)) {
                                activeView = WatermarkActivity.arcTextWatermark = WatermarkActivity.findArcText(text);
                            }
                            WatermarkActivity.alignElement(watermarkType, (opacityValue));
                            WatermarkActivity.applyPosition(watermarkType, (effectValue));
                            observed.getViewTreeObserver().removeOnPreDrawListener(this);
                            // Returning false cancels the current draw pass, so the view is not
                            // shown until the repositioned layout is drawn.
                            return false;
                        }
                    });
        }
        if(viewWidth==0){return;}
        screenHeight = WatermarkActivity.previewImage.getHeight();
        viewHeight = activeView.getHeight();
        offsetX = positionX;
        offsetY = positionY;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
        layoutParams.setMargins(positionX, positionY, screenWidth-(viewWidth+positionX), screenHeight-(viewHeight+positionY));
        layoutParams.width=viewWidth;
        layoutParams.height=viewHeight;
        activeView.setLayoutParams(layoutParams);
    }

    /**
     * Moves by a delta instead of a touch point; lt > lastTouchX is the same as left > 0. Deltas
     * under 7 px on both axes leave the offsets unchanged, but lastTouch still advances by them.
     */
    public void offsetPosition(int left, int top) {
        int lt = lastTouchX + left;
        int tp = lastTouchY + top;
        if ((Math.abs(left)>=7) || (Math.abs(top)>=7)) {
            offsetX = offsetX + left;
            offsetY = offsetY + top;
        }
        positionX=offsetX;
        positionY=offsetY;
        Log .d("offsetx", "" +positionX);
        Log.d("offsety","" +positionY);
        Rect boundsRect = new Rect();
        activeView.getGlobalVisibleRect(boundsRect);
        int sx = boundsRect.left;
        int sy = boundsRect.top;
        int pivotX = (int) activeView.getPivotX();
        int pivotY = (int) activeView.getPivotY();
        int oldWidth = WatermarkActivity.photoContainer.getWidth();
        int oldHeight = WatermarkActivity.photoContainer.getHeight();
        // The pivot is the view centre unless one was set. Moving right, the centre may not pass
        // the container's right edge. Moving left, once the view's visible rect or centre leaves
        // the left edge, the offset snaps to -pivotX, putting the centre on that edge.
        if (lt>lastTouchX) {
            if (positionX +pivotX > oldWidth){offsetX = oldWidth - pivotX;}
        } else if (lt < lastTouchX) {
            if ((sx < 0) || (positionX+pivotX < 0)){ offsetX = -pivotX;}
        }
        if (tp>lastTouchY){
            if (positionY+pivotY > oldHeight){offsetY = oldHeight - pivotY;}
        }else if (tp<lastTouchY) {
            if ((sy < 0) || (positionY+pivotY < 0)){offsetY = -pivotY;}
        }
        positionX=offsetX;
        positionY=offsetY;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
        layoutParams.setMargins(offsetX, offsetY, screenWidth-(viewWidth + offsetX), screenHeight-(viewHeight + offsetY));
        layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        (activeView).setLayoutParams(layoutParams);
        lastTouchX = lt;
        lastTouchY = tp;
        activeView.invalidate();
    }
    /**
     * Moves by the raw finger travel since the last event. An event under 7 px on both axes is
     * dropped while lastTouch still advances to it, so very slow drags do not move the view.
     */
    public final void dragPosition(MotionEvent event){
        int x = (int) event.getRawX() - lastTouchX;
        int y = (int) event.getRawY() - lastTouchY;
        if ((Math.abs(x)>=7) || (Math.abs(y)>=7)){
            offsetX = offsetX + x;
            offsetY = offsetY + y;
        }
        positionX=offsetX;
        positionY=offsetY;
        Rect boundsRect = new Rect();
        activeView.getGlobalVisibleRect(boundsRect);
        int sx = boundsRect.left;
        int sy = boundsRect.top;
        int pivotX = (int) activeView.getPivotX();
        int pivotY = (int) activeView.getPivotY();
        int oldWidth = WatermarkActivity.photoContainer.getWidth();
        int oldHeight = WatermarkActivity.photoContainer.getHeight();
        // Same edge rules as offsetPosition, with direction taken from the raw event against the
        // previous touch. positionX and positionY were set before these limits were applied.
        if (event.getRawX()>lastTouchX) {
            if (positionX +pivotX > oldWidth){offsetX = oldWidth - pivotX;}

        } else if (event.getRawX()<lastTouchX) {
            if ((sx < 0) || (positionX+pivotX < 0)){ offsetX = -pivotX;}

        }
        if (event.getRawY()>lastTouchY){
            if (positionY+pivotY > oldHeight){offsetY = oldHeight - pivotY;}
        }else if (event.getRawY()<lastTouchY) {
            if ((sy < 0) || (positionY+pivotY < 0)){offsetY = -pivotY;}
        }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
            layoutParams.setMargins(offsetX, offsetY, screenWidth-(viewWidth + offsetX), screenHeight-(viewHeight + offsetY));
            layoutParams.gravity = Gravity.TOP|Gravity.LEFT;
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            activeView.setLayoutParams(layoutParams);
            lastTouchX = (int) event.getRawX();
            lastTouchY = (int) event.getRawY();
    }
    /**
     * Ignores every action while text is empty. A second finger lifting ends the whole gesture,
     * not just the pinch. Every event, handled or not, also goes to gestureDetector.
     */
    public void setOnTouchCustomListener(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:{
                if (text.length() == 0) { break; }else {this.beginGesture(event);}
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (text.length() == 0) { break;} else {this.beginPinch(event);}
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                     if (text.length() == 0) { break;}else {this.handleMove(event);}
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                if (text.length() == 0) { break;}else {this.endGesture(event);}
                break;
            }
            case MotionEvent.ACTION_OUTSIDE: {
                if (text.length() == 0) { break;}else {this.endGesture(event);}
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (text.length() == 0) { break;}else {this.endGesture(event);}
                break;
            }
        }
        gestureDetector.onTouchEvent(event);
    }
    /**
     * Rotation is the base from earlier gestures plus the current angle, wrapped by 360: base 170
     * plus 30 gives 200, stored as -160.
     */
    public final void rotateWithGesture(MotionEvent event) {
        computeAngle(event);
        rotation =(int) (baseRotation + angle);
        if (rotation>180){ rotation =(int) (rotation-180 - 180.0f);}
        else if (rotation<-180){rotation=(int) (rotation+180+180.0f);}
        activeView.setRotation(rotation);
        activeView.invalidate();
    }
    /**
     * Spans of 18 px or less are ignored. The size is capped at half the screen width, then
     * arcSize is held between 10% and 100% of AppConfig.maxArcRadius. baseSize takes the size
     * before that percent clamp.
     */
    public final void scaleWithGesture(MotionEvent event){
        float span = spanOf(event);
        currentSpan = span;
        int _arsc = 0;
        if (currentSpan > 18) {
            float scFact = currentSpan / initialSpan;
            // 30 × (current span / initial span) − 30 is the growth in pixels. A span going from
            // 200 to 300 gives 45 − 30 = +15. The growth is added to the size the pinch started
            // with, so holding the fingers still at 1.5× keeps the size at that size + 15.
            float factor = 30 * scFact;
            if (pinchStartSize + ((int) factor - 30) > (WatermarkActivity.screenWidth / 2)) {
                _arsc = WatermarkActivity.screenWidth / 2;
            } else {
                _arsc = (pinchStartSize + ((int) factor - 30));
            }
            arcSize = _arsc;
            double _size = _arsc;
            double _ascPercent = (_size / AppConfig.maxArcRadius) * 100;
            // Keep the radius between 10% and 100% of the maximum allowed radius
            if (_ascPercent < 10) {
                arcSize = AppConfig.maxArcRadius * 10 / 100;
            }
            if (_ascPercent > 100) {
                arcSize = AppConfig.maxArcRadius;
            }
            baseSize = (int) _size;
            activeView.currentSize = arcSize;
            // The diameter is capped at the screen width and currentSize becomes half of it. From
            // a start of 200 and a 1.5× span, the size becomes 215, the view becomes 430 px square
            // and currentSize becomes 215.
            if (arcSize >= 15) {
                int width = arcSize * 2;
                int height = arcSize * 2;
                int maxWidth = WatermarkActivity.screenWidth;
                if (width > maxWidth) {
                    width = maxWidth;
                }
                if (height > maxWidth) {
                    height = maxWidth;
                }
                if (height > width) {
                    width = height;
                }
                activeView.currentSize = width / 2;
                int marginRight = width > maxWidth ? maxWidth - savedWidth : 0;
                int marginBottom = width > maxWidth ? maxWidth - savedHeight : 0;
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
                layoutParams.setMargins(offsetX, offsetY, marginRight, marginBottom);
                layoutParams.width = width;
                layoutParams.height = width;
                activeView.setLayoutParams(layoutParams);

                 activeView.setPadding(5,5,5,5);
                try {
                    Thread.sleep(70);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                activeView.invalidate();
            }
        }
    }
    public final void computeAngle(MotionEvent event)
    {
        if(event.getPointerCount() >= 2) {
            float currentSlope = ((event.getY(1) - event.getY(0)) / (event.getX(1) - event.getX(0)));
            // Angle between the two slopes, doubled, in degrees
            this.angle = (float) (Math.atan((currentSlope - initialSlope) / (initialSlope * currentSlope + 1)) * 114.59155902616465);
        }
    }

    /**
     * Posted to the UI thread because endGesture's executor task calls this off the main thread.
     * Both the active view and WatermarkActivity.selectedView lose their backgrounds.
     */
    public final void clearHighlight(){
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activeView.setBackgroundResource(0);
                WatermarkActivity.selectedView.setBackgroundResource(0);
                activeView.setBackground(null);
                WatermarkActivity.selectedView.setBackground(null);
            }
        });
    }
    /**
     * Runs on the executor thread each tick, with the offset as the dash phase of a 15 on, 30 off
     * light grey outline. It paints nothing once endGesture has nulled, shut down or cancelled the
     * timer state. This keeps a late tick from restoring the border after clearHighlight.
     */
    private void setBackGround(int offset){
        try {
            ShapeDrawable shapedrawable = new ShapeDrawable();
            shapedrawable.setShape(new RectShape());
            Paint mPaint = new Paint();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.LTGRAY);
            mPaint.setStrokeWidth(10);
            float[] intervals = new float[]{15.0f, 30.0f};
            DashPathEffect dashPathEffect = new DashPathEffect(intervals, (float) offset);
            mPaint.setPathEffect(dashPathEffect);
            Paint paint = shapedrawable.getPaint();
            paint.set(mPaint);
            if (rotationExecutor == null || rotationFuture == null || rotationTask == null)
            return;
            else {
                if (activeView == null){
                    return;
                }
            }
            if (rotationExecutor.isShutdown() || rotationFuture.isCancelled()){return;}
            hostActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activeView.setBackground(shapedrawable);
                }
            });
        }catch (Exception e)
        {e.printStackTrace();
        }
    }
    /**
     * Applies the saved rotation to the active view. With outlineWidth set, pathOffset and 3 more
     * degrees are added, so base 10 in flip mode gives 103.
     */
    public void setRotation(){
        if (outlineWidth > 0) {
            activeView.setRotation(baseRotation + pathOffset + 3);
        }
        else {
            activeView.setRotation(baseRotation);
        }
    }
    public static WMArcTextView activeView;
    public static GestureDetector getGestureDetector(WMArcTextView view) {
        return view.gestureDetector;
    }

    /**
     * On a down with a name, the touched view becomes selectedView and activeView, and false is
     * returned. The view's own onTouchEvent then handles that event, and the detector is not fed
     * from here. Every other event, and a down with empty text, goes to the detector and is
     * consumed.
     */
    public View.OnTouchListener touchListener = new OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
              int action = event.getAction();
              switch (action & MotionEvent.ACTION_MASK) {
                  case MotionEvent.ACTION_DOWN:{
                      if (text.length() == 0) { break;}else {
                          WatermarkActivity.selectedView = v;
                          WMArcTextView.activeView =((WMArcTextView) v);
                          return false;
                      }
                  }
              }
                  getGestureDetector(WMArcTextView.this).onTouchEvent(event);
                  return true;
              }
    };
    /**
     * Copies this view's state into the settings as strings. strokeColor fills the background,
     * border and backdrop colours, outlineColor the drop shadow, and arcColor the inner circle. A
     * new UUID is assigned only when the settings have no id, and an empty font name is saved as
     * "Default".
     */
    public void setTextWatermarkData(WatermarkSettings waterMarkSettings) {
                    waterMarkSettings.setText( this.watermarkType);
                    waterMarkSettings.setArcTextRadius(""+this.baseSize);
                    waterMarkSettings.setEmbeddedHtmlSummary(this.author);

                    waterMarkSettings.setUtf8Text(this.arcText);
                    waterMarkSettings.setItemName(this.description);
                    if (waterMarkSettings.getWatermarkId().isEmpty()) { waterMarkSettings.setWatermarkId(UUID.randomUUID().toString());}
                    if (this.fontName.isEmpty()) { waterMarkSettings.setTextFontName("Default");}else {waterMarkSettings.setTextFontName(this.fontName);}
                try {
                    // Appends " V " and the installed version name to the software field; if the
                    // package lookup fails, the field is left as it was.
                    PackageManager manager = WatermarkActivity.appContext.getPackageManager();
                    PackageInfo info = manager.getPackageInfo(
                            WatermarkActivity.appContext.getPackageName(), 0);

                    String software = info.versionName;
                    waterMarkSettings.setSoftware(waterMarkSettings.getSoftware() + " V "+software);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                    waterMarkSettings.setOffsetX(  ""+this.positionX );
                    waterMarkSettings.setOffsetY(  ""+this.positionY);
            waterMarkSettings.setArcEttext(this.extraInfo);
            waterMarkSettings.setPercentX(""+this.percentX);
            waterMarkSettings.setPercentY(""+this.percentY);
            waterMarkSettings.setFixedPositionX( ""+ this.horizontalMode );
            waterMarkSettings.setFixedPositionY( ""+this.verticalMode );
            waterMarkSettings.setOnScreenPhotoWidth(""+this.lastScreenWidth);

            waterMarkSettings.setOnScreenPhotoHeight(""+this.lastScreenHeight);

            waterMarkSettings.setTextFontSize(""+this.textSize );
            waterMarkSettings.setTextSizeMetrics(this.scaleText);

            waterMarkSettings.setOpacity( ColorConverter.formatOpacity(this.alpha));
            // The foreground colour is set through the class rather than through this settings
            // instance.
            WatermarkSettings.setForegroundColor(ColorConverter.colorToRgbaString(this.textColor));
            waterMarkSettings.setBackgroundColor(ColorConverter.colorToRgbaString(this.strokeColor));
            waterMarkSettings.setBorderColor(ColorConverter.colorToRgbaString(this.strokeColor));

            waterMarkSettings.setDropshadowColor(ColorConverter.colorToRgbaString(this.outlineColor));
            waterMarkSettings.setBackDropColor(ColorConverter.colorToRgbaString(this.strokeColor));
            waterMarkSettings.setInnerCircleColor(ColorConverter.colorToRgbaString(this.arcColor));

            // The rotation is saved after ColorConverter.invertAngle, not as the raw baseRotation.
            waterMarkSettings.setRotation( ColorConverter.invertAngle(this.baseRotation));

            // The mode strings are saved as they stand: spacingMode as auto radius, arcMode as
            // flip, shadowMode as effect, and opacityValue and effectValue as the two positions.
            waterMarkSettings.setAutoRadius( this.spacingMode);
            waterMarkSettings.setCharSpacing(""+this.letterSpacing);
            waterMarkSettings.setFlipText(this.arcMode);
            waterMarkSettings.setTextEffect(this.shadowMode);
            waterMarkSettings.setHorizontalPosition(this.opacityValue);

            waterMarkSettings.setVerticalPosition(this.effectValue);
            waterMarkSettings.setIsTransparent(""+this.useTranslucentShadow);
    }
}
