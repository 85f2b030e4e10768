/*
 * Copies each menu resource id the code reads from R.menu into a static int of the same name, so
 * option and context menus can be inflated through MenuRes. The fields only copy values. A menu
 * file's name must match its R.menu reference for this class to compile.
 */
package app.drawable;

import com.melrinix.iwatermarkpluslib.R;

/**
 * The menu resource ids that the code reads, as aapt numbers them.
 */
public final class MenuRes {
    public static final int arc_text_watermark = R.menu.arc_text_watermark;
    public static final int graphics_watermark = R.menu.graphics_watermark;
    public static final int metadata_watermark = R.menu.metadata_watermark;
    public static final int photo_gallery = R.menu.photo_gallery;
    public static final int qrcode_watermark = R.menu.qrcode_watermark;
    public static final int upload_watermark_list = R.menu.upload_watermark_list;
    public static final int watermark = R.menu.watermark;
    public static final int watermark_listing = R.menu.watermark_listing;
    public static final int watermark_setting = R.menu.watermark_setting;
    public static final int wm_list_context_menu = R.menu.wm_list_context_menu;
    public static final int wmcloud_register = R.menu.wmcloud_register;
    public static final int wmfile_preview = R.menu.wmfile_preview;
}
