/*
 * ImageView that, after a long press, shows a circle holding its bitmap magnified four times. The
 * long press makes the view its own touch listener. Each touch event then stores the finger
 * position, sets touching true for down and move or false for up and cancel, and redraws. Up and
 * cancel also remove the listener again. onDraw paints the circle above the finger, and only
 * bitmaps passed through setImageBitmap are magnified.
 */
package com.melrinix.iwatermarkpluslib.customcontrols;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ImageViewMagnifier extends ImageView implements View.OnLongClickListener, View.OnTouchListener {
	
	public Paint paint;
    public boolean touching = false;
    public View.OnLongClickListener userLongClickListener;
    public PointF touchPoint;
    public Bitmap bitmap;
    public BitmapShader shader;
    public Matrix matrix;
    public int magnifierRadius = 150;

    public ImageViewMagnifier(Context context) {
        super(context);
        init();
        setOnLongClickListener(this);
    }

    public ImageViewMagnifier(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        setOnLongClickListener(this);
    }

    public ImageViewMagnifier(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setOnLongClickListener(this);
    }

    public final void init(){
        setLongClickable(true);
        touchPoint = new PointF(0,0);
        matrix = new Matrix();
        paint = new Paint();
    }
    
    @Override
    public void onDraw(Canvas canvas) {
    	super.onDraw(canvas);
    	
    	if (this.touching == false) {
    		Log.d("iWatermark+", "buildDrawingCache");
    		return;
    	} else {
    		
    		try {
	    		if (bitmap != null) {
			    	shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
						
					paint = new Paint();
					paint.setShader(shader);
					
					matrix.reset();
					// Scaling by 4 around the touch point keeps the bitmap pixel under the finger
					// fixed while its neighbours spread out. For example, a pixel 10 px right of
					// the finger is drawn 40 px right of it.
					matrix.postScale(4, 4, touchPoint.x, touchPoint.y);
					paint.getShader().setLocalMatrix(matrix);
					
					// The circle is 100 px above the finger but the shader is not shifted, so its
					// centre shows the bitmap at (ty - 100 - ty) / 4 = 25 px above the finger.
					canvas.drawCircle(touchPoint.x, touchPoint.y - 100, magnifierRadius, paint);
	    		}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
    
    @Override
    public boolean onLongClick(View v) {
    	// When an outside listener was set, it gets the long press instead, and the magnifier is
    	// never turned on.
    	if (userLongClickListener != null) {
    		userLongClickListener.onLongClick(v);
    		return true;
    	}
        this.setOnTouchListener(this);
        invalidate();
        return true;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	int action = event.getAction();
    	
    	touchPoint.x = event.getX();
    	touchPoint.y = event.getY();

        switch (action) {
            case MotionEvent.ACTION_MOVE:
            	touching = true;
            	invalidate();
            	break;
        
            case MotionEvent.ACTION_UP:
            	touching = false;
            	this.setOnTouchListener(null);
            	invalidate();
            	break;
            
            case MotionEvent.ACTION_DOWN:
            	touching = true;
            	invalidate();
            	break;
            
            case MotionEvent.ACTION_CANCEL:
            	touching = false;
            	this.setOnTouchListener(null);
            	invalidate();
            	break;
        }
        // Returning false also leaves each event to the view's own onTouchEvent.
        return false;
    }
    
    @Override
    public void setImageBitmap(Bitmap bm) {
    	super.setImageBitmap(bm);
    	bitmap = bm;
    }
    
    @Override
    public void setOnLongClickListener (View.OnLongClickListener l) 
    {
        // The constructors register this object itself. Any other listener, including null, is
        // stored as userLongClickListener and called from onLongClick rather than replacing the
        // magnifier.
        if (l==this){
            super.setOnLongClickListener(l);
        }else{
        	userLongClickListener=l;
        }
    }
 
}
