package app.drawable;

import com.melrinix.iwatermarkpluslib.R;

/**
 * The animation resource ids that the code reads, as aapt numbers them.
 */
public final class AnimRes {
    public static final int animation_out_right_to_left = R.anim.animation_out_right_to_left;
    public static final int animation_right_to_left = R.anim.animation_right_to_left;
    public static final int slide_down = R.anim.slide_down;
    public static final int slidein_right = R.anim.slidein_right;
    public static final int slideout_left = R.anim.slideout_left;
}
