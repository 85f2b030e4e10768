package app.drawable;

import com.melrinix.iwatermarkpluslib.R;

/**
 * The style resource ids that the code reads, as aapt numbers them.
 */
public final class StyleRes {
    public static final int AlertDialogTheme = R.style.AlertDialogTheme;
    public static final int Theme_Transparent = R.style.Theme_Transparent;
}
