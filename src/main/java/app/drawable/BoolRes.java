package app.drawable;

import com.melrinix.iwatermarkpluslib.R;

/**
 * The bool resource ids that the code reads, as aapt numbers them.
 */
public final class BoolRes {
    public static final int is_tablet = R.bool.is_tablet;
}
