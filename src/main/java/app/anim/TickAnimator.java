/*
 * Animates a stroke that travels along a path of four base points (start, mid, end, extra) and
 * draws it as six line segments on a Canvas. Each stage runs a primary three-segment stroke, then
 * 183 ms later posts a trail in the secondary colour over the same path. When the trail ends, the
 * other stage starts in the opposite direction, so playAll alternates start→extra and extra→start
 * with no exit in this class. Animator update listeners write the public float fields, draw reads
 * them, and each onUpdate is the cue to redraw. setBaseCoords must come first, because each stage
 * copies the base values into its holders when it is built.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import app.style.TickStyle;

/**
 * All geometry lives in mutable instance fields shared by the animators, setPose and draw. Running
 * a second cycle on the same instance would put two sets of animators onto the same fields.
 */
public class TickAnimator {
    /**
     * Used only for postDelayed, which runs each stage's trail on the view's message queue.
     */
    public View view;
    /**
     * Endpoints of the six drawn segments. leg1, leg2 and leg3 form the primary stroke; leg4,
     * first→second and third→fourth form the trail that follows it. Separate animators write the
     * two ends of a segment, so a segment shows only while its ends differ.
     */
    public float leg1StartX, leg1EndX, leg2StartX, leg2EndX, leg3StartX, leg3EndX, leg4StartX, leg4EndX,
            leg1StartY, leg1EndY, leg2StartY, leg2EndY, leg3StartY, leg3EndY, leg4StartY, leg4EndY,
            firstX, secondX, firstY, secondY, thirdX, fourthX, thirdY, fourthY;
    /**
     * Base points in path order start, mid, end, extra. Animations run between neighbouring
     * points, and setPose collapses segments onto them. All are 0 until setBaseCoords sets them.
     */
    public float startX, midX, endX, extraX, startY, midY, endY, extraY;
    /**
     * Supplies colours, stroke width and shadow settings. draw reads it on every call, so changes
     * show on the next frame.
     */
    public TickStyle style;

    /**
     * The coordinates start at 0, so every segment is collapsed and draw paints nothing until
     * setBaseCoords and a stage have run.
     */
    public TickAnimator(View view, TickStyle style) {
        this.view = view;
        this.style = style;
    }

    /**
     * Starts the cycle at the second stage, which runs from start towards extra. The adapter
     * forwards update and point events. Its onFinish is empty, because the Delayed* runnables do
     * the chaining and PointListener has no finish callback.
     */
    public void playAll(final PointListener pointListener){
        startSecondStage(new TransitionListener() {
            @Override
            public void onUpdate() {
                pointListener.onUpdate();
            }

            @Override
            public void onEndPoint(float endX, float endY) {
                pointListener.onEndPoint(endX, endY);
            }

            @Override
            public void onMidPoint(float midX, float midY) {
                pointListener.onMidPoint(midX, midY);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Runs the primary stroke from extra back to start, then posts the trail for the same path.
     * The wrapper's onFinish is empty, so the build's own end (about 1108 ms) is ignored. Only the
     * trail's end moves the cycle on to the second stage.
     */
    public final void startFirstStage(final TransitionListener listener){
        buildFirstStage(new TransitionListener() {
            @Override
            public void onUpdate() {
                listener.onUpdate();
            }

            @Override
            public void onEndPoint(float endX, float endY) {
                listener.onEndPoint(endX, endY);
            }

            @Override
            public void onMidPoint(float midX, float midY) {
                listener.onMidPoint(midX, midY);
            }

            @Override
            public void onFinish() {

            }
        });
        // The trail starts 183 ms (165 + 18) after the build and also lasts about 1108 ms, so the
        // next stage begins about 1291 ms after this one.
        view.postDelayed(new DelayedFirstStage(this, listener), 165 + 18);
    }

    /**
     * Mirror of startFirstStage for the start→extra direction. Its delayed trail starts the first
     * stage when it finishes.
     */
    public final void startSecondStage(final TransitionListener listener){
        buildSecondStage(new TransitionListener() {
            @Override
            public void onUpdate() {
                listener.onUpdate();
            }

            @Override
            public void onEndPoint(float endX, float endY) {
                listener.onEndPoint(endX, endY);
            }

            @Override
            public void onMidPoint(float midX, float midY) {
                listener.onMidPoint(midX, midY);
            }

            @Override
            public void onFinish() {

            }
        });
        view.postDelayed(new DelayedSecondStage(this, listener), 165 + 18);
    }

    /**
     * Trail run for the first stage. It uses the same path, durations, delays and easing as
     * buildFirstStage but writes the secondary fields: third/fourth on extra→end, first/second on
     * end→mid and leg4 on mid→start. It reports only onFinish, from its last animator, 675 + 433 =
     * 1108 ms after start.
     */
    public final void startReverseFirst(final TransitionListener listener){
        // setPose also resets the primary fields. At the 183 ms point only buildFirstStage's leg3
        // animators are running, and they rewrite leg3 on their next update. leg2 and leg1 are
        // already at the points setPose gives them.
        setPose(false);
        // The three legs in reverse path order: extra→end, end→mid, mid→start. The listeners read
        // the animated values back by the keys "X" and "Y".
        final PropertyValuesHolder startHolder = PropertyValuesHolder.ofFloat("X", extraX, endX);
        final PropertyValuesHolder startHolder1 = PropertyValuesHolder.ofFloat("Y", extraY, endY);
        final PropertyValuesHolder startHolder2 = PropertyValuesHolder.ofFloat("X", endX, midX);
        final PropertyValuesHolder startHolder3 = PropertyValuesHolder.ofFloat("Y", endY, midY);
        final PropertyValuesHolder startHolder4 = PropertyValuesHolder.ofFloat("X", midX, startX);
        final PropertyValuesHolder startHolder5 = PropertyValuesHolder.ofFloat("Y", midY, startY);

        // Despite the XAnim/YAnim names, each animator moves both coordinates. The shorter "X" run
        // (450 ms) drives the leading end, fourth, and the "Y" run (510 ms) drives the trailing
        // end, third. The segment therefore grows out of extra and then shrinks into end.
        ValueAnimator leg1XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder, startHolder1);
        leg1XAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg1XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fourthX = (float) animation.getAnimatedValue("X");
                fourthY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg1YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder, startHolder1);
        leg1YAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg1YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thirdX = (float) animation.getAnimatedValue("X");
                thirdY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg2XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder2, startHolder3);
        leg2XAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg2XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                secondX = (float) animation.getAnimatedValue("X");
                secondY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg2YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder2, startHolder3);
        leg2YAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg2YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                firstX = (float) animation.getAnimatedValue("X");
                firstY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        // The last leg uses a DecelerateInterpolator, while the first two accelerate. The stroke
        // speeds up through the path and eases into the final point.
        ValueAnimator fixLeg1XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder4, startHolder5);
        fixLeg1XAnim.setInterpolator(new DecelerateInterpolator(1.8f));
        fixLeg1XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg4EndX = (float) animation.getAnimatedValue("X");
                leg4EndY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator fixLeg1YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder4, startHolder5);
        fixLeg1YAnim.setInterpolator(new DecelerateInterpolator(1.8f));
        fixLeg1YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg4StartX = (float) animation.getAnimatedValue("X");
                leg4StartY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        // Timeline: leading ends run 0–450, 450–593 and 593–1103 ms; trailing ends run 0–510,
        // 510–675 and 675–1108 ms. Each end starts a leg just as the same end finishes the
        // previous one, so the segment passes from leg to leg and finishes collapsed on the final
        // point.
        leg1XAnim.setDuration(450);
        leg1YAnim.setDuration(510);
        leg2XAnim.setDuration(143);
        leg2YAnim.setDuration(165);
        fixLeg1XAnim.setDuration(510);
        fixLeg1YAnim.setDuration(433);
        leg2XAnim.setStartDelay(450);
        leg2YAnim.setStartDelay(510);
        // 50 + 93 = 143 and 50 + 115 = 165, the middle leg's durations. These delays therefore
        // equal the moments the middle leg's leading and trailing ends arrive.
        fixLeg1XAnim.setStartDelay(450 + 50 + 93);
        fixLeg1YAnim.setStartDelay(510 + 50 + 115);

        leg1XAnim.start();
        leg1YAnim.start();
        leg2XAnim.start();
        leg2YAnim.start();
        fixLeg1XAnim.start();
        fixLeg1YAnim.start();
        // The listener is added after start(). It still fires, because the end comes on a later
        // frame, about 1108 ms on.
        fixLeg1YAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onFinish();
            }
        });
    }

    /**
     * Trail run for the second stage. It writes leg4 on start→mid, first/second on mid→end and
     * third/fourth on end→extra, with the same timing as buildSecondStage. Only onFinish is
     * reported.
     */
    public final void startReverseSecond(final TransitionListener listener){
        // The open pose collapses the trail onto start, mid and end. The primary leg1 animators
        // still running from buildSecondStage overwrite leg1 again on their next update.
        setPose(true);
        final PropertyValuesHolder startHolder = PropertyValuesHolder.ofFloat("X", startX, midX);
        final PropertyValuesHolder startHolder1 = PropertyValuesHolder.ofFloat("Y", startY, midY);
        final PropertyValuesHolder startHolder2 = PropertyValuesHolder.ofFloat("X", midX, endX);
        final PropertyValuesHolder startHolder3 = PropertyValuesHolder.ofFloat("Y", midY, endY);
        final PropertyValuesHolder startHolder4 = PropertyValuesHolder.ofFloat("X", endX, extraX);
        final PropertyValuesHolder startHolder5 = PropertyValuesHolder.ofFloat("Y", endY, extraY);

        // leg1XAnim drives leg4End, the leading end, and leg1YAnim drives leg4Start, the trailing
        // end. The names refer to this role, not to an axis.
        ValueAnimator leg1XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder, startHolder1);
        leg1XAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg1XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg4EndX = (float) animation.getAnimatedValue("X");
                leg4EndY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg1YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder, startHolder1);
        leg1YAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg1YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg4StartX = (float) animation.getAnimatedValue("X");
                leg4StartY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg2XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder2, startHolder3);
        leg2XAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg2XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                secondX = (float) animation.getAnimatedValue("X");
                secondY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg2YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder2, startHolder3);
        leg2YAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg2YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                firstX = (float) animation.getAnimatedValue("X");
                firstY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        // Last leg end→extra, eased out with deceleration. Its trailing end (fixLeg1YAnim) is the
        // last animator to stop, so it carries onFinish.
        ValueAnimator fixLeg1XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder4, startHolder5);
        fixLeg1XAnim.setInterpolator(new DecelerateInterpolator(1.8f));
        fixLeg1XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fourthX = (float) animation.getAnimatedValue("X");
                fourthY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator fixLeg1YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder4, startHolder5);
        fixLeg1YAnim.setInterpolator(new DecelerateInterpolator(1.8f));
        fixLeg1YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thirdX = (float) animation.getAnimatedValue("X");
                thirdY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        leg1XAnim.setDuration(450);
        leg1YAnim.setDuration(510);
        leg2XAnim.setDuration(143);
        leg2YAnim.setDuration(165);
        fixLeg1XAnim.setDuration(510);
        fixLeg1YAnim.setDuration(433);
        leg2XAnim.setStartDelay(450);
        leg2YAnim.setStartDelay(510);
        fixLeg1XAnim.setStartDelay(450 + 50 + 93);
        fixLeg1YAnim.setStartDelay(510 + 50 + 115);

        leg1XAnim.start();
        leg1YAnim.start();
        leg2XAnim.start();
        leg2YAnim.start();
        fixLeg1XAnim.start();
        fixLeg1YAnim.start();
        fixLeg1YAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onFinish();
            }
        });
    }

    /**
     * Primary stroke from extra to start: leg3 covers extra→end, leg2 end→mid, leg1 mid→start.
     * Events come in path order: onEndPoint at 510 ms, when leg3's trailing end reaches end;
     * onMidPoint at 675 ms, when leg2's reaches mid; onFinish at 1108 ms.
     */
    public final void buildFirstStage(final TransitionListener listener){
        setPose(false);
        final PropertyValuesHolder startHolder = PropertyValuesHolder.ofFloat("X", extraX, endX);
        final PropertyValuesHolder startHolder1 = PropertyValuesHolder.ofFloat("Y", extraY, endY);
        final PropertyValuesHolder startHolder2 = PropertyValuesHolder.ofFloat("X", endX, midX);
        final PropertyValuesHolder startHolder3 = PropertyValuesHolder.ofFloat("Y", endY, midY);
        final PropertyValuesHolder startHolder4 = PropertyValuesHolder.ofFloat("X", midX, startX);
        final PropertyValuesHolder startHolder5 = PropertyValuesHolder.ofFloat("Y", midY, startY);
        // In each pair the 450 ms "X" animator moves the leading end, leg3End, ahead of the 510 ms
        // "Y" animator's trailing end, leg3Start.
        ValueAnimator leg3XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder, startHolder1);
        leg3XAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg3XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg3EndX = (float) animation.getAnimatedValue("X");
                leg3EndY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg3YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder, startHolder1);
        leg3YAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg3YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg3StartX = (float) animation.getAnimatedValue("X");
                leg3StartY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg2XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder2, startHolder3);
        leg2XAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg2XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg2EndX = (float) animation.getAnimatedValue("X");
                leg2EndY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg2YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder2, startHolder3);
        leg2YAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg2YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg2StartX = (float) animation.getAnimatedValue("X");
                leg2StartY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        // The fixLeg3 pair drives leg1, the last leg of this direction, with deceleration so the
        // stroke eases into start.
        ValueAnimator fixLeg3XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder4, startHolder5);
        fixLeg3XAnim.setInterpolator(new DecelerateInterpolator(1.8f));
        fixLeg3XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg1EndX = (float) animation.getAnimatedValue("X");
                leg1EndY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator fixLeg3YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder4, startHolder5);
        fixLeg3YAnim.setInterpolator(new DecelerateInterpolator(1.8f));
        fixLeg3YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg1StartX = (float) animation.getAnimatedValue("X");
                leg1StartY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        leg3XAnim.setDuration(450);
        leg3YAnim.setDuration(510);
        leg2XAnim.setDuration(143);
        leg2YAnim.setDuration(165);
        fixLeg3XAnim.setDuration(510);
        fixLeg3YAnim.setDuration(433);
        leg2XAnim.setStartDelay(450);
        leg2YAnim.setStartDelay(510);
        // 593 and 675 ms are when leg2's leading and trailing ends reach mid, so leg1 picks up
        // each end as it arrives.
        fixLeg3XAnim.setStartDelay(450 + 50 + 93);
        fixLeg3YAnim.setStartDelay(510 + 50 + 115);

        // All six animators start within this one call, so only the delays set their order; the
        // interleaved start order here has no effect on timing.
        leg3XAnim.start();
        leg2XAnim.start();
        fixLeg3XAnim.start();
        leg3YAnim.start();
        leg2YAnim.start();
        fixLeg3YAnim.start();
        fixLeg3YAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onFinish();
            }
        });
        // Fires once the trailing end of leg3 reaches end, so the stroke has fully left the
        // extra→end leg. It passes the base point itself, not an animated value.
        leg3YAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onEndPoint(endX, endY);
            }
        });
        // Fires at 510 + 165 = 675 ms, when leg2's trailing end reaches mid.
        leg2YAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onMidPoint(midX, midY);
            }
        });
    }

    /**
     * Primary stroke from start to extra: leg1 covers start→mid, leg2 mid→end, leg3 end→extra.
     * onMidPoint fires at 510 ms, onEndPoint at 675 ms and onFinish at 1108 ms.
     */
    public final void buildSecondStage(final TransitionListener listener){
        setPose(true);
        final PropertyValuesHolder startHolder = PropertyValuesHolder.ofFloat("X", startX, midX);
        final PropertyValuesHolder startHolder1 = PropertyValuesHolder.ofFloat("Y", startY, midY);
        final PropertyValuesHolder startHolder2 = PropertyValuesHolder.ofFloat("X", midX, endX);
        final PropertyValuesHolder startHolder3 = PropertyValuesHolder.ofFloat("Y", midY, endY);
        final PropertyValuesHolder startHolder4 = PropertyValuesHolder.ofFloat("X", endX, extraX);
        final PropertyValuesHolder startHolder5 = PropertyValuesHolder.ofFloat("Y", endY, extraY);

        // The 450 ms run drives leg1End, the leading end; the 510 ms run on the same holders
        // drives leg1Start, which trails it.
        ValueAnimator leg1XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder, startHolder1);
        leg1XAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg1XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg1EndX = (float) animation.getAnimatedValue("X");
                leg1EndY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg1YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder, startHolder1);
        leg1YAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg1YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg1StartX = (float) animation.getAnimatedValue("X");
                leg1StartY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg2XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder2, startHolder3);
        leg2XAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg2XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg2EndX = (float) animation.getAnimatedValue("X");
                leg2EndY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator leg2YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder2, startHolder3);
        leg2YAnim.setInterpolator(new AccelerateInterpolator(1.8f));
        leg2YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg2StartX = (float) animation.getAnimatedValue("X");
                leg2StartY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        // Despite its name, this pair drives leg3 on the last leg, end→extra, with deceleration.
        ValueAnimator fixLeg1XAnim = ValueAnimator.ofPropertyValuesHolder(startHolder4, startHolder5);
        fixLeg1XAnim.setInterpolator(new DecelerateInterpolator(1.8f));
        fixLeg1XAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg3EndX = (float) animation.getAnimatedValue("X");
                leg3EndY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        ValueAnimator fixLeg1YAnim = ValueAnimator.ofPropertyValuesHolder(startHolder4, startHolder5);
        fixLeg1YAnim.setInterpolator(new DecelerateInterpolator(1.8f));
        fixLeg1YAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                leg3StartX = (float) animation.getAnimatedValue("X");
                leg3StartY = (float) animation.getAnimatedValue("Y");
                listener.onUpdate();
            }
        });
        leg1XAnim.setDuration(450);
        leg1YAnim.setDuration(510);
        leg2XAnim.setDuration(143);
        leg2YAnim.setDuration(165);
        fixLeg1XAnim.setDuration(510);
        fixLeg1YAnim.setDuration(433);
        leg2XAnim.setStartDelay(450);
        leg2YAnim.setStartDelay(510);
        fixLeg1XAnim.setStartDelay(450 + 50 + 93);
        fixLeg1YAnim.setStartDelay(510 + 50 + 115);

        leg1XAnim.start();
        leg1YAnim.start();
        leg2XAnim.start();
        leg2YAnim.start();
        fixLeg1XAnim.start();
        fixLeg1YAnim.start();
        fixLeg1YAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onFinish();
            }
        });
        // Fires when leg1's trailing end reaches mid at 510 ms; leg2's leading end has been moving
        // since 450 ms.
        leg1YAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onMidPoint(midX, midY);
            }
        });
        // Fires at 675 ms, when leg2's trailing end reaches end.
        leg2YAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.onEndPoint(endX, endY);
            }
        });
    }

    /**
     * The X values come first and the Y values last, each in the order start, mid, end, extra.
     * Running animators keep the values they were built with, so new coordinates take effect from
     * the next stage build.
     */
    public void setBaseCoords(float startX, float midX, float endX, float extraX,
                              float startY, float midY, float endY, float extraY) {
        this.startX = startX;
        this.midX = midX;
        this.endX = endX;
        this.startY = startY;
        this.midY = midY;
        this.endY = endY;
        this.extraX = extraX;
        this.extraY = extraY;
    }

    // Collapses every segment onto the base points so the lines can grow out of them.
    public final void setPose(boolean isOpen){
        // The open pose puts leg1 and leg4 on start, leg2 and first/second on mid, and leg3 and
        // third/fourth on end, where the second stage grows from. The closed pose shifts each
        // group one point along (mid, end, extra) for the first stage.
        if (isOpen){
            leg1StartX = startX;
            leg1EndX = startX;
            leg4EndX = startX;
            leg4StartX = startX;
            firstX = midX;
            leg2StartX = midX;
            secondX = midX;
            leg2EndX = midX;
            fourthX = endX;
            leg3EndX = endX;
            leg1StartY = startY;
            leg1EndY = startY;
            leg4EndY = startY;
            leg4StartY = startY;
            firstY = midY;
            leg2StartY = midY;
            secondY = midY;
            leg2EndY = midY;
            fourthY = endY;
            leg3EndY = endY;
            thirdX = endX;
            leg3StartX = endX;
            thirdY = endY;
            leg3StartY = endY;
        }
        else {
            leg1StartX = midX;
            leg1EndX = midX;
            leg4EndX = midX;
            leg4StartX = midX;
            firstX = endX;
            leg2StartX = endX;
            secondX = endX;
            leg2EndX = endX;
            fourthX = extraX;
            leg3EndX = extraX;
            leg1StartY = midY;
            leg1EndY = midY;
            leg4EndY = midY;
            leg4StartY = midY;
            firstY = endY;
            leg2StartY = endY;
            secondY = endY;
            leg2EndY = endY;
            fourthY = extraY;
            leg3EndY = extraY;
            thirdX = extraX;
            leg3StartX = extraX;
            thirdY = extraY;
            leg3StartY = extraY;
        }
    }

    /**
     * Paints whatever the animators last wrote. The mask filter and stroke width are reset first,
     * because the shadow pass leaves a blur filter and a wider stroke on the shared Paint.
     */
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setMaskFilter(null);
        paint.setStrokeWidth(style.getStrokeWidth());
        paint.setColor(style.getPrimaryColor());
        // A segment is drawn when its X or its Y differs, so only collapsed segments are
        // skipped.
        if (leg1StartX != leg1EndX || leg1StartY != leg1EndY)
            canvas.drawLine(leg1StartX, leg1StartY, leg1EndX, leg1EndY, paint);
        if (leg2StartX != leg2EndX || leg2StartY != leg2EndY)
            canvas.drawLine(leg2StartX, leg2StartY, leg2EndX, leg2EndY, paint);
        if (leg3StartX != leg3EndX || leg3StartY != leg3EndY)
            canvas.drawLine(leg3StartX, leg3StartY, leg3EndX, leg3EndY, paint);
        // The trail segments are drawn after the primary ones, so they cover the primary stroke
        // where the two overlap.
        paint.setColor(style.getSecondaryColor());
        if (leg4StartX != leg4EndX || leg4StartY != leg4EndY)
            canvas.drawLine(leg4StartX, leg4StartY, leg4EndX, leg4EndY, paint);
        if (firstX != secondX || firstY != secondY)
            canvas.drawLine(firstX, firstY, secondX, secondY, paint);
        if (thirdX != fourthX || thirdY != fourthY)
            canvas.drawLine(thirdX, thirdY, fourthX, fourthY, paint);

        // With shadows off, the paint keeps no mask filter and the plain stroke width.
        if (style.isShadowDisabled()) return;

        // Blurred shadow pass, drawn 100px below the lines.
        paint.setMaskFilter(new BlurMaskFilter(70, BlurMaskFilter.Blur.NORMAL));
        // The shadow stroke is 2.666 times the line width, so a width of 6 becomes about 16. The
        // blur radius stays 70 whatever the width.
        paint.setStrokeWidth(style.getStrokeWidth() * 2.666f);
        paint.setColor(style.getPrimaryColor());
        // setColor replaces the alpha too, so alpha is set after it. A shadow alpha of 0.3 gives
        // (int) 76.5 = 76 out of 255.
        paint.setAlpha((int) (style.getShadowAlpha() * 255));
        if (leg1StartX != leg1EndX || leg1StartY != leg1EndY)
            canvas.drawLine(leg1StartX, leg1StartY + 100, leg1EndX, leg1EndY + 100, paint);
        if (leg2StartX != leg2EndX || leg2StartY != leg2EndY)
            canvas.drawLine(leg2StartX, leg2StartY + 100, leg2EndX, leg2EndY + 100, paint);
        if (leg3StartX != leg3EndX || leg3StartY != leg3EndY)
            canvas.drawLine(leg3StartX, leg3StartY + 100, leg3EndX, leg3EndY + 100, paint);
        paint.setColor(style.getSecondaryColor());
        // Set again because the secondary setColor above replaced the alpha with that colour's
        // own.
        paint.setAlpha((int) (style.getShadowAlpha() * 255));
        if (leg4StartX != leg4EndX || leg4StartY != leg4EndY)
            canvas.drawLine(leg4StartX, leg4StartY + 100, leg4EndX, leg4EndY + 100, paint);
        if (firstX != secondX || firstY != secondY)
            canvas.drawLine(firstX, firstY + 100, secondX, secondY + 100, paint);
        if (thirdX != fourthX || thirdY != fourthY)
            canvas.drawLine(thirdX, thirdY + 100, fourthX, fourthY + 100, paint);
    }

    /**
     * onUpdate is called once per running animator per frame, so it can fire several times in one
     * frame. onMidPoint and onEndPoint fire once per build stage with the base point reached.
     * onFinish fires once per run, when its last animator ends.
     */
    public interface TransitionListener {
        void onUpdate();

        void onEndPoint(float endX, float endY);

        void onMidPoint(float midX, float midY);

        void onFinish();
    }

    /**
     * Posted by startFirstStage to start the first stage's trail. Its nested listener forwards
     * events to the caller's listener and starts the second stage when the trail finishes.
     */
    private static class DelayedFirstStage implements Runnable {
        private final TickAnimator animator;
        private final TransitionListener listener;

        DelayedFirstStage(TickAnimator animator, TransitionListener listener) {
            this.animator = animator;
            this.listener = listener;
        }

        @Override
        public void run() {
            // A fresh listener per run. It holds this runnable to reach both the animator and the
            // caller's listener.
            animator.startReverseFirst(new FirstStageListener(this));
        }

        private static class FirstStageListener implements TransitionListener {
            private final DelayedFirstStage stage;

            FirstStageListener(DelayedFirstStage stage) {
                this.stage = stage;
            }

            @Override
            public void onUpdate() {
                stage.listener.onUpdate();
            }

            @Override
            public void onEndPoint(float endX, float endY) {
                stage.listener.onEndPoint(endX, endY);
            }

            @Override
            public void onMidPoint(float midX, float midY) {
                stage.listener.onMidPoint(midX, midY);
            }

            @Override
            public void onFinish() {
                // The cycle turns here. The second stage starts with the caller's own listener,
                // not this wrapper, so wrappers do not nest across cycles.
                stage.animator.startSecondStage(stage.listener);
            }
        }
    }

    /**
     * Posted by startSecondStage to start the second stage's trail. It mirrors DelayedFirstStage
     * in the opposite direction.
     */
    private static class DelayedSecondStage implements Runnable {
        private final TickAnimator animator;
        private final TransitionListener listener;

        DelayedSecondStage(TickAnimator animator, TransitionListener listener) {
            this.animator = animator;
            this.listener = listener;
        }

        @Override
        public void run() {
            // Runs 183 ms after buildSecondStage. The primary stroke is then still on its first
            // leg, so the trail follows it along the same path.
            animator.startReverseSecond(new SecondStageListener(this));
        }

        private static class SecondStageListener implements TransitionListener {
            private final DelayedSecondStage stage;

            SecondStageListener(DelayedSecondStage stage) {
                this.stage = stage;
            }

            @Override
            public void onUpdate() {
                stage.listener.onUpdate();
            }

            @Override
            public void onEndPoint(float endX, float endY) {
                stage.listener.onEndPoint(endX, endY);
            }

            @Override
            public void onMidPoint(float midX, float midY) {
                stage.listener.onMidPoint(midX, midY);
            }

            @Override
            public void onFinish() {
                // When the second stage's trail ends, the first stage starts with the caller's
                // original listener, so the loop keeps going.
                stage.animator.startFirstStage(stage.listener);
            }
        }
    }

    /**
     * Caller-facing events for playAll. It has no finish callback, because the cycle that playAll
     * starts never reports one.
     */
    public interface PointListener {
        void onUpdate();

        void onEndPoint(float endX, float endY);

        void onMidPoint(float midX, float midY);
    }
}
