// Stands in for the SwipeLayout library view (com.daimajia.swipe): a FrameLayout whose last child
// is the surface and whose hidden view, registered with addDrag, is revealed at an edge when the
// surface is swiped sideways or when open() is called; close() hides it again. Only the members
// the app calls.
package com.daimajia.swipe;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Keeps only a surface, one hidden view and an open fraction animated with a ValueAnimator, unlike
 * the library, which also has Top and Bottom edges, several drag views and swipe listeners.
 */
public class SwipeLayout extends FrameLayout {

    /** LayDown: the hidden view lies still under the surface. PullOut: it slides in with it. */
    public enum ShowMode { LayDown, PullOut }

    /**
     * Only Left and Right, where the library's DragEdge also has Top and Bottom.
     */
    public enum DragEdge { Left, Right }

    private ShowMode showMode = ShowMode.PullOut;
    private DragEdge dragEdge;
    private View hiddenView;
    // 0 = closed, 1 = fully open
    private float openFraction = 0;
    private ValueAnimator animator;

    private final int touchSlop;
    private float downX, downY, downFraction;
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode;
        applyOffset();
    }

    /** Registers the view revealed at the given edge. */
    public void addDrag(DragEdge edge, View view) {
        // Only one edge and view are held, so a second addDrag replaces the first; the library
        // keeps one drag view per edge.
        dragEdge = edge;
        hiddenView = view;
        requestLayout();
    }

    public void open() {
        animateTo(1);
    }

    public void close() {
        animateTo(0);
    }

    private View getSurfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != hiddenView) return child;
        }
        return null;
    }

    private int hiddenWidth() {
        return hiddenView == null ? 0 : hiddenView.getWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView != null && hiddenView.getParent() == this) {
            int w = right - left;
            int hw = hiddenView.getMeasuredWidth();
            int t = hiddenView.getTop(), b = hiddenView.getBottom();
            if (dragEdge == DragEdge.Left) {
                hiddenView.layout(0, t, hw, b);
            } else {
                hiddenView.layout(w - hw, t, w, b);
            }
        }
        applyOffset();
    }

    /** Moves the surface (and, in PullOut mode, the hidden view) for the current open fraction. */
    private void applyOffset() {
        View surface = getSurfaceView();
        if (hiddenView == null || surface == null) return;
        float hw = hiddenWidth();
        float shown = openFraction * hw;
        float sign = dragEdge == DragEdge.Left ? 1 : -1;
        surface.setTranslationX(sign * shown);
        if (showMode == ShowMode.PullOut) {
            hiddenView.setTranslationX(-sign * (hw - shown));
        } else {
            hiddenView.setTranslationX(0);
        }
        hiddenView.setVisibility(openFraction > 0 ? VISIBLE : INVISIBLE);
    }

    private void setOpenFraction(float fraction) {
        openFraction = Math.max(0, Math.min(1, fraction));
        applyOffset();
    }

    /**
     * A call made before layout, or while the hidden view has no width, jumps straight to the
     * target with no animation.
     */
    private void animateTo(float target) {
        if (animator != null) animator.cancel();
        if (!isLaidOut() || hiddenWidth() == 0) {
            setOpenFraction(target);
            return;
        }
        animator = ValueAnimator.ofFloat(openFraction, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (hiddenView == null) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) checkDragStart(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hiddenView == null) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && checkDragStart(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    float dx = ev.getX() - downX;
                    float sign = dragEdge == DragEdge.Left ? 1 : -1;
                    int hw = hiddenWidth();
                    if (hw > 0) setOpenFraction(downFraction + sign * dx / hw);
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A release settles by position alone, opening past half way (0.6 opens, 0.4
                    // closes); fling speed is not weighed as in the library.
                    animateTo(openFraction > 0.5f ? 1 : 0);
                    return true;
                }
                return super.onTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        if (animator != null) animator.cancel();
        downX = ev.getX();
        downY = ev.getY();
        downFraction = openFraction;
        dragging = false;
    }

    /** A sideways move beyond the touch slop starts a swipe and keeps the list from scrolling. */
    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            downX = ev.getX();
            if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }
}
