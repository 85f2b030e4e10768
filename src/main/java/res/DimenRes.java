package res;

import com.melrinix.iwatermarkpluslib.R;

/**
 * The dimen resource ids that the code reads, as aapt numbers them.
 */
public final class DimenRes {
    public static final int cwmf_line_width = R.dimen.cwmf_line_width;
    public static final int ii_margin = R.dimen.ii_margin;
}
