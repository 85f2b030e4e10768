/*
 * A touch-drawing view: finger strokes accumulate in one Path drawn with a black, round-joined
 * stroke, and the view can be rendered to a bitmap or to a timestamped image file. A background
 * comes either from a file path decoded on every draw or from a bitmap handed to setBmpImage. The
 * two listeners, brushSize and halfBrushSize are static, so every instance shares them. Listeners
 * hear whether the drawing is empty and whether a stroke is in progress.
 */
package com.melrinix.iwatermarkpluslib.graphicsengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melrinix.iwatermarkpluslib.utils.Helper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawSignature extends View {
    public Paint paint   = new Paint();
    public Path path = new Path();
    /**
     * Position of the previous touch event; resetDirtyRect spans from it to the new point.
     */
    public float lastX, lastY;
    /**
     * Bounds of the latest stroke segment, used to invalidate only that area widened by half a
     * brush on each side.
     */
    public RectF dirtyRect = new RectF();
    public MotionEvent lastEvent;
    /**
     * halfBrushSize must stay equal to brushSize / 2, as setBrushSize keeps it, or the invalidated
     * area would no longer match the stroke width.
     */
    public static float brushSize = 5.0F, halfBrushSize = brushSize / 2.0F;
    public File imageFile;
    public View hostView;
    public String imagePath;
    public Context context;
    public Bitmap drawingBitmap;
    public Bitmap bitmapToSave;
    public Bitmap bitmapToDraw;
    /**
     * Set by every move or up event and cleared by onDraw once it has reported the finished stroke
     * to the border listener.
     */
    public Boolean changed = false;
    public static DrawListener drawListener;
    public static ChangeDrawBorderInterfaceListener borderListener;

    public interface DrawListener {
        void onDrawChanged(Boolean isEmpty);
    }

    public interface ChangeDrawBorderInterfaceListener {
        void onDrawBorderChanged(Boolean selected);
    }

    public DrawSignature(Context context, AttributeSet attrs, View view) {
        super(context, attrs);
        this.context = context;
        hostView = view;
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(brushSize);
        imagePath = "";
    }

    public static void setChangeDrawBorderInterfaceListener(ChangeDrawBorderInterfaceListener listener) {
        borderListener = listener;
    }

    public static void setListener(DrawListener l) {
        drawListener = l;
    }

    public void clearSignature() {
        path.reset();
        imageFile = null;
        imagePath = "";
        drawingBitmap = null;
        bitmapToDraw = null;
        this.invalidate();
        this.invalidate((int) (dirtyRect.left - halfBrushSize), (int) (dirtyRect.top - halfBrushSize), (int) (dirtyRect.right + halfBrushSize), (int) (dirtyRect.bottom + halfBrushSize));
        // The listener receives true here, meaning the drawing is now empty.
        if(drawListener!=null) {
            Log.d("drawImageURI", "called");
            drawListener.onDrawChanged(true);
        }
    }

    /**
     * Grows the rectangle to include (x, y); else-if suffices because, while left <= right, no x
     * can be both left of left and right of right.
     */
    public final void updateDirtyRect(float x, float y) {
        if (x < dirtyRect.left) {
            dirtyRect.left = x;
        } else if (x > dirtyRect.right) {
            dirtyRect.right = x;
        }

        if (y < dirtyRect.top) {
            dirtyRect.top = y;
        } else if (y > dirtyRect.bottom) {
            dirtyRect.bottom = y;
        }
    }

    /**
     * Starts a fresh rectangle spanning the previous point and (x, y); for example lastX 10 and x
     * 4 give left 4 and right 10.
     */
    public final void resetDirtyRect(float x, float y) {
        dirtyRect.left = Math.min(lastX, x);
        dirtyRect.right = Math.max(lastX, x);
        dirtyRect.top = Math.min(lastY, y);
        dirtyRect.bottom = Math.max(lastY, y);
    }

    @SuppressLint("WrongThread")
    public void saveToFile(View view) {
        Log.v("log_tag", "Width: " + hostView.getWidth());
        Log.v("log_tag", "Height: " + hostView.getHeight());
        if (drawingBitmap == null) {
            drawingBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            drawingBitmap.setHasAlpha(true);
        }
        Canvas imageCanvas = new Canvas(drawingBitmap);
        FileOutputStream mFileOutStream = null;
        try {
            Date now = new Date();
            final String photoFileName = "IMG_" + (new SimpleDateFormat("yyyyMMdd_HHmmss").format(now)) + ".jpg";

            imageFile = new File(Helper.getImagesFolder(), photoFileName);
            mFileOutStream = new FileOutputStream(imageFile);
            view.draw(imageCanvas);
            drawingBitmap.compress(Bitmap.CompressFormat.PNG, 90, mFileOutStream);
            mFileOutStream.flush();
        } catch (Exception e) {
            imageFile = null;
            Log.v("log_tag", e.toString());
        } finally {
            try {
                if (mFileOutStream != null)
                    mFileOutStream.close();
            } catch (Exception e) {
                imageFile = null;
                Log.v("log_tag", e.toString());
            }
        }
    }

    @SuppressLint("WrongThread")
    public Bitmap drawToBitmap(View view) {
        if (drawingBitmap == null) {
            drawingBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            drawingBitmap.setHasAlpha(true);
        }
        Canvas imgCanvas = new Canvas(drawingBitmap);
        Bitmap bitmap;
        try {
            view.draw(imgCanvas);
            bitmap = drawingBitmap;
        } catch (Exception e) {
            bitmap = null;
            Log.v("log_tag", e.toString());
        }
        return bitmap;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        paint = null;
        path = null;
        lastEvent = null;
        dirtyRect = null;
        imageFile = null;
        hostView = null;
        imagePath = null;
        bitmapToSave = null;
        bitmapToDraw = null;
        drawListener = null;
        borderListener = null;
    }

    public int getBrushSize() {
        return (int) brushSize;
    }

    /**
     * Null until a save succeeds, and again after clearSignature or a failed save.
     */
    public Uri getImageUri() {
        Log.d("imgFile", "data" + (imageFile != null ? imageFile.getName() : null));
        return imageFile != null ? Uri.fromFile(imageFile) : null;
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Stops parent views such as scrollers from taking over touch events that belong to the
        // stroke.
        this.getParent().requestDisallowInterceptTouchEvent(true);
        // While a gesture is under way (last event not ACTION_UP) the border listener gets false
        // on each draw; after it ends, the next draw reports true once and clears changed.
        if (lastEvent != null && lastEvent.getAction()!=MotionEvent.ACTION_UP && borderListener!=null) {
            borderListener.onDrawBorderChanged(false);
        } else if(changed){
            if(borderListener!=null) borderListener.onDrawBorderChanged(true);
            changed = false;
        }

        if (imagePath!=null && !imagePath.equals("")){
            // A path that fails to decode is skipped; otherwise the image is drawn unscaled at the
            // top-left corner.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            if (bitmap != null) {
                Bitmap bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                canvas.drawBitmap(bitmap2, 0, 0, paint);
            }
        }
        // bitmapToDraw is painted until the next ACTION_DOWN saves it to a file and sets
        // imagePath.
        if (bitmapToDraw != null) {
            Log.d("bitmap Signature", "condition" + bitmapToDraw);
            canvas.drawBitmap(bitmapToDraw, 0, 0, paint);
            canvas.drawPath(path, paint);
        } else {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float eventX = event.getX();
        float eventY = event.getY();
        lastEvent = event;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.moveTo(eventX, eventY);
                lastX = eventX;
                lastY = eventY;

                // The view is drawn into the pending bitmap, so it holds the background plus the
                // current path, before it is written to the temp folder; the bitmaps are then
                // dropped so later draws come from imagePath.
                if (bitmapToSave != null) {
                    Canvas imageCanvas = new Canvas(bitmapToSave);
                    FileOutputStream mFileOutStream = null;
                    try {
                        Date now = new Date();

                        final String photoFileName = "IMG_" + (new SimpleDateFormat("yyyyMMdd_HHmmss").format(now)) + ".jpg";
                        imageFile = new File(Helper.getTempFolder(context), photoFileName);
                        mFileOutStream = new FileOutputStream(imageFile);
                        this.draw(imageCanvas);
                        bitmapToSave.compress(Bitmap.CompressFormat.PNG, 90, mFileOutStream);
                        mFileOutStream.flush();
                        imagePath = imageFile.getAbsolutePath();
                        invalidate();
                        bitmapToSave = null;
                        bitmapToDraw = null;
                    } catch (Exception e) {
                        // On failure both bitmaps stay set, so the next touch-down tries the save
                        // again.
                        Log.v("log_tag", e.toString());
                    } finally {
                        Helper.closeQuietly(mFileOutStream);
                    }
                }

                // Returning true on ACTION_DOWN is what makes the view receive the following move
                // and up events.
                return true;

            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                resetDirtyRect(eventX, eventY);
                // Batched historical points are added in order before the current one so fast
                // strokes keep their shape, and each one widens the dirty rectangle.
                int historySize = event.getHistorySize();
                for (int i = 0; i < historySize; i++) {
                    float historicalX = event.getHistoricalX(i);
                    float historicalY = event.getHistoricalY(i);
                    updateDirtyRect(historicalX, historicalY);
                    path.lineTo(historicalX, historicalY);
                }
                path.lineTo(eventX, eventY);
                this.invalidate();
                changed = true;
                if(drawListener!=null) drawListener.onDrawChanged(false);
                this.invalidate((int) (dirtyRect.left - halfBrushSize), (int) (dirtyRect.top - halfBrushSize), (int) (dirtyRect.right + halfBrushSize), (int) (dirtyRect.bottom + halfBrushSize));
                lastX = eventX;
                lastY = eventY;
                return true;

            default:
                logIgnoredTouch("Ignored touch event: " + event.toString());
                return false;
        }
    }

    public final void logIgnoredTouch(String log) {

    }


    /**
     * The bitmap becomes both the background shown now and the target saved on the next
     * touch-down; the path is cleared and drawingBitmap dropped so the next capture starts from a
     * new bitmap.
     */
    public void setBmpImage(Bitmap bitmap, View view) {
        bitmapToSave = bitmap;
        path.reset();
        drawingBitmap = null;
        bitmapToDraw = bitmap;
        invalidate();
    }

    public void setEditImage(View v, String image_path) {
        imagePath = image_path;
        invalidate();
    }

    /**
     * Updates the shared brush size and its half, but only this view's paint, so other instances
     * keep their stroke width.
     */
    public void setBrushSize(int size) {
        brushSize = size * 1.0f;
        halfBrushSize = brushSize/2;
        paint.setStrokeWidth(brushSize);
        invalidate();
    }
}
