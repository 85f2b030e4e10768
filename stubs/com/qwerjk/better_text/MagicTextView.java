// Stands in for the MagicTextView library view (com.qwerjk.better_text): a TextView that also draws
// outer shadows under its glyphs, inner effects (inner shadows) inside them and an outline stroke.
// Effects are added from code (addShadow/addEffect) or read from an AttributeSet (applyAttributes,
// attributes declared in res/values/attrs_magictextview.xml). Only the members the app calls.
package com.qwerjk.better_text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melrinix.iwatermarkpluslib.R;

import java.util.ArrayList;

public class MagicTextView extends TextView {

    /** One shadow or inner effect: blur radius, offset and colour, all in pixels. */
    private static class Effect {
        final float radius, dx, dy;
        final int color;

        Effect(float radius, float dx, float dy, int color) {
            this.radius = radius;
            this.dx = dx;
            this.dy = dy;
            this.color = color;
        }
    }

    private ArrayList<Effect> shadows = new ArrayList<>();
    private ArrayList<Effect> effects = new ArrayList<>();
    private float strokeWidth = 0;
    private int strokeColor = Color.TRANSPARENT;
    private Paint.Join strokeJoin = Paint.Join.ROUND;

    // While true, the text colour and paint are changed for an offscreen pass; redraw requests
    // from those changes are dropped.
    private boolean frozen = false;

    // Cached layers: outer shadows drawn under the text, inner effects and stroke over it.
    private Bitmap underLayer, overLayer;
    private int version = 0;
    private Object cacheLayout, cacheText;
    private int cacheWidth, cacheHeight, cacheScrollX, cacheScrollY, cacheVersion = -1;
    private float cacheTextSize;
    private Typeface cacheTypeface;
    private String cacheFrame;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(attrs);
    }

    /**
     * Replaces every shadow, effect and the stroke with those the attributes define. Null leaves
     * plain text.
     */
    public void applyAttributes(AttributeSet attrs) {
        shadows.clear();
        effects.clear();
        strokeWidth = 0;
        strokeColor = Color.TRANSPARENT;
        strokeJoin = Paint.Join.ROUND;

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MagicTextView);
            if (a.hasValue(R.styleable.MagicTextView_mtOuterShadowColor)) {
                shadows.add(new Effect(
                        a.getDimension(R.styleable.MagicTextView_mtOuterShadowRadius, 0),
                        a.getDimension(R.styleable.MagicTextView_mtOuterShadowDx, 0),
                        a.getDimension(R.styleable.MagicTextView_mtOuterShadowDy, 0),
                        a.getColor(R.styleable.MagicTextView_mtOuterShadowColor, Color.BLACK)));
            }
            if (a.hasValue(R.styleable.MagicTextView_mtInnerShadowColor)) {
                effects.add(new Effect(
                        a.getDimension(R.styleable.MagicTextView_mtInnerShadowRadius, 0),
                        a.getDimension(R.styleable.MagicTextView_mtInnerShadowDx, 0),
                        a.getDimension(R.styleable.MagicTextView_mtInnerShadowDy, 0),
                        a.getColor(R.styleable.MagicTextView_mtInnerShadowColor, Color.BLACK)));
            }
            if (a.hasValue(R.styleable.MagicTextView_mtStrokeColor)) {
                strokeWidth = a.getDimension(R.styleable.MagicTextView_mtStrokeWidth, 1);
                strokeColor = a.getColor(R.styleable.MagicTextView_mtStrokeColor, Color.BLACK);
                switch (a.getInt(R.styleable.MagicTextView_mtStrokeJoin, 1)) {
                    case 0: strokeJoin = Paint.Join.MITER; break;
                    case 2: strokeJoin = Paint.Join.BEVEL; break;
                    default: strokeJoin = Paint.Join.ROUND; break;
                }
            }
            a.recycle();
        }
        changed();
    }

    /** Adds a shadow drawn under the glyphs, offset by (dx, dy) and blurred by radius. */
    public void addShadow(float radius, float dx, float dy, int color) {
        shadows.add(new Effect(radius, dx, dy, color));
        changed();
    }

    /** Adds an inner shadow: colour inside the glyphs along the edges facing away from (dx, dy). */
    public void addEffect(float radius, float dx, float dy, int color) {
        effects.add(new Effect(radius, dx, dy, color));
        changed();
    }

    public void clearShadows() {
        shadows.clear();
        changed();
    }

    public void clearEffects() {
        effects.clear();
        changed();
    }

    private void changed() {
        version++;
        invalidate();
    }

    @Override
    public void invalidate() {
        if (!frozen) super.invalidate();
    }

    @Override
    public void invalidate(Rect dirty) {
        if (!frozen) super.invalidate(dirty);
    }

    @Override
    public void invalidate(int l, int t, int r, int b) {
        if (!frozen) super.invalidate(l, t, r, b);
    }

    @Override
    public void requestLayout() {
        if (!frozen) super.requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadows == null || (shadows.isEmpty() && effects.isEmpty() && strokeWidth <= 0)
                || getWidth() <= 0 || getHeight() <= 0) {
            super.onDraw(canvas);
            return;
        }
        updateLayers();
        int sx = getScrollX(), sy = getScrollY();
        if (underLayer != null) canvas.drawBitmap(underLayer, sx, sy, null);
        super.onDraw(canvas);
        if (overLayer != null) canvas.drawBitmap(overLayer, sx, sy, null);
    }

    /** Rebuilds the cached layers when the text, its layout, size or the effects changed. */
    private void updateLayers() {
        int w = getWidth(), h = getHeight();
        Layout layout = getLayout();
        String frame = getGravity() + " " + getPaddingLeft() + " " + getPaddingTop() + " "
                + getPaddingRight() + " " + getPaddingBottom();
        if (frame.equals(cacheFrame) && cacheVersion == version && cacheLayout == layout && cacheText == getText()
                && cacheWidth == w && cacheHeight == h && cacheScrollX == getScrollX()
                && cacheScrollY == getScrollY() && cacheTextSize == getTextSize()
                && cacheTypeface == getTypeface()) {
            return;
        }
        cacheVersion = version;
        cacheFrame = frame;
        cacheLayout = layout;
        cacheText = getText();
        cacheWidth = w;
        cacheHeight = h;
        cacheScrollX = getScrollX();
        cacheScrollY = getScrollY();
        cacheTextSize = getTextSize();
        cacheTypeface = getTypeface();

        int[] glyphs = coverage(false);
        underLayer = null;
        overLayer = null;

        if (!shadows.isEmpty()) {
            underLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(underLayer);
            for (Effect s : shadows) {
                int[] a = blur(shift(glyphs, w, h, Math.round(s.dx), Math.round(s.dy), 0), w, h, Math.round(s.radius));
                c.drawBitmap(colorize(a, w, h, s.color), 0, 0, null);
            }
        }

        if (!effects.isEmpty() || (strokeWidth > 0 && Color.alpha(strokeColor) > 0)) {
            overLayer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(overLayer);
            for (Effect e : effects) {
                // Outside of the glyphs, moved by the offset and blurred, kept only inside them.
                int[] outside = new int[glyphs.length];
                for (int i = 0; i < glyphs.length; i++) outside[i] = 255 - glyphs[i];
                int[] a = blur(shift(outside, w, h, Math.round(e.dx), Math.round(e.dy), 255), w, h, Math.round(e.radius));
                for (int i = 0; i < a.length; i++) a[i] = a[i] * glyphs[i] / 255;
                c.drawBitmap(colorize(a, w, h, e.color), 0, 0, null);
            }
            if (strokeWidth > 0 && Color.alpha(strokeColor) > 0) {
                c.drawBitmap(colorize(coverage(true), w, h, strokeColor), 0, 0, null);
            }
        }
    }

    /**
     * Glyph coverage (0..255 per pixel) of the text as TextView draws it, filled or stroked.
     * The text is drawn once in black and once in white: span backgrounds and shadow layers come
     * out the same in both passes, so the difference is the glyphs alone.
     */
    private int[] coverage(boolean stroke) {
        int w = getWidth(), h = getHeight();
        int[] black = renderPass(Color.BLACK, stroke);
        int[] white = renderPass(Color.WHITE, stroke);
        int[] out = new int[w * h];
        for (int i = 0; i < out.length; i++) {
            int pb = black[i], pw = white[i];
            int gb = Color.green(pb) * Color.alpha(pb) / 255;
            int gw = Color.green(pw) * Color.alpha(pw) / 255;
            int v = gw - gb;
            out[i] = v < 0 ? 0 : (v > 255 ? 255 : v);
        }
        return out;
    }

    private int[] renderPass(int color, boolean stroke) {
        int w = getWidth(), h = getHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.translate(-getScrollX(), -getScrollY());

        TextPaint paint = getPaint();
        ColorStateList colors = getTextColors() != null ? getTextColors() : ColorStateList.valueOf(getCurrentTextColor());
        Paint.Style style = paint.getStyle();
        float width = paint.getStrokeWidth();
        Paint.Join join = paint.getStrokeJoin();

        frozen = true;
        try {
            setTextColor(color);
            if (stroke) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                paint.setStrokeJoin(strokeJoin);
            }
            super.onDraw(c);
        } finally {
            paint.setStyle(style);
            paint.setStrokeWidth(width);
            paint.setStrokeJoin(join);
            setTextColor(colors);
            frozen = false;
        }

        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        bitmap.recycle();
        return pixels;
    }

    /** Moves a mask by (dx, dy); pixels coming in from outside take the fill value. */
    private static int[] shift(int[] src, int w, int h, int dx, int dy, int fill) {
        if (dx == 0 && dy == 0) return src.clone();
        int[] out = new int[src.length];
        for (int y = 0; y < h; y++) {
            int sy = y - dy;
            for (int x = 0; x < w; x++) {
                int sx = x - dx;
                out[y * w + x] = (sx < 0 || sy < 0 || sx >= w || sy >= h) ? fill : src[sy * w + sx];
            }
        }
        return out;
    }

    /** Box blur of the given radius, horizontal then vertical; edges repeat the border pixel. */
    private static int[] blur(int[] src, int w, int h, int radius) {
        if (radius <= 0) return src;
        int[] tmp = new int[src.length];
        int[] out = new int[src.length];
        int n = radius * 2 + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            for (int x = 0; x < w; x++) {
                int sum = 0;
                for (int k = -radius; k <= radius; k++) {
                    int xx = Math.min(w - 1, Math.max(0, x + k));
                    sum += src[row + xx];
                }
                tmp[row + x] = sum / n;
            }
        }
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int sum = 0;
                for (int k = -radius; k <= radius; k++) {
                    int yy = Math.min(h - 1, Math.max(0, y + k));
                    sum += tmp[yy * w + x];
                }
                out[y * w + x] = sum / n;
            }
        }
        return out;
    }

    /** A bitmap of the colour whose alpha is the colour's alpha scaled by the mask. */
    private static Bitmap colorize(int[] mask, int w, int h, int color) {
        int rgb = color & 0x00FFFFFF;
        int alpha = Color.alpha(color);
        int[] pixels = new int[mask.length];
        for (int i = 0; i < mask.length; i++) {
            pixels[i] = ((alpha * mask[i] / 255) << 24) | rgb;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
