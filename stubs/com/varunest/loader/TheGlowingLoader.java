// Stands in for the TheGlowingLoader library view (an animated loading indicator): a plain view
// that shows a pulsing dot while it is visible.
package com.varunest.loader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TheGlowingLoader extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int frame;

    public TheGlowingLoader(Context context) {
        this(context, null);
    }

    public TheGlowingLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        paint.setAlpha(80 + (frame % 20) * 8);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        frame++;
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }
}
