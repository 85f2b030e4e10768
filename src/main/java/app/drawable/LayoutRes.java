/*
 * Gives each layout the code inflates a static int of the same name, holding the id that R.layout
 * assigns to that layout, so screens can name layouts through LayoutRes instead of the generated R
 * class. The class holds no logic and no state beyond these copies. Each value is read from R, so
 * renaming or removing a layout file breaks compilation here before any screen that uses it.
 */
package app.drawable;

import com.melrinix.iwatermarkpluslib.R;

/**
 * The layout resource ids that the code reads, as aapt numbers them.
 */
public final class LayoutRes {
    /**
     * The fields run in alphabetical order of the layout names. Keep a new entry in that order so
     * that a duplicate sits next to its twin.
     */
    public static final int activity_arc_text_watermark = R.layout.activity_arc_text_watermark;
    public static final int activity_banner_watermark = R.layout.activity_banner_watermark;
    public static final int activity_feedback = R.layout.activity_feedback;
    public static final int activity_graphics_watermark = R.layout.activity_graphics_watermark;
    public static final int activity_help = R.layout.activity_help;
    public static final int activity_image_metadata_info = R.layout.activity_image_metadata_info;
    public static final int activity_main = R.layout.activity_main;
    public static final int activity_metadata_watermark = R.layout.activity_metadata_watermark;
    public static final int activity_photo_gallary = R.layout.activity_photo_gallary;
    public static final int activity_progress = R.layout.activity_progress;
    public static final int activity_qrcode_watermark = R.layout.activity_qrcode_watermark;
    public static final int activity_resize_photo = R.layout.activity_resize_photo;
    public static final int activity_tag_insertion2 = R.layout.activity_tag_insertion2;
    public static final int activity_upload_watermark_list = R.layout.activity_upload_watermark_list;
    public static final int activity_vector_gallery = R.layout.activity_vector_gallery;
    public static final int activity_vector_watermark = R.layout.activity_vector_watermark;
    public static final int activity_vector_watermark_listing = R.layout.activity_vector_watermark_listing;
    public static final int activity_watermark = R.layout.activity_watermark;
    public static final int activity_watermark_listing = R.layout.activity_watermark_listing;
    public static final int activity_wmcloud_register = R.layout.activity_wmcloud_register;
    public static final int activity_wmfile_preview = R.layout.activity_wmfile_preview;
    /**
     * The intro page fragments in app.pages inflate R.layout.demo_page straight from R, so that
     * layout has no field here.
     */
    public static final int demo_viewpager_layout = R.layout.demo_viewpager_layout;
    public static final int dlg_font = R.layout.dlg_font;
    public static final int dlg_position = R.layout.dlg_position;
    public static final int dropbox_custom_list = R.layout.dropbox_custom_list;
    public static final int font_list_item = R.layout.font_list_item;
    public static final int gallery_photo_item = R.layout.gallery_photo_item;
    public static final int gallery_vector_photo_item = R.layout.gallery_vector_photo_item;
    public static final int save_item = R.layout.save_item;
    public static final int savewatermarkdialog = R.layout.savewatermarkdialog;
    public static final int swap_layout_parent = R.layout.swap_layout_parent;
    public static final int upload_watermark_list_item = R.layout.upload_watermark_list_item;
    public static final int vector_swap_layout_parent = R.layout.vector_swap_layout_parent;
}
