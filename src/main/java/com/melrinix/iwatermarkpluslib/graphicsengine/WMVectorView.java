/*
 * An ImageView that shows one vector watermark over the photo preview and lets the user drag it
 * with one finger, and pinch-scale or twist-rotate it with two. Touch events go from
 * setOnTouchCustomListener to onActionDown, onPointerDown, onActionMove and onPointerUp. These
 * change the layout margins, size and transformMatrix of the view held in the static currentView,
 * while a scheduled ticker animates a dashed border during the gesture. Releasing a finger commits
 * the new scale or angle, turns the position into percentages of the photo container and writes
 * the watermark settings into a WatermarkPlist file. State is shared with WatermarkActivity
 * through its static fields such as selectedView, vectorWatermark, previewImage and
 * photoContainer.
 */
package com.melrinix.iwatermarkpluslib.graphicsengine;

import app.drawable.StringIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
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
import android.widget.ImageView;
import android.widget.Toast;

import app.watermark.WatermarkPlist;

import com.melrinix.iwatermarkpluslib.VectorWatermarkActivity;
import com.melrinix.iwatermarkpluslib.WatermarkActivity;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.ColorConverter;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WMVectorView extends ImageView {
    /**
     * The view that the gesture and layout code acts on. It is static, so all instances share it
     * and the last view constructed, touched or tapped wins; most methods below change currentView
     * rather than this.
     */
    public static WMVectorView currentView;

    /**
     * Rotation applied to the image in onDraw; it is rebuilt with setRotate around the view's
     * pivot whenever the angle changes.
     */
    public Matrix transformMatrix = new Matrix();
    public Activity hostActivity;
    public Context hostContext;
    public interface WMMeasureListener {
    }
    public GestureDetector gestureDetector;
    public View.OnTouchListener touchListener;

    public WMVectorView(Context context) {
        super(context);
        // On ACTION_DOWN over a view that has a file, marks it as the selected and current view
        // and returns false, so the event stays unconsumed. Every other event, and every event on
        // a view without a file, goes to the gesture detector and is consumed.
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION DOWN
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN || fileName.length() == 0) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }

                WatermarkActivity.selectedView = view;
                currentView = (WMVectorView)view;
                return false;
            }
        };

        // Each newly built view becomes the current one at once.
        currentView = this;
        this.hostActivity = (Activity)context;
        this.setOnTouchListener(touchListener);
        this.hostContext = context;
        this.viewWidth = currentView.getWidth();
        this.viewHeight = currentView.getHeight();
        gestureDetector = new GestureDetector(context, new WMVectorGestureListener(), null, true);
    }

    public WMVectorView(Context context, AttributeSet set) {
        super(context, set);
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION DOWN
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN || fileName.length() == 0) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }
                WatermarkActivity.selectedView = view;
                currentView = (WMVectorView)view;
                return false;
            }
        };

    }

    public WMVectorView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // ACTION DOWN
                if ((motionEvent.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN || fileName.length() == 0) {
                    gestureDetector.onTouchEvent(motionEvent);
                    return true;
                }

                WatermarkActivity.selectedView = view;
                currentView = (WMVectorView)view;
                return false;
            }
        };

    }

    /**
     * Drops the references to the matrix, detector, ticker and host activity when the object is
     * finalized.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        this.transformMatrix = null;
        this.gestureDetector = null;
        this.scheduler = null;
        this.updateTask = null;
        this.hostActivity = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The matrix is concatenated between save and restore, so the rotation applies only to the
        // image drawn by super.onDraw. The background, including the dashed border, is drawn by
        // View before onDraw and stays unrotated.
        canvas.save();
        canvas.concat(this.transformMatrix);
        super.onDraw(canvas);
        canvas.restore();
    }

    public void setONWMMeasureListener(WMMeasureListener wmMeasureListener) {
    }

    public Runnable updateTask;
    /**
     * Executor that drives the border ticker; null when no ticker runs, which startTicker and
     * onPointerUp both check.
     */
    public ScheduledExecutorService scheduler;
    public ScheduledFuture scheduledTask;
    /**
     * Dash phase for the animated border; it counts up to 30 and then wraps to 0.
     */
    public int tickCount = 0;
    /**
     * Starts the moving dashed border shown while the watermark is handled. Every 30 ms, on a
     * single background thread, each tick advances tickCount and rebuilds the border with that
     * phase; onPointerUp stops it.
     */
    public final void startTicker() {

        // setup task
        updateTask = new Runnable() {
            @Override
            public void run() {
                tickCount++;
                if( tickCount > 30 ){
                    tickCount = 0;
                }
                setBackGround(tickCount);
            }
        };

        // start running task with ticker, every 30 ms without delay
        if( scheduler != null ) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduledTask = scheduler.scheduleAtFixedRate( updateTask , 0 , 30, TimeUnit.MILLISECONDS);
    }

    /**
     * Posts to the UI thread, since calls can arrive from the ticker thread. Removes the border
     * from both the current and the selected view, which may be different objects.
     */
    public final void clearBackground() {
        this.hostActivity.runOnUiThread(new Runnable() {
            public void run() {
                Log.d("WMARC", "remove");
                currentView.setBackgroundResource(0);
                WatermarkActivity.selectedView.setBackgroundResource(0);
                currentView.setBackground(null);
                WatermarkActivity.selectedView.setBackground(null);
            }
        });
    }

    /**
     * Runs on the ticker thread. Builds a new rectangle drawable with a 10 px dark grey stroke
     * dashed as 15 on, 30 off. The phase passed in, 0 to 30, shifts the dashes along the edge, so
     * successive ticks make the border appear to move.
     */
    private void setBackGround( int phase) {

        try {
            final ShapeDrawable shape = new ShapeDrawable();
            shape.setShape(new RectShape());
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            paint.setStrokeWidth(10f);
            paint.setPathEffect(new DashPathEffect(new float[]{15, 30}, phase) );
            // set copies the configured paint's settings into the drawable's own paint.
            shape.getPaint().set(paint);
            // Views may only be changed on the UI thread.
            hostActivity.runOnUiThread(new Runnable() {
                public void run() {
                    currentView.setBackground(shape);

                    if( WatermarkActivity.selectedView != null ) {
                        WatermarkActivity.selectedView.setBackground(shape);
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();

        }


    }

    /**
     * Set brush size value
     *
     * @param brushSize
     */
    public void setbrushSizeValue(int brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * Return brush size value
     *
     * @return
     */
    public int getbrushSizeValue() {
        return this.brushSize;
    }

    public String htmlSummary = "";
    public String watermarkName = "";

    /**
     * dragX and dragY are the view's left and top margins in the container. touchDownX and
     * touchDownY hold the last raw touch position, updated after each move, so every move is
     * measured from the previous one.
     */
    public boolean dragging = false;
    public int dragX = 0;
    public int dragY = 0;
    public int touchDownX = 0;
    public int touchDownY = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int containerWidth = 0;
    public int containerHeight = 0;

    /**
     * Two-finger state. scaling means two fingers are down and the gesture is not yet classified;
     * pinching or twisting is set once onActionMove decides.
     */
    public boolean pinching = false;
    public boolean twisting = false;
    public float initialSlope = 0;

    public float initialDistance = 0;
    public double initialAngle;
    public float currentDistance = 0;
    /**
     * Counts move events while scaling; classification happens when it reaches 15.
     */
    public double gestureTicks;
    public double rotationDelta = 0;
    /**
     * Angle in degrees the view is shown at during a twist, wrapped to -180..180 and possibly
     * snapped; onPointerUp copies it into rotation.
     */
    public int snappedAngle = -1;
    /**
     * Scale in percent produced by scaleView during a pinch. It becomes scaleSize on release and
     * is then set to 0.
     */
    public int scalePercent = 75;

    /**
     * Size that the scale percentages are applied to; taken from baseWidth and baseHeight on the
     * first pinch.
     */
    public int originalWidth = 0;
    public int originalHeight = 0;


    /**
     * Set the position along the screen
     */
    public void setPosition() {
        // Applies offsetX and offsetY as the current view's margins inside the preview image. The
        // rest of the container width and height goes to the right and bottom margins, so the view
        // keeps its measured size. Example: a container 1000 wide, a view 200 wide and offsetX 100
        // give a left margin of 100 and a right margin of 700.
        try {
            containerWidth = WatermarkActivity.previewImage.getWidth();
            viewWidth = currentView.getWidth();
            // A width of 0 means layout has not run yet. Position and rotation are then deferred
            // to a one-shot pre-draw listener, and the method returns at the second check.
            if( viewWidth == 0 ) {
                // view not measured yet, apply rotation and position before it is drawn
                // The listener is removed from the observer of the view it was added to, which
                // the lookup below may replace.
                final View observed = currentView;
                ViewTreeObserver vto = currentView
                    .getViewTreeObserver();
                vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // fileName here belongs to the view setPosition was called on. If the
                        // static current view changed meanwhile, the matching view is looked up by
                        // that name and made the vector watermark before rotation and alignment
                        // are applied.
                        if(!fileName.equalsIgnoreCase(currentView.fileName)){
                            currentView=WatermarkActivity.findVector(fileName);
                            WatermarkActivity.vectorWatermark=currentView;
                        }
                        WatermarkActivity.vectorWatermark.transformMatrix.setRotate(WatermarkActivity.vectorWatermark.rotation, currentView.getPivotX(), currentView.getPivotY());
                        WatermarkActivity.vectorWatermark.invalidate();
                        WatermarkActivity.alignElement(watermarkType,horizontalPosition);
                        WatermarkActivity.applyPosition(watermarkType,verticalPosition);
                        observed.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels the current draw pass, so the frame is drawn
                        // again with the new rotation and position; the listener has already
                        // removed itself, so this runs once.
                        return false;
                    }
                });
            }

            if( viewWidth == 0 ) {
                return;
            }

            containerHeight = WatermarkActivity.previewImage.getHeight();
            viewHeight = currentView.getHeight();
            dragX = offsetX;
            dragY = offsetY;
            FrameLayout.LayoutParams marginParams = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
            marginParams.setMargins(offsetX, offsetY, containerWidth
                    - (viewWidth + offsetX), containerHeight
                    - (viewHeight + offsetY));
            marginParams.width = (int) viewWidth;
            marginParams.height = (int) viewHeight;

            currentView.setLayoutParams(marginParams);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A double tap opens the editor for the watermark; a confirmed single tap only records it as
     * the one being edited.
     */
    public class WMVectorGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The editor opens only when WatermarkActivity.bannerTexts holds entries; otherwise a
            // toast tells the user to tap the watermark list.
            if(WatermarkActivity.bannerTexts!=null &&WatermarkActivity.bannerTexts.size()>0){
                Intent intent = null;
                if (watermarkType.equalsIgnoreCase("vectors")) {
                    String imageContextPath = fileName.substring(fileName.lastIndexOf('.') + 1);
                    intent = new Intent(WatermarkActivity.appContext, VectorWatermarkActivity.class);
                    intent.putExtra( "edit", "1");
                    WatermarkActivity.editType = "vectors";
                    intent.putExtra( "type", "vectors");

                    // The name extra is fileName without its extension, e.g. "star.svg" gives
                    // "star". iconIndex is the position of the full file name in bannerTexts as a
                    // string, and "-1" when it is absent.
                    intent.putExtra(
                            "name",
                            fileName.substring(0, fileName.lastIndexOf('.')));
                    intent.putExtra("iconIndex", WatermarkActivity.bannerTexts.indexOf(fileName)+"");
                }

                WatermarkActivity.currentWatermarkName = fileName;
                try {

                    // The tapped view is stored as the vector watermark before the activity
                    // starts, so the editor acts on it.
                    WatermarkActivity.vectorWatermark = currentView;
                    WatermarkActivity.appContext.startActivity(intent);
                } catch (Exception ex) {
                    Log.e("Exception: ", ex.getLocalizedMessage()
                            .toString());
                }
            }

            else
            {
                Toast.makeText(hostContext, getResources().getString(StringIds.tap_wmlist), Toast.LENGTH_LONG).show();
            }
            return super.onDoubleTap(e);
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            WatermarkActivity.currentWatermarkName = fileName;
            if (watermarkType.equalsIgnoreCase("vectors")) {
                String imageContextPath = fileName.substring(fileName.lastIndexOf('.') + 1);
                WatermarkActivity.editType = "vectors";
            }
            WatermarkActivity.vectorWatermark = currentView;

            return super.onSingleTapConfirmed(e);
        }
    }

    /**
     * Handle what to do when the image is touched
     *
     * @param
     */
    public void setOnTouchCustomListener(MotionEvent motEvent) {

        // Perform tasks depending on the kind of touch
        switch (motEvent.getAction() & MotionEvent.ACTION_MASK) {

            // Single Finger is on Screen
            case MotionEvent.ACTION_DOWN:
                // Every case skips its handler when fileName is empty, as after reset, but the
                // event still reaches the gesture detector below.
                if( this.fileName.length() == 0 ){
                    break;
                }
                onActionDown(motEvent);
                break;
            // Another finger touches the screen
            case MotionEvent.ACTION_POINTER_DOWN:
                if( this.fileName.length() == 0 ){
                    break;
                }
                onPointerDown(motEvent);
                break;
            // Action Move
            case MotionEvent.ACTION_MOVE:
                if( this.fileName.length() == 0 ){
                    break;
                }
                onActionMove(motEvent);
                break;
            // Lifting the last finger and lifting one of two fingers both end the gesture through
            // onPointerUp, so scale, angle and position are committed and saved in either case.
            case MotionEvent.ACTION_UP:
                if( this.fileName.length() == 0 ) {
                    break;
                }
                onPointerUp(motEvent);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if( this.fileName.length() == 0 ) {
                    break;
                }
                onPointerUp(motEvent);
                break;
        }

        // Runs for every action, so taps and double taps are still detected while drags are
        // handled above.
        this.gestureDetector.onTouchEvent(motEvent);
    }

    /**
     * Actions for a single touch
     *
     * @param motEvent
     */
    public final void onActionDown(MotionEvent motEvent) {
        // The dashed border starts on each touch down. The sizes are captured here because
        // dragView uses containerWidth and viewWidth for the right and bottom margins.
        startTicker();
        dragging = true;
        touchDownX = (int) motEvent.getRawX();
        touchDownY = (int) motEvent.getRawY();
        containerWidth = WatermarkActivity.previewImage.getWidth();
        containerHeight = WatermarkActivity.previewImage.getHeight();
        viewWidth = currentView.getWidth();
        viewHeight = currentView.getHeight();
    }




    /**
     * Drives the two-finger classification, then passes each move to drag, scale or rotate. Only
     * one of these runs, with dragging taking precedence over pinching and pinching over twisting.
     */
    public final void onActionMove(MotionEvent motEvent)   {
        try{

            if (scaling) {
                float dist = getPointerDistance(motEvent);
                updateRotationDelta(motEvent);
                // onPointerDown leaves initialAngle at 0, because its delta is computed against
                // the slope it has just stored. The first move therefore sets the reference angle
                // from the twist made so far.
                if (initialAngle < 1) {
                    initialAngle = Math.abs(rotationDelta);
                }

                float ds = Math.abs(dist - initialDistance);
                double dda = Math.abs((Math.abs(rotationDelta) - Math.abs(initialAngle)));

                // after 15 move events decide between pinching and twisting
                if( gestureTicks == 15 ){
                    float pinch = (ds / initialDistance) * 100;
                    double twist = (dda / Math.abs(initialAngle)) * 100;
                    gestureTicks = 0;
                    if (pinch > twist) {
                        scaling = false;
                        pinching = true;
                        twisting = false;
                        gestureTicks = 0;
                    } else if (twist > pinch) {
                        scaling = false;
                        pinching = false;
                        twisting = true;
                        gestureTicks = 0;
                        if(  pinch > Math.abs(dda * 2.0 )) {
                            pinching = true;
                            twisting = false;
                        }
                    } else {
                        gestureTicks = 0;
                    }
                } else {
                    // The counter increases only while the gesture is undecided; the deciding
                    // branches reset it.
                    gestureTicks++;
                }

            }

            if (dragging) {

                dragView(motEvent);

            } else if (pinching) {
                scaleView(motEvent);
            } else if (twisting) {
                rotateView(motEvent);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    /**
     * True from the second finger's arrival until the gesture is classified or released.
     */
    public boolean scaling = false;
    /**
     * Actions for a second touch
     *
     * @param motEvent
     */
    public final void onPointerDown(MotionEvent motEvent) {
        // Starts a fresh classification. Dragging is turned off, so a one-finger drag in progress
        // yields to the two-finger gesture.
        gestureTicks = 0;
        scaling = true;
        initialDistance = getPointerDistance(motEvent);
        viewWidth = currentView.getWidth();
        viewHeight = currentView.getHeight();
        touchDownX = (int) motEvent.getRawX();
        touchDownY = (int) motEvent.getRawY();
        containerWidth = WatermarkActivity.photoContainer.getWidth();
        containerHeight = WatermarkActivity.photoContainer.getHeight();
        viewWidth = currentView.getWidth();
        viewHeight = currentView.getHeight();
        pinching = false;
        twisting = false;
        dragging = false;
        // On first use both original sizes are 0, so the base size, 400 by 400 unless changed,
        // becomes the size that scale percentages apply to.
        if( (originalWidth & originalHeight)  <= 0 ){
            originalWidth = baseWidth;
            originalHeight = baseHeight;
        }
        // Calculates the initial slope between the two touches
        initialSlope = (motEvent.getY(1) - motEvent.getY(0))
                / (motEvent.getX(1) - motEvent.getX(0));

        // Calculates the initial rotation delta for the two touches
        updateRotationDelta(motEvent);
        // Right after the slope is stored the delta is 0, so initialAngle starts at 0 and
        // onActionMove fills it in.
        initialAngle = rotationDelta;

    }

    /**
     * Actions when a finger is lifted from the screen
     *
     * @param motEvent
     */
    public final void onPointerUp(MotionEvent motEvent) {



        Log.d("WMARC", "actionPointerUpCode");
        // The stop is queued on the ticker's own thread, so it runs after any tick already queued
        // there. The field is nulled at once, so a new touch-down creates a fresh executor instead
        // of shutting this one down.
        if( scheduler != null ) {
            final ScheduledExecutorService stopping = scheduler;
            scheduler.execute(new Runnable() {
                public void run() {
                    Log.d("WMARC", "stop run actionPointerUpCode");
                    scheduledTask.cancel(true);
                    scheduledTask = null;
                    updateTask = null;
                    clearBackground();
                    stopping.shutdown();
                }
            });
            scheduler = null;
            Log.d("WMARC", "scheduler = null");

        }
        // Also cleared directly, so the border goes before the queued stop runs; the queued stop
        // clears again after cancelling the ticks.
        clearBackground();


        scaling = false;
        gestureTicks = 0;
        // A pinch commits its percentage as the new scaleSize, raised to minSize when smaller;
        // e.g. scalePercent 6 with minSize 10 stores 10. scalePercent then becomes 0, so a later
        // release without a new scale step leaves scaleSize alone.
        if( pinching ) {
            if( scalePercent > 0 ) {
                scaleSize = scalePercent;
                if( scalePercent < minSize ){
                    scaleSize = minSize;
                }
            }
            scalePercent = 0;
        }

        if( twisting ) {
            // A twist commits the last angle shown, which may have been snapped.
            rotation = snappedAngle;
            rotationDelta = 0;
        }
        Log.d("Values: ", "angle: " + rotation + " X: " + currentView.getPivotX() + " Y: " + currentView.getPivotY());

        // The matrix is rebuilt from rotation on every release, plain drags included.
        currentView.transformMatrix.setRotate((float)rotation, currentView.getPivotX(), currentView.getPivotY());
        currentView.invalidate();
        updateXScale();
        updateYScale();
        // Settings are saved as a plist. A file whose extension is iwk4, in any case, is rewritten
        // in the watermark folder under its own name. Any other file goes to the user-created
        // folder with its extension replaced, e.g. "logo.svg" becomes "logo.iwk4". fileName needs
        // a dot for that replacement.
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1);
        if (ext.equalsIgnoreCase("iwk4")) {
            WatermarkPlist wPlist = new WatermarkPlist();
            setGraphicWatermarkData(wPlist);
            wPlist.writePlist(Helper.getWmpFolder(WatermarkActivity.appContext) + "/" + fileName);
        } else {
            WatermarkPlist wPlist = new WatermarkPlist();
            setGraphicWatermarkData(wPlist);
            wPlist.writePlist(Helper.getUserCreatedFolder(WatermarkActivity.appContext) + "/" + this.fileName.substring(0, this.fileName.lastIndexOf('.')) + ".iwk4");
        }

        this.dragging = false;
        this.pinching = false;
        this.twisting = false;
    }

    /**
     * Y counterpart of updateXScale: offsetY 150 in a container 600 px high gives heightPercent
     * 25.0. fixedPositionY is set to 0, and the container height is recorded in both branches.
     */
    public final void updateYScale() {
        fixedPositionY = 0;
        if (offsetY > 0) {
            heightPercent = (offsetY * 100) / (double) WatermarkActivity.photoContainer.getHeight();
            onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
        } else {
            heightPercent = 0;
            onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
        }
    }

    /**
     * Position is stored as a percentage of the container. Example: offsetX 250 in a 1000 px
     * container gives 25.0. Offsets of 0 or less are stored as 0%. fixedPositionX is always set to 0 here.
     */
    public final void updateXScale() {
        fixedPositionX = 0;
        if (offsetX > 0) {
            widthPercent = (offsetX * 100) / (double) WatermarkActivity.photoContainer.getWidth();
            onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
        } else {
            widthPercent = 0;
            onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
        }

    }

    /**
     * Moves the view by the finger's movement since the last event, keeping its pivot inside the
     * photo container.
     */
    public final void dragView(MotionEvent motEvent) {
        // dx is measured from the previous event, because touchDownX moves to the current position
        // at the end. A move under 7 px on both axes is therefore dropped, not accumulated.
        int dx = (int) motEvent.getRawX() - touchDownX;
        int dy = (int) motEvent.getRawY() - touchDownY;

        // ignore small movements so the drag stays smooth
        if( (Math.abs( dx ) >= 7) || (Math.abs( dy ) >= 7) ){
            dragX = dragX + dx;
            dragY = dragY + dy;
        }
        offsetX = dragX;
        offsetY = dragY;
        Rect offsetViewBounds = new Rect();
        currentView.getGlobalVisibleRect(offsetViewBounds);

        int xThree = (int) currentView.getPivotX();
        int yThree = (int) currentView.getPivotY();

        int xOne = WatermarkActivity.photoContainer.getWidth();
        int yOne = WatermarkActivity.photoContainer.getHeight();

        // Clamping is checked only in the direction of movement. Moving right, the pivot may not
        // pass the container's right edge: width 1000 and pivotX 100 cap dragX at 900. Moving
        // left, the margin becomes minus the pivot when the pivot passes the left edge or the
        // view's visible rectangle starts left of 0 in global coordinates.
        if (motEvent.getRawX() > touchDownX) {
            if (offsetX + xThree > xOne) {
                dragX = xOne - xThree;
            }
        } else if (motEvent.getRawX() < touchDownX) {
            if (offsetViewBounds.left < 0 || offsetX + xThree < 0) {
                dragX = -xThree;
            }
        }

        if (motEvent.getRawY() > touchDownY) {
            if (offsetY + yThree > yOne) {
                dragY = yOne - yThree;
            }
        } else if (motEvent.getRawY() < touchDownY) {
            if (offsetViewBounds.top < 0 || offsetY + yThree < 0) {
                dragY = -yThree;
            }
        }
        offsetX = dragX;
        offsetY = dragY;

        // Right and bottom margins are what remains of the container after the view, so the view
        // keeps the size captured at touch down; TOP|LEFT gravity lets the left and top margins
        // place it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
        layoutParams.setMargins(dragX, dragY, containerWidth - (viewWidth + dragX), containerHeight - (viewHeight + dragY));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;

        currentView.setLayoutParams(layoutParams);

        touchDownX = (int) motEvent.getRawX();
        touchDownY = (int) motEvent.getRawY();

    }

    /**
     * Static entry point that nudges the current view without a touch event.
     */
    public static void moveCurrentViewBy(int dx, int dy) {
        currentView.moveBy(dx, dy);
    }

    /**
     * Same clamping and layout as dragView, but the touch position is derived from the stored one,
     * so the direction checks follow the signs of dx and dy. The 7 px threshold still applies:
     * moveBy(3, 0) advances touchDownX but leaves dragX unchanged.
     */
    public void moveBy(int dx, int dy) {
        int newTouchX = touchDownX + dx;
        int newTouchY = touchDownY + dy;

        // ignore small movements so the drag stays smooth
        if( (Math.abs( dx ) >= 7) || (Math.abs( dy ) >= 7) ){
            dragX = dragX + dx;
            dragY = dragY + dy;
        }
        offsetX = dragX;
        offsetY = dragY;
        Log.d("offsetx", "" + offsetX);
        Log.d("offsety", "" + offsetY);
        Rect offsetViewBounds = new Rect();
        currentView.getGlobalVisibleRect(offsetViewBounds);

        int xThree = (int) currentView.getPivotX();
        int yThree = (int) currentView.getPivotY();

        int xOne = WatermarkActivity.photoContainer.getWidth();
        int yOne = WatermarkActivity.photoContainer.getHeight();

        if (newTouchX > touchDownX) {
            if (offsetX + xThree > xOne) {
                dragX = xOne - xThree;
            }
        } else if (newTouchX < touchDownX) {
            if (offsetViewBounds.left < 0 || offsetX + xThree < 0) {
                dragX = -xThree;
            }
        }

        if (newTouchY > touchDownY) {
            if (offsetY + yThree > yOne) {
                dragY = yOne - yThree;
            }
        } else if (newTouchY < touchDownY) {
            if (offsetViewBounds.top < 0 || offsetY + yThree < 0) {
                dragY = -yThree;
            }
        }

        offsetX = dragX;
        offsetY = dragY;

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
        layoutParams.setMargins(dragX, dragY, containerWidth - (viewWidth + dragX), containerHeight - (viewHeight + dragY));
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;

        currentView.setLayoutParams(layoutParams);

        touchDownX = newTouchX;
        touchDownY = newTouchY;
        currentView.invalidate();
    }

    /**
     * Snaps angles near multiples of 45 degrees. -15..15 snaps to 0, 31..49 to 45, 76..104 to 90
     * and 121..139 to 135, with negative ranges mirrored. 166..180 snaps to -180 and -180..-166 to
     * 180, so 170 becomes -180. Angles between zones, such as 20 or 60, keep their value. Every
     * path returns true.
     */
    public boolean snapAngle(int angle) {

        // angles outside the snapping zones are used as they are
        if( !((angle >= 0 && angle <= 15) || (angle <= 0 && angle >= -15) ||
            (angle > 30 && angle <= 45) || (angle < -30 && angle >= -45) ||
            (angle < 50 && angle >= 45) || (angle > -50 && angle <= -45) ||
            (angle > 75 && angle <= 90) || (angle < -75 && angle >= -90) ||
            (angle < 105 && angle >= 90) || (angle > -105 && angle <= -90) ||
            (angle > 120 && angle <= 135) || (angle < -120 && angle >= -135) ||
            (angle < 140 && angle >= 135) || (angle > -140 && angle <= -135) ||
            (angle > 165 && angle <= 180) || (angle < -165 && angle >= -180)) ) {
            return true;
        }

        if ( (angle >= 0 && angle <= 15) || (angle <= 0 && angle >= -15)) {
            if( angle < 0 ){
                snappedAngle = 0;
            } else {
                snappedAngle = 0;
            }
            return true;
        } else if (((angle > 30 && angle <= 45) || (angle < -30 && angle >= -45)) ||
                ((angle < 50 && angle >= 45) || (angle > -50 && angle <= -45)) ) {
            if( angle < 0 ){
                snappedAngle = -45;
            } else {
                snappedAngle = 45;
            }
            return true;
        } else if (((angle > 75 && angle <= 90) || (angle < -75 && angle >= -90)) ||
                    ((angle < 105 && angle >= 90) || (angle > -105 && angle <= -90)) ){
            if( angle < 0  ){
                snappedAngle = -90;
            } else {
                snappedAngle = 90;
            }
            return true;
        } else if(  ((angle > 120 && angle <= 135) || (angle < -120 && angle >= -135)) ||
                    ((angle < 140 && angle >= 135) || (angle > -140 && angle <= -135)) ) {
            if( angle < 0 ) {
                snappedAngle = -135;
            } else {
                snappedAngle = 135;
            }
            return true;
        } else if( ((angle > 165 && angle <= 180) || (angle < -165 && angle >= -180)) ){
            if( angle < 0 ){
                snappedAngle = 180;
            } else {
                snappedAngle = -180;
            }
            return true;
        }


        return false;
    }

    /**
     * Shows the committed rotation plus the current twist, wrapped once into -180..180: rotation
     * 170 plus a delta of 30 gives 200, shown as -160. The value may then snap, and it stays in
     * snappedAngle for onPointerUp.
     */
    public final void rotateView(MotionEvent motEvent) {
        updateRotationDelta(motEvent);


        snappedAngle = (int)((double)rotation + rotationDelta);
        if( snappedAngle > 180 ) {
            snappedAngle = (int)(snappedAngle - 180 - 180);
        } else if ( snappedAngle < -180 ){
            snappedAngle = (int)(snappedAngle + 180 + 180);
        }

        if( snapAngle(snappedAngle) ) {
            currentView.transformMatrix.setRotate((float) snappedAngle, currentView.getPivotX(), currentView.getPivotY());
            currentView.invalidate();
        }

    }

    /**
     * Distance in pixels between the first two pointers, e.g. (0,0) and (30,40) give 50; it is 0
     * when fewer than two pointers are down.
     */
    public float getPointerDistance(MotionEvent event) {
        float result = 0;
        if (event.getPointerCount() >= 2) {
            float xDown = event.getX(0) - event.getX(1);
            float yDown = event.getY(0) - event.getY(1);
            result = (float) Math.sqrt(xDown * xDown + yDown * yDown);
        }
        return result;
    }

    /**
     * Turns the change in finger distance into a percentage around the committed scaleSize, capped
     * at 150: a distance ratio r gives 50·r − 50 + scaleSize. Example: initialDistance 200,
     * current 300 and scaleSize 50 give 75 − 50 + 50 = 75. Distances of 10 px or less are ignored.
     */
    public final void scaleView(MotionEvent motEvent) {
        currentDistance = getPointerDistance(motEvent);
        float resolution = 10;
        float maxScale = 150;

        if (currentDistance > resolution) {
            float myScale = currentDistance / initialDistance;
            int multiplier = 50;
            myScale = myScale * (float) multiplier;
            scalePercent = (int)myScale;
            myScale = scalePercent - multiplier;
            myScale += scaleSize;
            if (myScale > maxScale) {
                myScale = (int) maxScale;
            }
            scalePercent = (int)myScale;

            if( scalePercent > 5 ) {
                // With originalWidth 400 and 75%, both sides become 300; the box is then squared
                // to the larger side.
                int newWidth = (int) ( ((double)myScale * 0.01) * (double) originalWidth);
                int newHeight = (int) ( ((double)myScale * 0.01) * (double) originalHeight);

                if (newHeight > newWidth) {
                    newWidth = newHeight;
                }

                // enlarge the square by its diagonal so the rotated image fits
                double scaleIncrement = Math.sqrt(Math.pow(newWidth,2) + Math.pow(newWidth,2));
                // A side of 300 gives a diagonal of 424.26, ceiled to 425. tmpScale is (425 − 300)
                // / 2 = 62, so the view becomes 424 square with 62 px padding, and FIT_CENTER
                // draws the image inside the 300 px area left by the padding.
                scaleIncrement = Math.ceil(scaleIncrement);
                int tmpScale = (int) ( (scaleIncrement - newWidth) / 2 );

                newWidth += (tmpScale) * 2;
                newHeight = newWidth;

                if( newWidth > 20 ) {
                    int rightMargin = 0;
                    int bottomMargin = 0;

                    // When the enlarged view would pass the preview's right or bottom edge, the
                    // margin there becomes negative by the overflow, e.g. dragX 800, newWidth 424
                    // and a width of 1000 give rightMargin −224.
                    if( (dragX+newWidth) > WatermarkActivity.previewImage.getWidth() ) {
                        rightMargin = WatermarkActivity.previewImage.getWidth() - (dragX+newWidth);
                    }

                    if( (dragY+newHeight) > WatermarkActivity.previewImage.getHeight() ) {
                        bottomMargin = WatermarkActivity.previewImage.getHeight() - (dragY+newHeight);
                    }

                    viewWidth = newWidth;
                    viewHeight = newHeight;

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
                    layoutParams.width = viewWidth;
                    layoutParams.height = viewHeight;
                    layoutParams.setMargins(dragX, dragY, (rightMargin), (bottomMargin));
                    currentView.setLayoutParams(layoutParams);
                    currentView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    currentView.setPadding(tmpScale, tmpScale, tmpScale, tmpScale);
                }



                // Rotation is rebuilt around the view's current pivot on each scale step.
                currentView.transformMatrix.setRotate((float)rotation, currentView.getPivotX(), currentView.getPivotY());
                currentView.invalidate();



            }
        }

    }

    public final void updateRotationDelta(MotionEvent motEvent) {
        if (motEvent.getPointerCount() >= 2) {
            // The twist is found from the tangent of the angle between two lines, (m2 − m1) / (1 +
            // m1·m2), using the current and initial slopes; equal slopes give 0. rotationDelta
            // keeps its last value when fewer than two pointers are down.
            float currentSlope = (motEvent.getY(1) - motEvent.getY(0))
                    / (motEvent.getX(1) - motEvent.getX(0));
            float sDifference = currentSlope - initialSlope;
            float sSum = 1 + (currentSlope * initialSlope);
            rotationDelta = (float) (Math.atan(sDifference / sSum) * 114.59155902616465);
        }
    }

    /**
     * Set the data for graphic watermark
     *
     * @param wPlist
     */
    public void setGraphicWatermarkData(WatermarkPlist wPlist) {
        wPlist.setQrText(qrText);
        wPlist.setQrValue(qrValue);
        wPlist.setBorderColor(ColorConverter.colorToRgbaString(this.borderColor));
        wPlist.setContrast(this.contrast + "");
        wPlist.setBrushSize(this.brushSize + "");
        wPlist.setTintColor(ColorConverter.colorToRgbaString(this.tintColor));
        wPlist.setBackgroundColor(ColorConverter.colorToRgbaString(this.backgroundColor));

        wPlist.setWmType(watermarkType);

        wPlist.setTextSizeMetrics(layerMode);
        wPlist.setMirrorHorizontal(mirrorHorizontal);
        wPlist.setMirrorVertical(mirrorVertical);
        wPlist.setEmbeddedHtmlSummary(htmlSummary);
        wPlist.setName(watermarkName);

        // A random UUID is assigned only when the plist's id is empty; an existing id is kept.
        if( wPlist.getItemId().isEmpty() )
        {
            UUID uuId = UUID.randomUUID();
            wPlist.setItemId(uuId.toString());
        }

        try {
            // The app's version name is appended after " V " to the software string the plist
            // already holds. If the package lookup fails, the field is left as it was.
            PackageInfo info = WatermarkActivity.appContext.getPackageManager().getPackageInfo(
                    WatermarkActivity.appContext.getPackageName(), 0);
            wPlist.setSoftware(wPlist.getSoftware() + " V " + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Numbers are written as decimal strings. The percentages come from updateXScale and
        // updateYScale, which onPointerUp runs just before saving.
        wPlist.setOffsetX(this.offsetX + "");
        wPlist.setOffsetY(this.offsetY + "");
        wPlist.setPercentX(this.widthPercent + "");
        wPlist.setPercentY(this.heightPercent + "");
        wPlist.setIsFixedPositionX(this.fixedPositionX + "");
        wPlist.setIsFixedPositionY(this.fixedPositionY + "");
        wPlist.setOnScreenPhotoWidth(this.onScreenPhotoWidth + "");
        wPlist.setOnScreenPhotoHeight(this.onScreenPhotoHeight + "");
        // Opacity is taken from alpha, and rotation is stored through ColorConverter.invertAngle.
        wPlist.setOpacity(ColorConverter.formatOpacity(this.alpha));
        wPlist.setDropshadowColor(ColorConverter.colorToRgbaString(this.shadowColor));
        wPlist.setRotation(ColorConverter.invertAngle(this.rotation));
        wPlist.setScale(this.scaleSize + "");

        wPlist.setDropshadowColor(ColorConverter.colorToRgbaString(this.shadowColor));
        wPlist.setGraphicsHeight(this.graphicsHeight + "");
        wPlist.setGraphicsWidth(this.graphicsWidth + "");
        wPlist.setGraphicsPath(this.graphicsPath);
        wPlist.setImbeddedData(this.embeddedData);
        wPlist.setImbeddedFileName(this.embeddedFileName);
        wPlist.setHorizontalPosition(this.horizontalPosition + "");
        wPlist.setVerticalPosition(this.verticalPosition + "");

    }

    public void reset() {
        // Returns the view to a blank state. An empty fileName makes the touch handlers ignore
        // events, and the static currentView is cleared for every instance. scaleSize becomes 100,
        // not the field's initial 50.
        this.dragging = false;
        this.dragX = 0;
        this.dragY = 0;
        this.touchDownX = 0;
        this.touchDownY = 0;
        this.viewWidth = 0;
        this.containerWidth = 0;
        this.viewHeight = 0;
        this.containerHeight = 0;
        this.contrast = -1;
        this.currentView = null;
        this.fileName = "";
        this.watermarkType = "vectors";
        this.brushSize = -1;
        this.pinching = false;
        this.twisting = false;
        initialSlope = 0;

        this.initialDistance = 0;
        this.currentDistance = 0;
        this.scalePercent = 75;
        this.originalWidth = 0;
        this.originalHeight = 0;
        htmlSummary = "";
        watermarkName = "";
        this.scaleSize = 100;
        this.alpha = 255;
        this.tintColor = Color.argb(0, 186, 186, 186);

        this.spacing = 0;
        this.shadowColor = Color.argb(0, 186, 186, 186);
        this.borderWidth = 0;
        this.rotation = 0;
        this.offsetX = 10;
        this.offsetY = 10;
        this.graphicsHeight = 0;
        this.graphicsWidth = 0;
        this.baseWidth = 400;
        this.baseHeight = 400;
        this.graphicsPath = "";
        this.embeddedData = "";
        this.embeddedFileName = "";
        setImageBitmap(null);
    }
    /**
     * Watermark file name including its extension; empty means no watermark. onPointerUp and
     * onDoubleTap split it at the last dot.
     */
    public String fileName = "";
    public String watermarkType = "vectors";
    public String layerMode = "1";
    public String mirrorHorizontal = "0";
    public String mirrorVertical = "0";
    public String horizontalPosition = "2";
    public String verticalPosition = "2";

    /**
     * Lowest scaleSize a pinch may commit, in percent.
     */
    public int minSize = 10;
    /**
     * Committed scale in percent; scaleView adds the pinch change to it.
     */
    public int scaleSize = 50;
    public int alpha = 255;
    public int tintColor = Color.argb(0, 186, 186, 186);
    public int spacing = 0;
    public int shadowColor = Color.argb(0, 186, 186, 186);
    public int borderWidth = 0;
    /**
     * Committed angle in degrees; transformMatrix is rebuilt from it.
     */
    public int rotation = 0;
    /**
     * Left and top margins of the view in the container, copied from dragX and dragY on each move.
     */
    public int offsetX = 10;
    public int offsetY = 10;
    /**
     * Set to 0 by updateXScale and updateYScale, which store the position as percentages.
     */
    public int fixedPositionX = 1;
    public int fixedPositionY = 1;
    public int graphicsHeight = 0;
    public int graphicsWidth = 0;
    /**
     * Size that a first pinch scales from.
     */
    public int baseWidth = 400;
    public int baseHeight = 400;
    public String graphicsPath = "";
    public String embeddedData = "";
    public String embeddedFileName = "";
    public String qrText = "";
    public String qrValue = "";
    public int borderColor = Color.argb(0xFF, 0, 0, 0);
    public int backgroundColor = Color.argb(0xFF, 255, 255, 255);
    public int opacity = 0;
    public int contrast = -1;
    public double widthPercent = 0;
    public double heightPercent = 0;
    public int brushSize=-1;
    public int onScreenPhotoWidth = 0;
    public int onScreenPhotoHeight = 0;
}
