/*
 * A movable, pinch-resizable and rotatable image view places a watermark over a photo preview and
 * saves its state to a plist file when a gesture ends. Touch events enter through
 * setOnTouchCustomListener, which routes down, move, second-finger-down and up events to handlers
 * that drag the view by changing its layout margins, classify two-finger pinches as resize or
 * rotate, and on release commit the size and angle and write an .iwk4 file. The static currentView
 * field and static fields on WatermarkActivity carry the selected view and edit state between
 * instances and screens. Taps and double taps, read by a GestureDetector, pick an edit type or
 * open an editor screen. While a finger is down, a single-thread scheduler animates a dashed
 * border on the UI thread, and onDraw applies the rotation through a Matrix.
 */
package com.melrinix.iwatermarkpluslib.graphicsengine;

import app.drawable.StringIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

import com.melrinix.iwatermarkpluslib.GraphicsWatermarkActivity;
import com.melrinix.iwatermarkpluslib.QRCodeWatermarkActivity;
import com.melrinix.iwatermarkpluslib.WatermarkActivity;
import com.melrinix.iwatermarkpluslib.utils.Helper;

import watermark.ColorConverter;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class WMImageView extends ImageView {

    public int frameThickness = 0;
    public boolean isDragging = false;
    public boolean isResizing = false;
    public boolean isRotating = false;

    /**
     * posX and posY are the view's left and top margins inside the container, and touchX and
     * touchY hold the last raw pointer position. The view and container sizes are snapshots taken
     * when a gesture starts, used later for right and bottom margins. offsetX and offsetY mirror
     * posX and posY after every move and are the values that get saved.
     */
    public int posX = 0, posY = 0, touchX = 0, touchY = 0, viewWidth = 0, containerWidth = 0, viewHeight = 0, containerHeight = 0, offsetY = 10;
    /**
     * initialSlope and initialSpan are captured when the second finger lands and serve as the
     * reference for every later angle and scale calculation in the same pinch.
     */
    public float initialSlope = 0F, initialSpan = 0F, lastSpan = 0F;
    /**
     * Live angle of the current two-finger gesture in degrees, overwritten by updateAngle; it is
     * folded into rotation only on release.
     */
    public double angle = 0;
    /**
     * snapAngle holds the live rotation during a rotate gesture and becomes rotation on release.
     * pendingSize is the scale percentage computed while pinching. baseWidth and baseHeight are
     * the 100 percent reference size, and tickCount is the dash phase of the animated border.
     */
    public int snapAngle = -1, pendingSize = 75, baseWidth = 0, baseHeight = 0, tickCount = 0;
    /**
     * initialWidth and initialHeight are the fallback reference size that onPointerDown copies
     * into baseWidth and baseHeight when those are not set.
     */
    public int contrast = -1, fixedPositionX = 1, fixedPositionY = 1, initialWidth = 400, initialHeight = 400;
    /**
     * Offsets expressed as percentages of the on-screen container, filled in by updateWidthRatio
     * and updateHeightRatio on every touch-up.
     */
    public double widthPercent = 0, heightPercent = 0;
    public String type = "graphics";

    public String graphicsPath = "", embeddedFileName = "", embeddedData = "", qrText = "", qrValue = "";

    public int borderColor = Color.argb(255, 0, 0, 0);
    public int backgroundColor = Color.argb(255, 255, 255, 255);
    public int onScreenPhotoWidth = 0;
    public int onScreenPhotoHeight = 0;


    public int graphicsHeight;
    public int graphicsWidth;

    public int brushSize = -1, offsetX = 10;//default brush size and horizontal offset

    /**
     * Rotation matrix around the view's pivot; it is rebuilt with setRotate and applied to the
     * canvas in onDraw.
     */
    public Matrix transform = new Matrix();
    public Context context;
    public Activity activity;

    /**
     * Shared by every instance: the view that gestures act on. It is set by the constructor, by a
     * touch down with a loaded file, and by setPosition's lookup, and reset() clears it to null.
     */
    public static WMImageView currentView;
    public GestureDetector gestureDetector;

    public int getbrushSizeValue() {
        return brushSize;
    }

    public void setbrushSizeValue(int brushSize) {
        this.brushSize = brushSize;
    }

    /**
     * True from the moment a second finger lands until onTouchMove has decided between resize and
     * rotate.
     */
    public boolean isScaling = false;

    /**
     * maxSize is the committed scale percentage that is saved as the plist scale, and minSize is
     * its lower bound on release. rotation is the committed angle in degrees.
     */
    public int maxSize = 50, minSize = 10, alpha = 255, rotation = 0;
    public int tintColor = Color.argb(0, 186, 186, 186);
    public int fillMode = 0;
    public int shadowColor = Color.argb(0, 186, 186, 186);
    public int spacing = 0;
    public String fileName = "";
    /**
     * Stored as strings in the same form they are written to the plist.
     */
    public String layerMode = "1", mirrorHorizontal = "0", mirrorVertical = "0", horizontalPosition = "2", verticalPosition = "2";
    public String htmlSummary = "", watermarkName = "";


    /**
     * The ticker trio. startTicker creates these fields and onTouchUp cancels and clears them;
     * setBackGround checks all of them before it posts a frame.
     */
    public Runnable tickTask;
    public ScheduledExecutorService scheduler;
    public ScheduledFuture tickFuture;


    /**
     * Sets currentView and WatermarkActivity.selectedView so that later handlers, which operate on
     * the static currentView, act on the view that was touched.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event except a down on a loaded watermark goes to the gesture detector and is
            // consumed here. The selecting down is left unconsumed by returning false.
            if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_DOWN || fileName.length() == 0) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
            // a touch down on a loaded watermark selects this view
            WatermarkActivity.selectedView = v;
            // The listener is only installed on WMImageView instances, by the constructor, so this
            // cast holds for events it receives.
            WMImageView wv = (WMImageView) v;
            currentView = wv;
            return false;
        }

    };


    /**
     * GestureListener handles gestures in the project view.  It is used in
     * conjuntion with GestureDetector to handle single and double taps.
     */
    public class WatermarkGestureListener extends GestureDetector.SimpleOnGestureListener {


        /**
         * Publishes this view and its edit type to WatermarkActivity's static fields. For example
         * "logo.png" gives editType "png" and "logo.iwk4" gives "graphics". Types other than the
         * three named ones leave editType unchanged.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            WatermarkActivity.currentWatermarkName = fileName;
            if (type.equalsIgnoreCase("graphics")) {
                // With no dot in fileName, lastIndexOf gives -1 and the whole name is compared as
                // the extension.
                if (!fileName.substring(fileName.lastIndexOf('.') + 1).equalsIgnoreCase("iwk4")) {
                    WatermarkActivity.editType = "png";
                } else {
                    WatermarkActivity.editType = "graphics";
                }
            } else if (type.equalsIgnoreCase("signatureScan")) {
                WatermarkActivity.editType = "signatureScan";
            } else if (type.equalsIgnoreCase("qrcode")) {
                WatermarkActivity.editType = "qrcode";
            }
            WatermarkActivity.imageWatermark = currentView;
            return super.onSingleTapConfirmed(e);
        }

        /**
         * Opens the matching editor screen for this watermark type, passing its name and its index
         * in bannerTexts as string extras. When the banner list is missing or empty, a toast is
         * shown instead.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (WatermarkActivity.bannerTexts != null && WatermarkActivity.bannerTexts.size() > 0) {
                Intent mIntent = null;
                String type1 = "";
                if (type.equalsIgnoreCase("graphics")) {
                    String imgName = fileName;
                    String ext = imgName.substring(imgName.lastIndexOf('.') + 1);
                    mIntent = new Intent(WatermarkActivity.appContext, GraphicsWatermarkActivity.class);
                    mIntent.putExtra("edit", "1");
                    if (!ext.equalsIgnoreCase("iwk4")) {
                        WatermarkActivity.editType = "png";
                        mIntent.putExtra("index", "" + WatermarkActivity.bannerTexts.indexOf(fileName));
                    } else {
                        WatermarkActivity.editType = "graphics";

                    }
                    type1 = "graphics";
                    mIntent.putExtra("type", type1);
                    // fileName must contain a dot: substring(0, -1) throws, and this line sits
                    // outside the try below.
                    mIntent.putExtra("name", imgName.substring(0, imgName.lastIndexOf('.')));
                    mIntent.putExtra("iconIndex", "" + WatermarkActivity.bannerTexts.indexOf(fileName));

                } else if (type.equalsIgnoreCase("signatureScan")) {
                    mIntent = new Intent(WatermarkActivity.appContext, GraphicsWatermarkActivity.class);
                    mIntent.putExtra("edit", "1");
                    WatermarkActivity.editType = "signatureScan";
                    type1 = "signatureScan";
                    mIntent.putExtra("type", type1);
                    String imgName1 = fileName;
                    mIntent.putExtra("name", imgName1.substring(0, imgName1.lastIndexOf('.')));
                    mIntent.putExtra("iconIndex", "" + WatermarkActivity.bannerTexts.indexOf(fileName));
                } else if (type.equalsIgnoreCase("qrcode")) {
                    WatermarkActivity.editType = "qrcode";
                    mIntent = new Intent(WatermarkActivity.appContext, QRCodeWatermarkActivity.class);
                    mIntent.putExtra("edit", "1");
                } else if (type.equalsIgnoreCase("graphic")) {
                    mIntent = new Intent(WatermarkActivity.appContext, GraphicsWatermarkActivity.class);
                    String imgName2 = fileName;
                    String name = imgName2.substring(0, imgName2.lastIndexOf('.'));
                    WatermarkActivity.editType = "png";
                    mIntent.putExtra("name", name);
                    type1 = "graphics";
                    mIntent.putExtra("type", type1);
                    mIntent.putExtra("iconIndex", "" + WatermarkActivity.bannerTexts.indexOf(fileName));

                }
                // For any type not matched above, no intent has been built by this point.
                WatermarkActivity.currentWatermarkName = fileName;
                try {
                    WatermarkActivity.imageWatermark = currentView;
                    WatermarkActivity.appContext.startActivity(mIntent);
                } catch (Exception ex) {
                    Log.e("Exception: ", ex.getLocalizedMessage().toString());
                }
            } else {
                Toast.makeText(WMImageView.this.context, getResources().getString(StringIds.tap_wmlist), Toast.LENGTH_LONG).show();
            }
            return super.onDoubleTap(e);
        }

    }

    /**
     * Starts the border animation and records the raw touch point and the sizes that dragTo uses
     * to compute margins. The container size here comes from previewImage.
     */
    public final void onTouchDown(MotionEvent event) {
        startTicker();
        isDragging = true;
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
        containerWidth = WatermarkActivity.previewImage.getWidth();
        containerHeight = WatermarkActivity.previewImage.getHeight();
        viewWidth = currentView.getWidth();
        viewHeight = currentView.getHeight();

    }

    /**
     * baseAngle is the reference angle for deciding rotation and frameCount counts move events
     * since the second finger landed.
     */
    public double baseAngle, frameCount;

    /**
     * While isScaling is true, each move updates the span and angle. On the fifteenth move the
     * relative change in span is compared with the relative change in angle to choose resize or
     * rotate. Afterwards exactly one of drag, resize or rotate acts on each move.
     */
    public final void onTouchMove(MotionEvent event) {
        try {
            if (isScaling) {
                float currentSpan = getSpan(event);
                updateAngle(event);
                // onPointerDown leaves baseAngle near zero, so the first move replaces it with the
                // current absolute angle.
                if (baseAngle < 1) {
                    baseAngle = Math.abs(angle);
                }
                // Example: initialSpan 200 and currentSpan 260 give scalePercent 30; with
                // baseAngle 20 and angle 22, anglePercent is 10, so the pinch becomes a resize.
                // When both angles are zero, anglePercent is NaN, neither comparison holds, and
                // counting restarts.
                float scalePercent = (Math.abs(currentSpan - initialSpan) / initialSpan * 100);

                double angleDistance = Math.abs(Math.abs(angle) - Math.abs(baseAngle));
                double anglePercent = angleDistance / Math.abs(baseAngle) * 100;
                // after 15 move events decide whether the pinch is a resize or a rotation
                if (frameCount == 15) {
                    if (scalePercent > anglePercent) {
                        isScaling = false;
                        isResizing = true;
                        isRotating = false;
                        frameCount = 0;
                    } else if (anglePercent > scalePercent) {
                        isScaling = false;
                        isResizing = false;
                        isRotating = true;
                        frameCount = 0;
                        // A rotation is still overruled by a strong scale. For example,
                        // scalePercent 12 with an angleDistance of 5 gives 12 > 10, so the gesture
                        // resizes.
                        if (scalePercent > Math.abs(angleDistance * 2)) {
                            isResizing = true;
                            isRotating = false;
                        }
                    } else {
                        frameCount = 0;
                    }
                } else {
                    frameCount++;
                }
            }
            // Dragging is checked first. onPointerDown clears it, so once two fingers are down
            // only resize or rotate can run.
            if (isDragging) {
                dragTo(event);
            } else if (isResizing) {
                scaleTo(event);
            } else if (isRotating) {
                rotateTo(event);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs when a second finger lands. It stops dragging, resets the mode flags and frame counter,
     * and captures the starting span and slope of the two pointers. The container size here comes
     * from photoContainer, not previewImage.
     */
    public final void onPointerDown(MotionEvent event) {
        frameCount = 0;
        isScaling = true;
        initialSpan = getSpan(event);
        viewWidth = currentView.getWidth();
        viewHeight = currentView.getHeight();

        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
        containerWidth = WatermarkActivity.photoContainer.getWidth();
        containerHeight = WatermarkActivity.photoContainer.getHeight();
        viewWidth = currentView.getWidth();
        viewHeight = currentView.getHeight();
        isResizing = false;
        isRotating = false;
        isDragging = false;
        if ((baseWidth & baseHeight) <= 0) {
            baseWidth = initialWidth;
            baseHeight = initialHeight;
        }
        // When both pointers share an x coordinate, the float division gives an infinite or NaN
        // slope rather than throwing.
        initialSlope = (event.getY(1) - event.getY(0)) / (event.getX(1) - event.getX(0));
        // initialSlope was just set from these same pointers, so the tangent numerator is zero and
        // baseAngle normally starts at 0.
        updateAngle(event);
        baseAngle = angle;
    }

    /**
     * Ends any gesture: it stops the border ticker, commits the pending size or angle, rebuilds
     * the rotation, updates the offset percentages and writes the watermark plist. It is also
     * reached when one finger of a pinch lifts.
     */
    public final void onTouchUp(MotionEvent event) {
        // The cancel runs on the scheduler's own thread, after any tick already queued, and then
        // clears the border again.
        if (scheduler != null) {
            scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    WMImageView.this.tickFuture.cancel(true);
                    tickFuture = null;
                    tickTask = null;
                    WMImageView.this.clearBackgrounds();
                }
            });
            // The queued clear still runs after shutdown, then the worker thread ends.
            scheduler.shutdown();
            scheduler = null;

        }
        // Clears immediately as well, so the border disappears without waiting for the scheduler
        // thread.
        clearBackgrounds();
        isScaling = false;
        frameCount = 0;
        int newSize = 0;
        // pendingSize 0 leaves maxSize unchanged, and pendingSize 8 with minSize 10 commits 10.
        // pendingSize goes back to 0 so that a later gesture that is not a resize commits nothing.
        if (isResizing) {
            newSize = pendingSize;
            if (newSize > 0) {
                maxSize = newSize;
                if (newSize < minSize) {
                    maxSize = minSize;
                }
            }
            newSize = 0;
            pendingSize = newSize;
        }
        // snapAngle, already wrapped and snapped by rotateTo, becomes the committed rotation, and
        // the live angle is cleared.
        if (isRotating) {
            rotation = snapAngle;
            angle = 0;
        }
        // Rebuilt on every release so the matrix reflects the committed rotation even after a
        // cancelled or resize gesture.
        currentView.transform.setRotate(rotation, currentView.getPivotX(), currentView.getPivotY());
        currentView.invalidate();
        updateWidthRatio();
        updateHeightRatio();
        String set = fileName;
        
        // An existing .iwk4 file is overwritten in the wmp folder under the same name. Any other
        // file is saved as a new .iwk4 with the same base name in the user-created folder, so
        // fileName itself keeps its original extension.
        if (set.substring(set.lastIndexOf('.') + 1).equalsIgnoreCase("iwk4")) {
        	WatermarkPlist plist = new WatermarkPlist();
            setGraphicWatermarkData(plist);
            String mainPath2 = Helper.getWmpFolder(WatermarkActivity.appContext) ;
            plist.writePlist(mainPath2 + "/"+set);
        } else {
        	WatermarkPlist plist = new WatermarkPlist();
            setGraphicWatermarkData(plist);
            String path = Helper.getUserCreatedFolder(WatermarkActivity.appContext);
            String filename = path + "/" + set.substring(0, set.lastIndexOf('.')) + ".iwk4";
            plist.writePlist(filename);
        	
        }
        isDragging = false;
        isResizing = false;
        isRotating = false;
    }

    /**
     * fixedPositionX is saved as isFixedPositionX and is 0 after every touch-up.
     */
    public final void updateWidthRatio() {
        fixedPositionX = 0;
        if (offsetX > 0) {
            // Example: offsetX 50 in a 1000-pixel-wide container gives widthPercent 5.0. The
            // division is done in double, so a zero-width container yields Infinity rather than an
            // exception.
            widthPercent = ((double) offsetX * 100) / (WatermarkActivity.photoContainer.getWidth());
            onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
        } else {
            widthPercent = 0;
            onScreenPhotoWidth = WatermarkActivity.photoContainer.getWidth();
        }
    }

    public final void updateHeightRatio() {
        fixedPositionY = 0;
        if (offsetY > 0) {
            // Example: offsetY 30 in a 600-pixel-tall container gives heightPercent 5.0. A zero
            // offset or a negative one stores 0.
            heightPercent = ((double) (offsetY * 100)) / ((double) (WatermarkActivity.photoContainer.getHeight()));
            onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
        } else {
            heightPercent = 0;
            onScreenPhotoHeight = WatermarkActivity.photoContainer.getHeight();
        }
    }

    /**
     * Replaces any running ticker with a new single-thread scheduler that calls setBackGround
     * immediately and then every 30 milliseconds, off the UI thread.
     */
    public final void startTicker() {
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        tickTask = new Runnable() {
            @Override
            public void run() {
                // tickCount runs 1 to 30 and then wraps to 0, so the dash phase shifts by one
                // pixel per tick and repeats.
                tickCount++;
                if (tickCount > 30) {
                    tickCount = 0;
                }
                setBackGround(tickCount);
            }
        };

        tickFuture = scheduler.scheduleAtFixedRate(tickTask, 0, 30, TimeUnit.MILLISECONDS);
    }

    /**
     * Removes the border from both currentView and the selected view on the UI thread; both
     * statics must be non-null when the posted task runs.
     */
    public final void clearBackgrounds() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentView.setBackgroundResource(0);
                WatermarkActivity.selectedView.setBackgroundResource(0);
                currentView.setBackground(null);
                WatermarkActivity.selectedView.setBackground(null);
            }
        });
    }

    /**
     * Builds a rectangle outline drawable with a 10-pixel light gray stroke made of 15-pixel
     * dashes separated by 30-pixel gaps. Phase i shifts the dashes along the edge, which animates
     * the border.
     */
    private void setBackGround(int i) {
        try {
            final ShapeDrawable border = new ShapeDrawable();
            border.setShape(new RectShape());
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            paint.setStrokeWidth(10);
            DashPathEffect d = new DashPathEffect(new float[]{15, 30}, i);
            paint.setPathEffect(d);
            border.getPaint().set(paint);
            // Once onTouchUp has shut down the scheduler or cancelled the future, no new frame is
            // posted, so later ticks do not draw the border again.
            if (scheduler != null && tickFuture != null && tickTask != null && currentView != null) {
                if (!scheduler.isShutdown() && !tickFuture.isCancelled()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            currentView.setBackground(border);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static entry point for nudging the selected watermark by code; currentView must be non-null.
     */
    public static void moveCurrentBy(int dx, int dy) {
        currentView.moveBy(dx, dy);
    }

    /**
     * The matrix is concatenated between save and restore, so only the image content rotates; the
     * view's bounds and layout stay axis-aligned.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        //draw the image with the rotation matrix applied
        canvas.concat(transform);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs last and its own setMeasuredDimension call decides the final size.
        this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The context must be an Activity, since the cast throws otherwise. Each new instance becomes
     * the shared currentView.
     */
    public WMImageView(Context context) {
        super(context);
        currentView = this;
        activity = (Activity) context;
        this.setOnTouchListener(touchListener);
        this.context = context;
        // The view is not laid out yet, so both sizes are 0 here.
        viewWidth = currentView.getWidth();
        viewHeight = currentView.getHeight();
        gestureDetector = new GestureDetector(context, new WatermarkGestureListener(), null, true);
    }

    /**
     * Distance between the first two pointers. For example, (0,0) and (30,40) give 50. With a
     * single pointer it returns 0.
     */
    public float getSpan(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float xx = event.getX(0) - event.getX(1);
            float yy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(xx * xx + yy * yy);
        } else {
            return 0F;
        }
    }

    /**
     * Uses the tangent-difference formula on the two finger-line slopes. Example: initialSlope 0
     * and currentSlope 1 give tangent 1, and atan(1) is 45 degrees, so angle becomes 90. With
     * fewer than two pointers, angle keeps its previous value.
     */
    public final void updateAngle(MotionEvent event) {
        if (event.getPointerCount() >= 2) {
            float currentSlope = (event.getY(1) - event.getY(0)) / (event.getX(1) - event.getX(0));
            float tangent = (currentSlope - initialSlope) / (1.0F + currentSlope * initialSlope);
            // twice the angle between the finger lines, in degrees
            angle = (float) (Math.atan(tangent) * 114.59155902616465);
        }
    }

    /**
     * Moves the view by the raw pointer delta, clamps it so its pivot stays inside the container,
     * and applies the result as FrameLayout margins with a fixed width and height.
     */
    public final void dragTo(MotionEvent event) {
        int xDis = (int) event.getRawX() - touchX;
        int yDis = (int) event.getRawY() - touchY;
        // Steps under 7 pixels on both axes are ignored. touchX and touchY are reset at the end of
        // every call, so such small steps are dropped, not accumulated.
        if (Math.abs(xDis) >= 7 || Math.abs(yDis) >= 7) {
            posX += xDis;
            posY += yDis;
        }
        offsetX = posX;
        offsetY = posY;
        //keep the image within the container edges
        Rect boxBound = new Rect();
        currentView.getGlobalVisibleRect(boxBound);
        int CL = boxBound.left;//Current Left
        int CT = boxBound.top;//Current Top
        int pivotX = (int) currentView.getPivotX();
        int pivotY = (int) currentView.getPivotY();
        int containerSpaceWidth = WatermarkActivity.photoContainer.getWidth();
        int containerSpaceHeight = WatermarkActivity.photoContainer.getHeight();
        // Example: moving right in a 1000-pixel container with pivotX 100, a posX of 950 puts the
        // pivot past the edge, so posX becomes 900.
        if (event.getRawX() > touchX) {
            if (offsetX + pivotX > containerSpaceWidth) {
                posX = containerSpaceWidth - pivotX;
            }
        } else if (event.getRawX() < touchX) {
            // When moving left, the clamp also fires if the on-screen rectangle already starts
            // left of the screen (CL < 0).
            if (CL < 0 || offsetX + pivotX < 0) {
                posX = -pivotX;//lets it float half outside the surface
            }
        }
        if (event.getRawY() > touchY) {
            if (offsetY + pivotY > containerSpaceHeight) {
                posY = containerSpaceHeight - pivotY;
            }
        } else if (event.getRawY() < touchY) {
            if (CT < 0 || offsetY + pivotY < 0) {
                posY = -pivotY;//lets it float half outside the surface
            }
        }
        offsetX = posX;
        offsetY = posY;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
        int left = posX;
        int top = posY;
        // The right and bottom margins use the container size recorded when the gesture started,
        // so they can be negative when the view overhangs.
        int right = containerWidth - (viewWidth + posX);
        int bottom = containerHeight - (viewHeight + posY);
        params.setMargins(left, top, right, bottom);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = viewWidth;
        params.height = viewHeight;
        currentView.setLayoutParams(params);
        touchX = (int) event.getRawX();
        touchY = (int) event.getRawY();
    }

    /**
     * Same clamping and margin logic as dragTo, but driven by a fixed delta instead of a pointer.
     * dxx compared with touchX is just the sign of dx, and the touch reference moves by the delta
     * afterwards.
     */
    public void moveBy(int dx, int dy) {
        int dxx = touchX + dx;
        int dyy = touchY + dy;
        if (Math.abs(dx) >= 7 || Math.abs(dy) >= 7) {
            posX += dx;
            posY += dy;
        }
        offsetX = posX;
        offsetY = posY;
        Log.d("offsetx", "" + offsetX);
        Log.d("offsety", "" + offsetY);
        //keep the image within the container edges
        Rect boxBound = new Rect();
        currentView.getGlobalVisibleRect(boxBound);
        int CL = boxBound.left;//Current Left
        int CT = boxBound.top;//Current Top
        int pivotX = (int) currentView.getPivotX();
        int pivotY = (int) currentView.getPivotY();
        int containerSpaceWidth = WatermarkActivity.photoContainer.getWidth();
        int containerSpaceHeight = WatermarkActivity.photoContainer.getHeight();
        // A delta under 7 pixels on both axes changes neither posX nor posY, but the layout params
        // are still re-applied.
        if (dxx > touchX) {
            if (offsetX + pivotX > containerSpaceWidth) {
                posX = containerSpaceWidth - pivotX;
            }
        } else if (dxx < touchX) {

            if (CL < 0 || offsetX + pivotX < 0) {
                posX = -pivotX;//lets it float half outside the surface
            }

        }
        if (dyy > touchY) {
            if (offsetY + pivotY > containerSpaceHeight) {
                posY = containerSpaceHeight - pivotY;
            }
        } else if (dyy < touchY) {
            if (CT < 0 || offsetY + pivotY < 0) {
                posY = -pivotY;//lets it float half outside the surface
            }
        }
        offsetX = posX;
        offsetY = posY;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WatermarkActivity.photoContainer.getLayoutParams());
        int left = posX;
        int top = posY;
        int right = containerWidth - (viewWidth + posX);
        int bottom = containerHeight - (viewHeight + posY);
        params.setMargins(left, top, right, bottom);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = viewWidth;
        params.height = viewHeight;
        currentView.setLayoutParams(params);
        touchX = (int) dxx;
        touchY = (int) dyy;
        currentView.invalidate();
    }

    /**
     * Adds the live gesture angle to the committed rotation, wraps the sum into the range -180 to
     * 180, snaps it to nearby multiples of 45, and shows it at once without committing it.
     */
    public final void rotateTo(MotionEvent event) {
        updateAngle(event);
        int angtmp = (int) (rotation + angle);
        snapAngle = angtmp;
        // Example: rotation 170 plus angle 30 gives 200, which wraps to 20.
        if (snapAngle > 180) {
            snapAngle = (int) (angtmp - 180 - 180F);//set the rotation within 180 degrees
        } else if (snapAngle < -180) {
            snapAngle = (int) (angtmp + 180 + 180F);//set the rotation within 180 degrees
        }
        // snapRotation returns true on every path, so the matrix is updated on every move.
        if (snapRotation(snapAngle)) {
            currentView.transform.setRotate(snapAngle, currentView.getPivotX(), currentView.getPivotY());
            currentView.invalidate();
        }
    }

    /**
     * Snaps the rotation angle to the nearest multiple of 45 degrees
     * when it lies close to one, storing the result in snapAngle.
     *
     * @param angledrgwee rotation angle in degrees
     * @return always true
     */
    public boolean snapRotation(int angledrgwee) {
        // Snap windows: -15 to 15 gives 0, 31 to 49 gives 45, 76 to 104 gives 90, and 121 to 139
        // gives 135, with the same windows mirrored for negative angles. Magnitudes from 166 to
        // 180 become a half turn.
        if ((angledrgwee >= 0 && angledrgwee <= 15) || (angledrgwee <= 0 && angledrgwee >= -15)) {
            if (angledrgwee < 0) {
                snapAngle = 0;
            } else {
                snapAngle = 0;
            }
            return true;
        } else if ((angledrgwee > 30 && angledrgwee <= 45) || (angledrgwee < -30 && angledrgwee >= -45) || (angledrgwee < 50 && angledrgwee >= 45) || (angledrgwee > -50 && angledrgwee <= -45)) {
            if (angledrgwee < 0) {
                snapAngle = -45;
            } else {
                snapAngle = 45;
            }
            return true;
        } else if ((angledrgwee > 75 && angledrgwee <= 90) || (angledrgwee < -75 && angledrgwee >= -90) || (angledrgwee < 105 && angledrgwee >= 90) || (angledrgwee > -105 && angledrgwee <= -90)) {
            if (angledrgwee < 0) {
                snapAngle = -90;
            } else {
                snapAngle = 90;
            }
            return true;
        } else if ((angledrgwee > 120 && angledrgwee <= 135) || (angledrgwee < -120 && angledrgwee >= -135) || (angledrgwee < 140 && angledrgwee >= 135) || (angledrgwee > -140 && angledrgwee <= -135)) {
            if (angledrgwee < 0) {
                snapAngle = -135;
            } else {
                snapAngle = 135;
            }
            return true;
        } else if ((angledrgwee > 165 && angledrgwee <= 180) || (angledrgwee < -165 && angledrgwee >= -180)) {
            if (angledrgwee < 0) {
                snapAngle = 180;
            } else {
                snapAngle = -180;
            }
            return true;
        } else {
            // Outside every window snapAngle is not touched, so it keeps the value rotateTo stored
            // just before the call.
            return true;
        }
    }

    /**
     * Most fields are written under the plist keys they are named after. layerMode is stored as the
     * text size metrics and maxSize as the scale. Code reading the file back must use the same
     * pairing.
     */
    public void setGraphicWatermarkData(WatermarkPlist plist) {
    	// Copies the view's current state into plist as strings, converting colors and opacity
    	// through ColorConverter and saving rotation through invertAngle.
    	plist.setQrText(qrText);
        plist.setQrValue(qrValue);
        plist.setBorderColor(ColorConverter.colorToRgbaString(borderColor));
        plist.setContrast(contrast + "");
        plist.setBrushSize(brushSize + "");
        plist.setTintColor(ColorConverter.colorToRgbaString(tintColor));
        plist.setBackgroundColor(ColorConverter.colorToRgbaString(backgroundColor));
        plist.setFrameThickness(frameThickness + "");
        plist.setWmType(type);
        plist.setTextSizeMetrics(layerMode);
        plist.setMirrorHorizontal(mirrorHorizontal);
        plist.setMirrorVertical(mirrorVertical);
        plist.setEmbeddedHtmlSummary(htmlSummary);
        plist.setName(watermarkName);
        // A fresh item id is only generated when the plist has none.
        if (plist.getItemId().isEmpty()) { // For new item only
            plist.setItemId(UUID.randomUUID().toString());
        }
        try {
            // Appends the installed app version to the software string; when the package lookup
            // fails, the software field is left unchanged.
            String versionName = WatermarkActivity.appContext.getPackageManager().getPackageInfo(WatermarkActivity.appContext.getPackageName(), 0).versionName;
            plist.setSoftware(plist.getSoftware() + " V " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        plist.setOffsetX(offsetX + "");
        plist.setOffsetY(offsetY + "");
        plist.setPercentX(widthPercent + "");
        plist.setPercentY(heightPercent + "");
        plist.setIsFixedPositionX(fixedPositionX + "");
        plist.setIsFixedPositionY(fixedPositionY + "");
        plist.setOnScreenPhotoWidth(onScreenPhotoWidth + "");
        plist.setOnScreenPhotoHeight(onScreenPhotoHeight + "");
        plist.setOpacity(ColorConverter.formatOpacity(alpha));
        plist.setDropshadowColor(ColorConverter.colorToRgbaString(shadowColor));
        plist.setRotation(ColorConverter.invertAngle(rotation));
        plist.setScale(maxSize + "");
        plist.setDropshadowColor(ColorConverter.colorToRgbaString(shadowColor));
        plist.setGraphicsHeight(graphicsHeight + "");
        plist.setGraphicsWidth(graphicsWidth + "");
        plist.setGraphicsPath(graphicsPath);
        plist.setImbeddedFileName(embeddedFileName);
        plist.setImbeddedData(embeddedData);
        plist.setHorizontalPosition(horizontalPosition);
        plist.setVerticalPosition(verticalPosition);
    }

    /**
     * Scale the photo according to movement
     * Pinch the screen with two fingers enlarge or shrink the picture.
     *
     * @param event the pinch move event
     */
    public final void scaleTo(MotionEvent event) {
        // Works out a new size percentage from the ratio of the current span to the starting span.
        // It resizes the view into a square large enough to hold the image at any rotation, then
        // pads the image back to its scaled size.
        float span = getSpan(event);
        lastSpan = span;
        if (span > 10) {
            // Example: initialSpan 200 and span 300 give dif 25, so a maxSize of 75 becomes
            // pendingSize 100. Any result above 150 is capped at 150. Spans of 10 or less are
            // ignored.
            int dif = (int) (span / initialSpan * 50) - 50;
            if ((maxSize + dif) > 150) {
                pendingSize = 150;
            } else {
                pendingSize = (maxSize + dif);
            }
            // Sizes of 5 percent or less are not applied, but pendingSize still keeps the value
            // for onTouchUp.
            if (pendingSize > 5) {
                int percentWidth = 0, percentHeight = 0;
                percentWidth = (int) (baseWidth * ((double) pendingSize * 0.01));
                percentHeight = (int) (baseHeight * ((double) pendingSize * 0.01));
                int pencentVal = percentHeight;
                if (percentHeight > percentWidth) {
                    pencentVal = percentHeight;
                } else {
                    pencentVal = percentWidth;
                }
                // padding so the rotated image fits inside the square view
                int s = (int) Math.ceil(Math.sqrt(Math.pow(pencentVal, 2) + Math.pow(pencentVal, 2))) - pencentVal;
                s = s / 2;//should be square
                int pscaledWidth = pencentVal + s + s;
                int pscaledHeight = pencentVal + s + s;
                // left and top below are the view's far edges; only the margins posX and posY
                // position it.
                if (pscaledHeight > 20) {
                    int left = posX + pscaledWidth;
                    int top = posY + pscaledHeight;
                    int right = 0;
                    int bottom = 0;

                    // Example: posX 300 and a side of 566 in an 800-pixel preview give a far edge
                    // of 866, so the right margin becomes -66.
                    if (left > WatermarkActivity.previewImage.getWidth()) {
                        right = WatermarkActivity.previewImage.getWidth() - left;
                    } else {
                        right = 0;
                    }
                    if (top > WatermarkActivity.previewImage.getHeight()) {
                        bottom = WatermarkActivity.previewImage.getHeight() - top;
                    } else {
                        bottom = 0;
                    }
                    viewWidth = pscaledWidth;
                    viewHeight = pscaledHeight;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
                    params.width = viewWidth;
                    params.height = viewHeight;
                    params.setMargins(posX, posY, right, bottom);
                    currentView.setLayoutParams(params);
                    currentView.setScaleType(ScaleType.FIT_CENTER);
                    currentView.setPadding(s, s, s, s);
                }
                // The pivot moves with the new size, so the rotation matrix is rebuilt around it.
                currentView.transform.setRotate(rotation, currentView.getPivotX(), currentView.getPivotY());
                currentView.invalidate();
            }
        }
    }

    public interface OnMeasureListener {
    }

    public void setONWMMeasureListener(OnMeasureListener onMeasureLister) {
    }

    /**
     * The dispatcher for the gesture handlers. With no file loaded, every action is skipped, but
     * each event still reaches the gesture detector at the end.
     */
    public void setOnTouchCustomListener(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                //Checks for single finger touch
                if (fileName.length() == 0) {
                    break;
                }
                onTouchDown(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (fileName.length() == 0) {
                    break;
                }
                onTouchMove(event);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                //Multiple finger touch
                if (fileName.length() == 0) {
                    break;
                }
                onPointerDown(event);
                break;
            }
            // Lifting any finger ends the gesture, so raising one finger of a pinch commits and
            // saves straight away.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                if (fileName.length() == 0) {
                    break;
                }
                onTouchUp(event);
                break;
            }
            default: {
                break;
            }
        }
        gestureDetector.onTouchEvent(event);
    }

    /**
     * Places the view at the saved offsets inside the preview. Before the first layout, when the
     * width is still 0, it instead defers rotation and alignment to a one-shot pre-draw listener
     * and returns.
     */
    public void setPosition() {
        try {
            containerWidth = WatermarkActivity.previewImage.getWidth();
            viewWidth = getWidth();
            if (viewWidth == 0) {
                // not laid out yet: apply rotation and alignment before the first draw
                // The listener is removed from the observer of the view it was added to, which
                // the lookup below may replace.
                final View observed = currentView;
                currentView.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw() {
                                // When currentView now refers to a different watermark, the view
                                // for this fileName is looked up and made current again.
                                if (!fileName.equalsIgnoreCase(currentView.fileName)) {
                                    currentView = WatermarkActivity.imageWatermark = WatermarkActivity.findImage(fileName);
                                }
                                WatermarkActivity.imageWatermark.transform.setRotate(WatermarkActivity.imageWatermark.rotation, currentView.getPivotX(), currentView.getPivotY());
                                WatermarkActivity.imageWatermark.invalidate();
                                WatermarkActivity.alignElement(type, horizontalPosition);
                                WatermarkActivity.applyPosition(type, verticalPosition);
                                observed.getViewTreeObserver().removeOnPreDrawListener(this);
                                // Returning false cancels this drawing pass after the listener has
                                // removed itself.
                                return false;
                            }
                        });
            }
            if (viewWidth == 0) {
                return;
            }
            containerHeight = WatermarkActivity.previewImage.getHeight();
            viewHeight = getHeight();
            // posX and posY are synced from the saved offsets so that the next drag continues from
            // this position.
            posX = offsetX;
            posY = offsetY;
            int left = offsetX;
            int top = offsetY;
            int right = containerWidth - (viewWidth + offsetX);
            int bottom = containerHeight - (viewHeight + offsetY);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WatermarkActivity.previewImage.getLayoutParams());
            params.setMargins(left, top, right, bottom);
            params.width = viewWidth;
            params.height = viewHeight;
            setLayoutParams(params);
            return;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public WMImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WMImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Restores most per-watermark state before the view is reused. Some defaults differ from the
     * field initializers: type becomes "graphic" and maxSize 100. borderColor, backgroundColor,
     * frameThickness, the QR strings, layerMode and the mirror and position strings are not reset.
     */
    @SuppressWarnings("ResourceType")
    public void reset() {
        isDragging = false;
        posX = 0;
        posY = 0;
        touchX = 0;
        touchY = 0;
        viewWidth = 0;
        containerWidth = 0;
        viewHeight = 0;
        containerHeight = 0;
        contrast = -1;
        // Clears the shared static for every instance, not just this one.
        currentView = null;
        fileName = "";
        type = "graphic";


        brushSize = -1; //reset brush to default state
        isResizing = false;
        isRotating = false;
        initialSlope = 0F;
        initialSpan = 0F;
        lastSpan = 0F;
        pendingSize = 75;
        baseWidth = 0;
        baseHeight = 0;
        htmlSummary = "";
        watermarkName = "";
        maxSize = 100;
        alpha = 255;
        tintColor = Color.argb(0, 186, 186, 186);
        fillMode = 0;
        shadowColor = Color.argb(0, 186, 186, 186);
        spacing = 0;
        rotation = 0;
        offsetX = 10;
        offsetY = 10;

        graphicsHeight = 0;
        graphicsWidth = 0;
        initialWidth = 400;
        initialHeight = 400;
        graphicsPath = "";
        embeddedFileName = "";
        embeddedData = "";

        // Drops the displayed bitmap so that no image from the previous watermark is left visible.
        this.setImageBitmap(null);
    }


    /**
     * Releases the view's references to its matrix, detector, ticker objects and activity when the
     * object is finalized.
     */
    @Override
    public void finalize() throws Throwable {
        super.finalize();
        transform = null;
        gestureDetector = null;
        scheduler = null;
        tickTask = null;
        activity = null;

    }
}
