/*
 * Holds a table of named int constants that other code reads by field name; it has no methods and
 * keeps no state besides these values. Some fields get a literal where they are declared and are
 * compile-time constants, which javac copies into every class that reads them. The others are
 * blank finals that the static block at the end assigns once, when the class is initialized, so
 * readers fetch them at run time. The values climb down the list, whose names follow
 * character-code order, and the run skips some numbers. Nothing in the class derives one value
 * from another, and callers should not do so either.
 */
package app.drawable;

/**
 * Declared final and holding only static fields, so code names a constant as ViewIds.x and gains
 * nothing from a subclass or an instance. With no declared constructor the compiler supplies the
 * default public one, and an instance made from it carries no state of its own.
 */
public final class ViewIds {

	/**
	 * Set from a literal at its declaration, so this is a constant variable. A class that reads
	 * ViewIds.ImageLayout gets 2131361795 compiled into its own bytecode, may use it as a switch
	 * case label or an annotation value, and does not run this class's static initializer by
	 * reading it. If this literal changes, classes built against the old value keep 2131361795
	 * until they are recompiled.
	 */
	public static final int ImageLayout = 2131361795;

	/**
	 * Uppercase letters sort ahead of lowercase ones in character-code order, so ImageLayout and
	 * RelativeLayout1 open the list and hold the smallest values. The run already has holes:
	 * 2131361796 lies between these two, and 2131361798 and 2131361799 lie before
	 * about_app_version, and no field here holds any of them.
	 */
	public static final int RelativeLayout1 = 2131361797;

	/**
	 * Has no initializer, so this is a blank final that the static block sets to 2131361800. It is
	 * not a constant expression: a switch cannot use it as a case label, and readers load it from
	 * the field at run time, with the first such load making the JVM run the static block.
	 * Dropping its assignment there, or adding a second one, makes the class fail to compile.
	 */
	public static final int about_app_version;

	public static final int about_screen;

	/**
	 * about_screen (2131361801, set in the static block) and about_title (2131361802, a literal)
	 * are neighbours in value but differ in kind. The way a field is initialized therefore says
	 * nothing about its number; the kind only decides whether callers take the value at compile
	 * time or at run time.
	 */
	public static final int about_title = 2131361802;

	public static final int action0 = 2131361803;

	public static final int action_bar = 2131361804;

	public static final int action_bar_activity_content = 2131361805;

	public static final int action_bar_container = 2131361806;

	public static final int action_bar_root = 2131361807;

	public static final int action_bar_spinner = 2131361808;

	public static final int action_bar_subtitle = 2131361809;

	public static final int action_bar_title = 2131361810;

	public static final int action_container = 2131361811;

	public static final int action_context_bar = 2131361812;

	public static final int action_divider = 2131361813;

	public static final int action_image = 2131361814;

	public static final int action_menu_divider = 2131361815;

	public static final int action_menu_presenter = 2131361816;

	public static final int action_mode_bar = 2131361817;

	public static final int action_mode_bar_stub = 2131361818;

	public static final int action_mode_close_button = 2131361819;

	/**
	 * action_mode_close_button above is the literal 2131361819, and this blank final is
	 * 2131361820. A switch over an id can have case ViewIds.action_mode_close_button, but case
	 * ViewIds.action_settings fails to compile because it is not a constant expression, so code
	 * testing for it has to compare with if and else.
	 */
	public static final int action_settings;

	public static final int action_sortbydate;

	public static final int action_sortbyname;

	public static final int action_text = 2131361823;

	public static final int actions = 2131361824;

	public static final int activity_chooser_view_content = 2131361825;

	public static final int activity_tag_insert = 2131361826;

	public static final int add = 2131361827;

	public static final int adjust_height = 2131361828;

	public static final int adjust_width = 2131361829;

	public static final int alertTitle = 2131361830;

	public static final int all = 2131361831;

	/**
	 * Assigned 2131361832 in the static block. The field all is 2131361831 and ambilwarna_hex is
	 * 2131361834, so 2131361833 has no name here, and a loop that steps from one id to the next by
	 * adding 1 would land on values like it.
	 */
	public static final int allignment_radio;

	public static final int ambilwarna_hex = 2131361834;

	public static final int angleSizeRowId;

	public static final int app_label1 = 2131361836;

	public static final int app_label2;

	public static final int app_label3;

	public static final int app_version;

	public static final int arcToggleButton;

	public static final int arc_text_container;

	public static final int arc_toggle_btn_container;

	public static final int arc_tv_emboss;

	public static final int arc_tv_engrave;

	public static final int arc_tv_none;

	public static final int arctext_color_row;

	public static final int as_SaveCancelLayout = 2131361847;

	public static final int async = 2131361848;

	public static final int auto = 2131361849;

	public static final int backDropRowId;

	public static final int back_button;

	public static final int background_color = 2131361852;

	public static final int banner_alignment = 2131361853;

	/**
	 * banner_alignment is 2131361853 and bevel is 2131361856, so no name lies between them but
	 * their values differ by 3. Counting the names between two fields does not give the difference
	 * of their values.
	 */
	public static final int bevel = 2131361856;

	public static final int bg_percent_sign;

	public static final int blocking = 2131361858;

	public static final int bottom = 2131361859;

	public static final int bottom_bar;

	public static final int bottom_toolbar;

	public static final int bottom_views = 2131361862;

	public static final int brightness_seekBar;

	public static final int btnSaveWatermark;

	public static final int btnStayOn;

	/**
	 * In the btn_ run, literals and blank finals alternate by name order rather than being grouped
	 * by kind. btn_cancel_inapp (2131361866) and btn_clear_search_txt (2131361867) are literals,
	 * btn_connecting (2131361868) is set in the static block, and btn_detect (2131361871) and
	 * btn_paste (2131361881) are literals again. Only the literal ones can serve as case labels.
	 */
	public static final int btn_cancel_inapp = 2131361866;

	public static final int btn_clear_search_txt = 2131361867;

	public static final int btn_connecting;

	public static final int btn_copy_right;

	public static final int btn_delete_watermark;

	public static final int btn_detect = 2131361871;

	public static final int btn_draw_signature;

	public static final int btn_duplicate_watermark;

	public static final int btn_exit;

	public static final int btn_getFullVersion;

	public static final int btn_get_started;

	public static final int btn_inapp_all;

	public static final int btn_inapp_price;

	public static final int btn_insert_tag;

	public static final int btn_lock_watermark;

	public static final int btn_paste = 2131361881;

	public static final int btn_rating_no;

	public static final int btn_rating_yes;

	public static final int btn_register;

	public static final int btn_return;

	public static final int btn_scan_signature;

	public static final int btn_select;

	public static final int btn_select_image;

	public static final int btn_select_screenShot;

	public static final int btn_take_picture;

	public static final int btn_trademark;

	public static final int btn_wm_bg_value;

	public static final int btn_wm_color_value;

	public static final int buttonPanel = 2131361894;

	public static final int button_capture_one;

	public static final int button_exit_one;

	public static final int buttons = 2131361897;

	public static final int camera_preview;

	public static final int cancel_action = 2131361899;

	public static final int cancel_button;

	public static final int cancel_expand;

	public static final int center = 2131361902;

	public static final int center_horizontal = 2131361903;

	public static final int center_vertical = 2131361904;

	/**
	 * center_vertical is 2131361904 and checkbox is 2131361906, so 2131361905 is held by no field:
	 * another hole in the sequence.
	 */
	public static final int checkbox = 2131361906;

	public static final int chronometer = 2131361907;

	public static final int clearSketchLayout;

	public static final int clip_horizontal = 2131361909;

	public static final int clip_vertical = 2131361910;

	/**
	 * Capital E (69) sorts before the underscore (95), so colorExtractLayout (2131361912) comes
	 * ahead of every color_ name. clip_vertical is 2131361910, which leaves 2131361911 unnamed.
	 */
	public static final int colorExtractLayout;

	/**
	 * The color_btn_ suffixes sort as text, not as numbers. After color_btn_0 (2131361913) and
	 * color_btn_1 (2131361914) come color_btn_10 through color_btn_19, and only then color_btn_2
	 * (2131361925). So color_btn_0 + 2 is 2131361915, which is color_btn_10 and not color_btn_2.
	 * Code that needs the button for index n has to map n to the named field explicitly, for
	 * example through an array of the fields written in numeric order.
	 */
	public static final int color_btn_0;

	public static final int color_btn_1;

	public static final int color_btn_10;

	public static final int color_btn_11;

	public static final int color_btn_12;

	public static final int color_btn_13;

	public static final int color_btn_14;

	public static final int color_btn_15;

	public static final int color_btn_16;

	public static final int color_btn_17;

	public static final int color_btn_18;

	public static final int color_btn_19;

	/**
	 * This value is eleven above color_btn_1 because the ten two-digit names 10 to 19 take
	 * 2131361915 to 2131361924 between them. In the same way color_btn_3 (2131361931) follows
	 * color_btn_24 (2131361930).
	 */
	public static final int color_btn_2;

	public static final int color_btn_20;

	public static final int color_btn_21;

	public static final int color_btn_22;

	public static final int color_btn_23;

	public static final int color_btn_24;

	public static final int color_btn_3;

	public static final int color_btn_4;

	public static final int color_btn_5;

	public static final int color_btn_6;

	public static final int color_btn_7;

	public static final int color_btn_8;

	public static final int color_btn_9;

	/**
	 * color_dice (2131361938) and color_palette_layout (2131361939) sit between color_btn_9
	 * (2131361937) and color_row_0 (2131361940), because after the shared prefix the letters b, d,
	 * p and r sort in that order.
	 */
	public static final int color_dice;

	public static final int color_palette_layout;

	/**
	 * The five color_row_ fields have one-digit suffixes, so text order and numeric order agree
	 * and the values run from 2131361940 to 2131361944 without a hole: color_row_0 + 3 is
	 * 2131361943, which is color_row_3. They are literals, so unlike the color_btn_ fields they
	 * can be case labels.
	 */
	public static final int color_row_0 = 2131361940;

	public static final int color_row_1 = 2131361941;

	public static final int color_row_2 = 2131361942;

	public static final int color_row_3 = 2131361943;

	public static final int color_row_4 = 2131361944;

	public static final int container;

	public static final int container1;

	public static final int content = 2131361947;

	public static final int contentPanel = 2131361948;

	public static final int coordinator = 2131361949;

	public static final int createfile = 2131361950;

	public static final int custom = 2131361951;

	public static final int customPanel = 2131361952;

	/**
	 * cwmf_line1 and cwmf_line2 (2131361953, 2131361954) are blank finals, while cwmf_line3 and
	 * cwmf_line4 (2131361955, 2131361956) are literals. One consecutive run of four thus mixes
	 * both kinds, and a switch can list only the last two.
	 */
	public static final int cwmf_line1;

	public static final int cwmf_line2;

	public static final int cwmf_line3 = 2131361955;

	public static final int cwmf_line4 = 2131361956;

	public static final int dark = 2131361957;

	public static final int decor_content_parent = 2131361958;

	public static final int default_activity_button = 2131361959;

	public static final int degree_sign;

	public static final int demo_scroller = 2131361961;

	public static final int demo_text = 2131361962;

	public static final int demo_title = 2131361963;

	public static final int design_bottom_sheet = 2131361964;

	public static final int design_menu_item_action_area = 2131361965;

	public static final int design_menu_item_action_area_stub = 2131361966;

	public static final int design_menu_item_text = 2131361967;

	public static final int design_navigation_view = 2131361968;

	/**
	 * design_navigation_view is 2131361968 and dim_container is 2131361969, after which
	 * drawUpperLayout jumps to 2131361973, leaving three values unnamed.
	 */
	public static final int dim_container;

	/**
	 * Capital U (85) sorts before the underscore (95), so drawUpperLayout (2131361973) precedes
	 * draw_border_layout (2131361974), even though a case-insensitive sort would put it later.
	 */
	public static final int drawUpperLayout = 2131361973;

	public static final int draw_border_layout;

	public static final int draw_layout;

	public static final int draw_signature_layout;

	public static final int dropBoxItem;

	public static final int dropBoxListView;

	public static final int edit_color;

	/**
	 * A literal at 2131361980 between the blank finals edit_color (2131361979) and edittext_blue
	 * (2131361981). The underscore (95) sorts before lowercase t (116), so both edit_ names come
	 * before the edittext_ ones.
	 */
	public static final int edit_query = 2131361980;

	public static final int edittext_blue;

	public static final int edittext_green;

	public static final int edittext_red;

	public static final int end = 2131361984;

	public static final int end_padder = 2131361985;

	public static final int et_angle_value;

	public static final int et_author;

	public static final int et_banner_size_value;

	public static final int et_comments;

	public static final int et_confirm_password = 2131361992;

	public static final int et_copyright;

	public static final int et_description = 2131361994;

	public static final int et_email;

	public static final int et_font_search;

	public static final int et_group_wm_name;

	public static final int et_keywords;

	public static final int et_login_id = 2131361999;

	public static final int et_name;

	public static final int et_password;

	public static final int et_quality;

	public static final int et_radius_value;

	public static final int et_scale_value;

	public static final int et_search;

	public static final int et_size_value;

	public static final int et_spacing_value;

	public static final int et_text;

	public static final int et_user_name = 2131362009;

	public static final int et_wm_album_name;

	public static final int et_wm_name;

	public static final int et_wm_text;

	public static final int expand_activities_button = 2131362014;

	public static final int expand_drawable;

	public static final int expanded_menu = 2131362016;

	public static final int export_options1 = 2131362017;

	public static final int export_photo_options;

	public static final int favorite_color_btn;

	public static final int favorite_palette_layout;

	/**
	 * The favt_btn_ run repeats the text ordering of color_btn_: favt_btn_10 is 2131362023 and
	 * favt_btn_2 is 2131362033. With the values shown, every favt_btn_k is exactly 108 above
	 * color_btn_k; for example, 2131362021 - 2131361913 = 108 for k = 0 and 2131362045 -
	 * 2131361937 = 108 for k = 9. Any name inserted between the two runs would change that offset,
	 * so code should not compute one set from the other.
	 */
	public static final int favt_btn_0;

	public static final int favt_btn_1;

	public static final int favt_btn_10;

	public static final int favt_btn_11;

	public static final int favt_btn_12;

	public static final int favt_btn_13;

	public static final int favt_btn_14;

	public static final int favt_btn_15;

	public static final int favt_btn_16;

	public static final int favt_btn_17;

	public static final int favt_btn_18;

	public static final int favt_btn_19;

	public static final int favt_btn_2;

	public static final int favt_btn_20;

	public static final int favt_btn_21;

	public static final int favt_btn_22;

	public static final int favt_btn_23;

	public static final int favt_btn_24;

	public static final int favt_btn_3;

	public static final int favt_btn_4;

	public static final int favt_btn_5;

	public static final int favt_btn_6;

	public static final int favt_btn_7;

	public static final int favt_btn_8;

	public static final int favt_btn_9;

	/**
	 * Like color_row_, these are five one-digit literals with no holes, from 2131362046 to
	 * 2131362050, so favt_row_0 + k equals favt_row_k for k from 0 to 4.
	 */
	public static final int favt_row_0 = 2131362046;

	public static final int favt_row_1 = 2131362047;

	public static final int favt_row_2 = 2131362048;

	public static final int favt_row_3 = 2131362049;

	public static final int favt_row_4 = 2131362050;

	public static final int favt_textView = 2131362051;

	/**
	 * First of a long run of file_..._layout blank finals from 2131362052 to 2131362107. Three
	 * names inside the run, file_name (2131362068), file_pmon1_layout (2131362078) and
	 * file_wcnt_layout (2131362091), are literals instead, so the static block does not assign
	 * those three.
	 */
	public static final int file_auth_layout;

	public static final int file_cam_aper_layout;

	public static final int file_cam_exif_layout;

	public static final int file_cam_info_layout;

	public static final int file_cam_shut_layout;

	public static final int file_cam_tiff_layout;

	public static final int file_cmts_layout;

	public static final int file_cprt_layout;

	public static final int file_date_layout;

	public static final int file_dims_layout;

	public static final int file_dimx_layout;

	public static final int file_dimy_layout;

	public static final int file_dsiz_layout;

	public static final int file_keyw_layout;

	public static final int file_movd_layout;

	public static final int file_mpix_layout;

	/**
	 * file_name sorts before file_name_layout because it is a prefix of it, so it takes 2131362068
	 * and file_name_layout takes 2131362069. As a literal, its value is compiled directly into the
	 * code of every caller.
	 */
	public static final int file_name = 2131362068;

	public static final int file_name_layout;

	public static final int file_omt_layout;

	public static final int file_parea_layout;

	public static final int file_pcity_layout;

	public static final int file_pcoun_layout;

	public static final int file_pday1_layout;

	public static final int file_pday2_layout;

	public static final int file_ploc_layout;

	public static final int file_plraw_layout;

	/**
	 * A literal (2131362078) between the blank finals file_plraw_layout (2131362077) and
	 * file_pmon2_layout (2131362079). A switch can have case file_pmon1_layout but not case
	 * file_pmon2_layout, and a value change here reaches callers only after they are recompiled,
	 * whereas a change to its neighbour does not need that.
	 */
	public static final int file_pmon1_layout = 2131362078;

	public static final int file_pmon2_layout;

	public static final int file_pprov_layout;

	public static final int file_ptime1_layout;

	public static final int file_ptime2_layout;

	public static final int file_ptime3_layout;

	public static final int file_ptime4_layout;

	public static final int file_pyear_layout;

	public static final int file_reso_layout;

	public static final int file_season_layout;

	public static final int file_size_layout;

	public static final int file_warea_layout;

	public static final int file_wcity_layout;

	/**
	 * Another literal inside the blank-final run, at 2131362091, between file_wcity_layout
	 * (2131362090) and file_wcoun_layout (2131362092).
	 */
	public static final int file_wcnt_layout = 2131362091;

	public static final int file_wcoun_layout;

	public static final int file_wdate1_layout;

	public static final int file_wdate2_layout;

	public static final int file_wdate3_layout;

	public static final int file_wloc_layout;

	public static final int file_wlraw_layout;

	public static final int file_wmon1_layout;

	public static final int file_wmon2_layout;

	public static final int file_wprov_layout;

	public static final int file_wtime1_layout;

	public static final int file_wtime2_layout;

	public static final int file_wtime3_layout;

	public static final int file_wwday1_layout;

	public static final int file_wwday2_layout;

	public static final int file_wyear_layout;

	public static final int file_year_layout;

	public static final int fill = 2131362108;

	public static final int fill_horizontal = 2131362109;

	public static final int fill_vertical = 2131362110;

	public static final int filled = 2131362111;

	public static final int fixed = 2131362112;

	public static final int floatingActionButton;

	public static final int fontSizeRowId;

	public static final int font_check_Img;

	public static final int font_name;

	public static final int font_title = 2131362117;

	public static final int forever = 2131362118;

	public static final int frame_layout = 2131362119;

	public static final int get_started_btn = 2131362120;

	public static final int ghost_view = 2131362121;

	public static final int glide_custom_view_target_tag = 2131362122;

	public static final int gone = 2131362123;

	public static final int greenRow = 2131362124;

	public static final int group_divider = 2131362125;

	/**
	 * greenRow is 2131362124 and group_divider is 2131362125, while this field is 2131362127, so
	 * 2131362126 is unnamed. It is a separate field from hsl_grrenSeekbar (2131362155), which is a
	 * literal; the two do not share a value.
	 */
	public static final int grrenSeekbar;

	/**
	 * The gwmf_line suffixes 1 to 17 also sort as text. gwmf_line1 is 2131362128, gwmf_line10 to
	 * gwmf_line17 take 2131362129 to 2131362136, gwmf_line2 is 2131362137, and gwmf_line9 ends the
	 * run at 2131362144. A loop building ids as gwmf_line1 + (n - 1) would give 2131362129 for n =
	 * 2, which is gwmf_line10.
	 */
	public static final int gwmf_line1;

	public static final int gwmf_line10;

	public static final int gwmf_line11;

	public static final int gwmf_line12;

	public static final int gwmf_line13;

	public static final int gwmf_line14;

	public static final int gwmf_line15;

	public static final int gwmf_line16;

	public static final int gwmf_line17;

	public static final int gwmf_line2;

	public static final int gwmf_line3;

	public static final int gwmf_line4;

	public static final int gwmf_line5;

	public static final int gwmf_line6;

	public static final int gwmf_line7;

	public static final int gwmf_line8;

	public static final int gwmf_line9;

	public static final int help;

	public static final int help_layout = 2131362146;

	public static final int home = 2131362147;

	/**
	 * Capital B and R sort before the underscore, so hslBtn (2131362149) and hslRedRow
	 * (2131362150) precede every hsl_ field. home is 2131362147, which leaves 2131362148 unnamed.
	 */
	public static final int hslBtn;

	public static final int hslRedRow = 2131362150;

	public static final int hsl_TextView_red = 2131362151;

	public static final int hsl_edittext_hue;

	public static final int hsl_edittext_lightness;

	public static final int hsl_edittext_saturation;

	/**
	 * A literal (2131362155) in the middle of the blank-final hsl_ fields from 2131362152 to
	 * 2131362158. Among the hsl_ names, only this one, hsl_TextView_red and the hsl_textview_
	 * literals can be case labels.
	 */
	public static final int hsl_grrenSeekbar = 2131362155;

	public static final int hsl_seekbar_hue;

	public static final int hsl_seekbar_lightness;

	public static final int hsl_seekbar_saturation;

	public static final int hsl_textview_blue = 2131362159;

	public static final int hsl_textview_green = 2131362160;

	public static final int icon = 2131362161;

	public static final int icon_group = 2131362162;

	public static final int icon_only = 2131362163;

	/**
	 * icon_only is 2131362163 and image is 2131362165, so 2131362164 is unnamed.
	 */
	public static final int image = 2131362165;

	public static final int imageView1;

	/**
	 * The img_ fields mix kinds in name order. img_add_watermark (2131362167) is a literal,
	 * img_album to img_check_mark (2131362168 to 2131362171) are blank finals, and
	 * img_create_watermark (2131362172) is a literal again. A caller's switch over these ids can
	 * name only the literal ones.
	 */
	public static final int img_add_watermark = 2131362167;

	public static final int img_album;

	public static final int img_arctext_lock;

	public static final int img_back;

	public static final int img_check_mark;

	public static final int img_create_watermark = 2131362172;

	public static final int img_delete_item;

	public static final int img_delete_photo;

	public static final int img_delete_photo_icon = 2131362175;

	public static final int img_export_icon;

	public static final int img_eye;

	public static final int img_forward;

	public static final int img_icon_info;

	public static final int img_icon_loadsubsettings;

	public static final int img_instagram = 2131362181;

	public static final int img_metadata_lock;

	public static final int img_mirror_horizontal;

	public static final int img_mirror_vertical;

	public static final int img_more_menu;

	/**
	 * Seven literals in a row, img_open_dropbox to img_previous_photo, holding 2131362186 to
	 * 2131362192. The blank final img_qrcode_lock (2131362193) follows them.
	 */
	public static final int img_open_dropbox = 2131362186;

	public static final int img_open_googledrive = 2131362187;

	public static final int img_open_multi_photo = 2131362188;

	public static final int img_open_photo = 2131362189;

	public static final int img_open_video = 2131362190;

	public static final int img_owner = 2131362191;

	public static final int img_previous_photo = 2131362192;

	public static final int img_qrcode_lock;

	public static final int img_redo;

	public static final int img_refresh;

	public static final int img_sel_resel_blue;

	public static final int img_sel_resel_watermark;

	public static final int img_sharing_photo = 2131362198;

	public static final int img_signature_lock;

	public static final int img_ss_wm;

	public static final int img_stegomark_lock;

	public static final int img_take_photo_icon = 2131362202;

	public static final int img_text_watermark;

	public static final int img_trash;

	public static final int img_undo;

	public static final int img_warning_icon;

	public static final int img_watermark;

	public static final int img_watermark_drag;

	public static final int img_watermark_settings;

	public static final int img_wm;

	public static final int import_photo_cancel;

	public static final int import_photo_options;

	public static final int inapp_container;

	public static final int info = 2131362214;

	public static final int innerCircleRowId;

	public static final int invisible = 2131362216;

	public static final int italic = 2131362217;

	public static final int item_touch_helper_previous_elevation = 2131362218;

	public static final int iw_icon_rating;

	public static final int labeled = 2131362220;

	public static final int largeLabel = 2131362221;

	public static final int lay_down = 2131362222;

	public static final int layout3 = 2131362223;

	public static final int layout_HSL_seekBars;

	public static final int layout_RGB_seekBars;

	public static final int layout_draw_signature_tip;

	public static final int layout_image_view = 2131362227;

	public static final int layout_items = 2131362228;

	public static final int layout_scan_contrast;

	public static final int layout_scan_signature_tip;

	public static final int layout_setting_part;

	public static final int left = 2131362232;

	public static final int light = 2131362233;

	public static final int line = 2131362234;

	public static final int line1;

	public static final int line2;

	public static final int line3 = 2131362237;

	public static final int line_wm_tip = 2131362238;

	public static final int lines_wm_container = 2131362239;

	public static final int lineswm_tv_done = 2131362240;

	public static final int listMode = 2131362241;

	/**
	 * The list_..._one and list_..._two fields come in pairs. In this pair and most others, the
	 * _one field is a literal and the _two field, one higher, is a blank final: list_auth_one is
	 * 2131362242 and list_auth_two is 2131362243. A switch can therefore test the _one ids but
	 * needs if and else for the _two ids.
	 */
	public static final int list_auth_one = 2131362242;

	public static final int list_auth_two;

	public static final int list_cam_aper_one = 2131362244;

	public static final int list_cam_aper_two;

	public static final int list_cam_exif_one = 2131362246;

	public static final int list_cam_exif_two;

	public static final int list_cam_info_one = 2131362248;

	public static final int list_cam_info_two;

	public static final int list_cam_shut_one = 2131362250;

	public static final int list_cam_shut_two;

	public static final int list_cam_tiff_one = 2131362252;

	public static final int list_cam_tiff_two;

	public static final int list_cmts_one = 2131362254;

	public static final int list_cmts_two;

	public static final int list_cprt_one = 2131362256;

	public static final int list_cprt_two;

	public static final int list_date_one = 2131362258;

	public static final int list_date_two;

	public static final int list_dims_one = 2131362260;

	public static final int list_dims_two;

	public static final int list_dimx_one = 2131362262;

	public static final int list_dimx_two;

	public static final int list_dimy_one = 2131362264;

	public static final int list_dimy_two;

	public static final int list_dsiz_one = 2131362266;

	public static final int list_dsiz_two;

	/**
	 * list_item sits between list_dsiz_two (2131362267) and list_keyw_one (2131362269) because i
	 * sorts between d and k. The pair bases therefore do not step by a fixed 2: list_dsiz_one is
	 * 2131362266, but list_keyw_one is 2131362269, three higher.
	 */
	public static final int list_item = 2131362268;

	public static final int list_keyw_one = 2131362269;

	public static final int list_keyw_two;

	public static final int list_movd_one = 2131362271;

	public static final int list_movd_two;

	public static final int list_mpix_one = 2131362273;

	public static final int list_mpix_two;

	public static final int list_omt_one = 2131362275;

	public static final int list_omt_two;

	public static final int list_parea_one = 2131362277;

	public static final int list_parea_two;

	public static final int list_pcity_one = 2131362279;

	public static final int list_pcity_two;

	public static final int list_pcoun_one = 2131362281;

	public static final int list_pcoun_two;

	public static final int list_pday1_one = 2131362283;

	public static final int list_pday1_two;

	public static final int list_pday2_one = 2131362285;

	public static final int list_pday2_two;

	public static final int list_ploc_one = 2131362287;

	public static final int list_ploc_two;

	public static final int list_plraw_one = 2131362289;

	public static final int list_plraw_two;

	public static final int list_pmon1_one = 2131362291;

	public static final int list_pmon1_two;

	public static final int list_pmon2_one = 2131362293;

	public static final int list_pmon2_two;

	public static final int list_pprov_one = 2131362295;

	public static final int list_pprov_two;

	public static final int list_ptime1_one = 2131362297;

	public static final int list_ptime1_two;

	public static final int list_ptime2_one = 2131362299;

	public static final int list_ptime2_two;

	public static final int list_ptime3_one = 2131362301;

	public static final int list_ptime3_two;

	public static final int list_ptime4_one = 2131362303;

	public static final int list_ptime4_two;

	public static final int list_pyear_one = 2131362305;

	public static final int list_pyear_two;

	public static final int list_reso_one = 2131362307;

	public static final int list_reso_two;

	public static final int list_season_one = 2131362309;

	public static final int list_season_two;

	public static final int list_size_one = 2131362311;

	public static final int list_size_two;

	public static final int list_warea_one = 2131362313;

	public static final int list_warea_two;

	public static final int list_wcity_one = 2131362315;

	public static final int list_wcity_two;

	/**
	 * Unlike the other list_ pairs, both list_wcnt_one (2131362317) and list_wcnt_two (2131362318)
	 * are literals, so this is the one pair where a switch can name both members.
	 */
	public static final int list_wcnt_one = 2131362317;

	public static final int list_wcnt_two = 2131362318;

	public static final int list_wcoun_one = 2131362319;

	public static final int list_wcoun_two;

	public static final int list_wdate1_one = 2131362321;

	public static final int list_wdate1_two;

	public static final int list_wdate2_one = 2131362323;

	public static final int list_wdate2_two;

	public static final int list_wdate3_one = 2131362325;

	public static final int list_wdate3_two;

	public static final int list_wloc_one = 2131362327;

	public static final int list_wloc_two;

	public static final int list_wlraw_one = 2131362329;

	public static final int list_wlraw_two;

	public static final int list_wmon1_one = 2131362331;

	public static final int list_wmon1_two;

	public static final int list_wmon2_one = 2131362333;

	public static final int list_wmon2_two;

	public static final int list_wprov_one = 2131362335;

	public static final int list_wprov_two;

	public static final int list_wtime1_one = 2131362337;

	public static final int list_wtime1_two;

	public static final int list_wtime2_one = 2131362339;

	public static final int list_wtime2_two;

	public static final int list_wtime3_one = 2131362341;

	public static final int list_wtime3_two;

	public static final int list_wwday1_one = 2131362343;

	public static final int list_wwday1_two;

	public static final int list_wwday2_one = 2131362345;

	public static final int list_wwday2_two;

	public static final int list_wyear_one = 2131362347;

	public static final int list_wyear_two;

	public static final int list_year_one = 2131362349;

	public static final int list_year_two;

	/**
	 * The ll_ fields run from 2131362351 to 2131362361 with no holes. ll_af_msg, ll_create_wm,
	 * ll_empty_wmc_msg, ll_sample and ll_sel_dsel_wm are literals, and the rest are blank finals.
	 */
	public static final int ll_af_msg = 2131362351;

	public static final int ll_album_files;

	public static final int ll_albums;

	public static final int ll_create_wm = 2131362354;

	public static final int ll_empty_wmc_msg = 2131362355;

	public static final int ll_history;

	public static final int ll_img;

	public static final int ll_sample = 2131362358;

	public static final int ll_scan_signature_setting;

	public static final int ll_sel_dsel_wm = 2131362360;

	public static final int ll_ss_img;

	public static final int loadingBar;

	public static final int login_form = 2131362363;

	public static final int lst_upload_wm;

	public static final int lv_wm_font;

	public static final int main_relativeLayout;

	public static final int main_watermarkActivity_layout;

	public static final int masked = 2131362368;

	public static final int media_actions = 2131362369;

	public static final int message = 2131362370;

	/**
	 * message is 2131362370 and mini is 2131362372, so 2131362371 is unnamed.
	 */
	public static final int mini = 2131362372;

	public static final int miter = 2131362373;

	public static final int mtrl_child_content_container = 2131362374;

	public static final int mtrl_internal_children_alpha_tag = 2131362375;

	public static final int multiply = 2131362376;

	/**
	 * A literal at 2131362377 whose partner name_file_two (2131362378) is a blank final, the same
	 * pattern as most list_ pairs.
	 */
	public static final int name_file_one = 2131362377;

	public static final int name_file_two;

	public static final int navigation_header_container = 2131362379;

	/**
	 * navigation_header_container is 2131362379 and none is 2131362381, so 2131362380 is unnamed.
	 */
	public static final int none = 2131362381;

	public static final int normal = 2131362382;

	public static final int notification_background = 2131362383;

	public static final int notification_main_column = 2131362384;

	public static final int notification_main_column_container = 2131362385;

	/**
	 * The five nudge_ fields are blank finals with consecutive values from 2131362386 to
	 * 2131362390, in the text order bottom_bar, down, left, right, up; none of them is a
	 * compile-time constant.
	 */
	public static final int nudge_bottom_bar;

	public static final int nudge_down;

	public static final int nudge_left;

	public static final int nudge_right;

	public static final int nudge_up;

	public static final int opacitySizeRowId;

	public static final int openfile = 2131362392;

	public static final int outline = 2131362393;

	public static final int packed = 2131362394;

	public static final int parallax = 2131362395;

	public static final int parent = 2131362396;

	public static final int parentPanel = 2131362397;

	public static final int parent_matrix = 2131362398;

	public static final int percent = 2131362399;

	public static final int percent_sign;

	public static final int photo_gvPhotoGrid;

	public static final int photo_loadingLayout;

	/**
	 * A literal (2131362403) between the blank finals photo_loadingLayout (2131362402) and
	 * pi_imgCheck (2131362404).
	 */
	public static final int photo_pbProgress = 2131362403;

	public static final int pi_imgCheck;

	public static final int pi_imgImage;

	public static final int pi_tvFilecount;

	public static final int pi_tvFilename;

	public static final int pin = 2131362408;

	public static final int platte_percentage_textView_layout = 2131362409;

	public static final int platte_seekBar_layout = 2131362410;

	public static final int platte_textView_layout = 2131362411;

	public static final int plum_amazing;

	public static final int profile_pic;

	/**
	 * Capital B sorts before the underscore, so progressBar (blank final, 2131362414) precedes the
	 * literal progress_circular (2131362415).
	 */
	public static final int progressBar;

	public static final int progress_circular = 2131362415;

	public static final int progress_horizontal = 2131362416;

	public static final int progress_textView;

	public static final int pscroll = 2131362418;

	public static final int pull_out = 2131362419;

	public static final int radio = 2131362420;

	public static final int radio_horizontal;

	/**
	 * radio (2131362420) and radio_m (2131362422) are literals, while radio_horizontal
	 * (2131362421) and radio_vertical (2131362423) around them are blank finals; the letters h, m
	 * and v set that order.
	 */
	public static final int radio_m = 2131362422;

	public static final int radio_vertical;

	public static final int radiusSizeRowId;

	public static final int redRow;

	public static final int rgbBtn;

	public static final int right = 2131362427;

	public static final int right_icon = 2131362428;

	public static final int right_side = 2131362429;

	public static final int rl_account = 2131362430;

	public static final int rl_change_setting = 2131362431;

	public static final int rl_credit;

	public static final int rl_delete_photo;

	public static final int rl_file;

	public static final int rl_group_watermarks;

	public static final int rl_horz_gravity = 2131362436;

	public static final int rl_image;

	public static final int rl_img_size_info;

	public static final int rl_pin_horz = 2131362439;

	public static final int rl_pin_vert = 2131362440;

	public static final int rl_pref;

	public static final int rl_progress_bar;

	public static final int rl_rating_container;

	public static final int rl_setting_feedback;

	public static final int rl_setting_feedback2;

	public static final int rl_setting_feedback_container;

	public static final int rl_setting_feedback_container2;

	public static final int rl_upgrade_app;

	public static final int rl_upgrade_message;

	public static final int rl_vert_gravity = 2131362450;

	public static final int round = 2131362451;

	/**
	 * row, row1, row12, row14 and row2 to row6 hold 2131362452 to 2131362460 in that text order.
	 * So row2 is 2131362456, not row1 + 1, which is 2131362454 and belongs to row12. Of these
	 * fields, only row1 is a blank final.
	 */
	public static final int row = 2131362452;

	public static final int row1;

	public static final int row12 = 2131362454;

	public static final int row14 = 2131362455;

	public static final int row2 = 2131362456;

	public static final int row3 = 2131362457;

	public static final int row4 = 2131362458;

	public static final int row5 = 2131362459;

	public static final int row6 = 2131362460;

	/**
	 * The underscore sorts after digits, so the eight row_ fields (2131362461 to 2131362468)
	 * follow row6 (2131362460); all eight are blank finals.
	 */
	public static final int row_angle;

	public static final int row_border;

	public static final int row_brush_size;

	public static final int row_opacity;

	public static final int row_scale;

	public static final int row_scan_contrast;

	public static final int row_shadow;

	public static final int row_tint;

	public static final int sa_edtFileName = 2131362469;

	public static final int save_image_matrix = 2131362470;

	public static final int save_item_img = 2131362471;

	public static final int save_item_title;

	public static final int save_non_transition_alpha = 2131362473;

	public static final int save_scale_type = 2131362474;

	public static final int sb_atwm_angle;

	public static final int sb_atwm_backdrop;

	public static final int sb_atwm_font_size;

	public static final int sb_atwm_inner_circle;

	public static final int sb_atwm_opacity;

	public static final int sb_atwm_radius;

	public static final int sb_atwm_shadow;

	public static final int sb_atwm_spacing;

	public static final int sb_banner_wm_size;

	/**
	 * A literal (2131362484) between the blank finals sb_banner_wm_size (2131362483) and
	 * sb_gwm_angle (2131362485).
	 */
	public static final int sb_change_setting = 2131362484;

	public static final int sb_gwm_angle;

	public static final int sb_gwm_border;

	public static final int sb_gwm_brush_size_bar;

	public static final int sb_gwm_opacity;

	public static final int sb_gwm_scale;

	public static final int sb_gwm_scan_contrast;

	public static final int sb_gwm_shadow;

	public static final int sb_gwm_tint;

	public static final int sb_horz_pos;

	/**
	 * Four literals in a row, 2131362494 to 2131362497, framed by the blank finals sb_horz_pos
	 * (2131362493) and sb_quality (2131362498). Among the sb_ fields, only these four and
	 * sb_change_setting are compile-time constants.
	 */
	public static final int sb_lineswm_border = 2131362494;

	public static final int sb_lineswm_line_width = 2131362495;

	public static final int sb_lineswm_x_margin = 2131362496;

	public static final int sb_lineswm_y_margin = 2131362497;

	public static final int sb_quality;

	public static final int sb_rwm_height;

	public static final int sb_rwm_hoffset;

	public static final int sb_rwm_voffset;

	public static final int sb_rwm_width;

	public static final int sb_rwm_zoom;

	public static final int sb_setting_feedback;

	public static final int sb_setting_feedback2;

	public static final int sb_vert_pos;

	public static final int sb_wm_angle;

	public static final int sb_wm_backdrop;

	public static final int sb_wm_bg_opacity;

	public static final int sb_wm_opacity;

	public static final int sb_wm_shadow;

	public static final int sb_wm_size;

	/**
	 * sb_wm_size is 2131362512 and screen is 2131362513, after which scrollIndicatorDown jumps to
	 * 2131362515, leaving 2131362514 unnamed.
	 */
	public static final int screen = 2131362513;

	public static final int scrollIndicatorDown = 2131362515;

	public static final int scrollIndicatorUp = 2131362516;

	/**
	 * Capital V (86) sorts before lowercase a (97), so scrollView (2131362517) precedes scrollable
	 * (2131362518). In the same way, scrollIndicatorDown (2131362515) precedes scrollIndicatorUp
	 * (2131362516).
	 */
	public static final int scrollView = 2131362517;

	public static final int scrollable = 2131362518;

	/**
	 * Ten literals in a row, from search_badge at 2131362519 to search_voice_btn at 2131362528,
	 * with no holes.
	 */
	public static final int search_badge = 2131362519;

	public static final int search_bar = 2131362520;

	public static final int search_button = 2131362521;

	public static final int search_close_btn = 2131362522;

	public static final int search_edit_frame = 2131362523;

	public static final int search_go_btn = 2131362524;

	public static final int search_mag_icon = 2131362525;

	public static final int search_plate = 2131362526;

	public static final int search_src_text = 2131362527;

	public static final int search_voice_btn = 2131362528;

	public static final int second_screen_image = 2131362529;

	public static final int seekbar_blue;

	public static final int seekbar_green;

	public static final int seekbar_red;

	public static final int seekbars_layout;

	public static final int select_color_show;

	public static final int select_dialog_listview = 2131362535;

	/**
	 * Six blank finals with one-digit suffixes, so select_img_btn_0 + k is select_img_btn_k for k
	 * from 0 to 5 (2131362536 to 2131362541). Callers still read them at run time and cannot
	 * switch on them.
	 */
	public static final int select_img_btn_0;

	public static final int select_img_btn_1;

	public static final int select_img_btn_2;

	public static final int select_img_btn_3;

	public static final int select_img_btn_4;

	public static final int select_img_btn_5;

	public static final int selected = 2131362542;

	public static final int shadowCircleRowId;

	public static final int shortcut = 2131362544;

	/**
	 * shortcut is 2131362544 and show_screenShot is 2131362548, so the three values 2131362545 to
	 * 2131362547 lie between them unnamed.
	 */
	public static final int show_screenShot;

	public static final int shrink_drawable;

	public static final int signatureSegmentLayout;

	public static final int smallLabel = 2131362551;

	public static final int snackbar_action = 2131362552;

	public static final int snackbar_text = 2131362553;

	/**
	 * snackbar_text is 2131362553 and spaceSizeRowId is 2131362556, so two values between them are
	 * unnamed.
	 */
	public static final int spaceSizeRowId;

	public static final int spacer = 2131362557;

	public static final int split_action_bar = 2131362558;

	public static final int spread = 2131362559;

	public static final int spread_inside = 2131362560;

	public static final int src_atop = 2131362561;

	public static final int src_in = 2131362562;

	public static final int src_over = 2131362563;

	public static final int standard = 2131362564;

	public static final int start = 2131362565;

	public static final int status_bar_latest_event_content = 2131362566;

	public static final int stretch = 2131362567;

	public static final int submenuarrow = 2131362568;

	public static final int submit_area = 2131362569;

	public static final int sw_arc_text_watermark;

	public static final int sw_create_watermark;

	public static final int sw_grphics_watermark;

	/**
	 * Among the sw_ fields, only sw_lines_watermark (2131362573), sw_position (2131362574) and
	 * sw_watermark_type (2131362576) are literals. sw_qrcode_watermark, which lies between them at
	 * 2131362575, is a blank final.
	 */
	public static final int sw_lines_watermark = 2131362573;

	public static final int sw_position = 2131362574;

	public static final int sw_qrcode_watermark;

	public static final int sw_watermark_type = 2131362576;

	public static final int swap_layout_id;

	public static final int swap_parent_layout = 2131362578;

	/**
	 * switchBold, switchHex and switchItalic (2131362579 to 2131362581) follow swap_parent_layout
	 * (2131362578) because i sorts after a. All three are blank finals, as are the swt_ fields
	 * after them (2131362582 to 2131362588).
	 */
	public static final int switchBold;

	public static final int switchHex;

	public static final int switchItalic;

	public static final int swt_auto_radius;

	public static final int swt_flip_text;

	public static final int swt_mirror_horizontal;

	public static final int swt_mirror_vertical;

	public static final int swt_public_access;

	public static final int swt_sdcard;

	public static final int swt_square;

	public static final int tabMode = 2131362589;

	public static final int tag_layout_border = 2131362590;

	public static final int tag_transition_group = 2131362591;

	public static final int tag_unhandled_key_event_manager = 2131362592;

	public static final int tag_unhandled_key_listeners = 2131362593;

	public static final int tbl_stegomark;

	public static final int testImage;

	public static final int testing_emboss_effect = 2131362596;

	public static final int text = 2131362597;

	public static final int text2 = 2131362598;

	public static final int textDone;

	public static final int textSpacerNoButtons = 2131362600;

	public static final int textSpacerNoTitle = 2131362601;

	/**
	 * textSpacerNoTitle is 2131362601 and textView is 2131362603, so 2131362602 is unnamed. Then
	 * come textView (literal), textView1 (blank final, 2131362604), textView2 (literal,
	 * 2131362605) and textView_brightness (literal, 2131362606), in text order with digits before
	 * the underscore.
	 */
	public static final int textView = 2131362603;

	public static final int textView1;

	public static final int textView2 = 2131362605;

	public static final int textView_brightness = 2131362606;

	public static final int text_color_row;

	public static final int text_input_password_toggle = 2131362608;

	public static final int text_protect_photos = 2131362609;

	public static final int textinput_counter = 2131362610;

	public static final int textinput_error = 2131362611;

	public static final int textinput_helper_text = 2131362612;

	public static final int texture;

	public static final int textview_Nudge;

	public static final int textview_Nudge_Done;

	public static final int textview_blue;

	public static final int textview_green;

	public static final int textview_red;

	public static final int three = 2131362619;

	public static final int time = 2131362620;

	public static final int title = 2131362621;

	public static final int titleDividerNoCustom = 2131362622;

	public static final int title_template = 2131362623;

	public static final int toggleButton1;

	public static final int toggle_btn_container;

	/**
	 * top (2131362626), topLayout (2131362627) and topPanel (2131362628) are literals that precede
	 * the blank final top_bar (2131362629), because capital letters sort before the underscore.
	 */
	public static final int top = 2131362626;

	public static final int topLayout = 2131362627;

	public static final int topPanel = 2131362628;

	public static final int top_bar;

	public static final int top_bar_expand;

	public static final int top_progress_bar;

	public static final int total_number = 2131362632;

	public static final int touch_outside = 2131362633;

	public static final int tr_angle;

	public static final int tr_author;

	/**
	 * tr_backDrop (2131362636) and tr_backdrop (2131362637) are two distinct fields because Java
	 * names are case-sensitive, and the capital D sorts first. Writing one where the other is
	 * meant compiles without complaint and yields a value that is one off.
	 */
	public static final int tr_backDrop;

	public static final int tr_backdrop;

	public static final int tr_banner_size;

	public static final int tr_bg_opacity;

	public static final int tr_font;

	public static final int tr_keyword;

	public static final int tr_name;

	public static final int tr_opacity;

	public static final int tr_pick_photo;

	public static final int tr_row2;

	public static final int tr_scale;

	public static final int tr_shadow;

	public static final int tr_size;

	public static final int tr_tint;

	/**
	 * Five literals, 2131362650 to 2131362654, between the blank finals tr_tint (2131362649) and
	 * tvSaveDialogTitle (2131362655).
	 */
	public static final int transition_current_scene = 2131362650;

	public static final int transition_layout_save = 2131362651;

	public static final int transition_position = 2131362652;

	public static final int transition_scene_layoutid_cache = 2131362653;

	public static final int transition_transform = 2131362654;

	/**
	 * Capital S sorts before the underscore, so tvSaveDialogTitle (2131362655) comes ahead of
	 * every tv_ field, and tv_account is 2131362656.
	 */
	public static final int tvSaveDialogTitle;

	public static final int tv_account;

	public static final int tv_advanced;

	public static final int tv_album_1;

	public static final int tv_album_2;

	public static final int tv_album_3;

	public static final int tv_album_file_1;

	public static final int tv_album_file_2;

	public static final int tv_album_file_3;

	public static final int tv_album_name;

	public static final int tv_angle;

	public static final int tv_angle_sign;

	public static final int tv_arc_create_watermark = 2131362667;

	public static final int tv_arc_text_watermark = 2131362668;

	/**
	 * tv_aut (2131362669), tv_author (2131362670) and tv_author_name (2131362671) are three
	 * separate fields, each name a prefix of the next; only tv_author is a literal.
	 */
	public static final int tv_aut;

	public static final int tv_author = 2131362670;

	public static final int tv_author_name;

	public static final int tv_auto_radius;

	public static final int tv_auto_radius_desc;

	public static final int tv_backdrop;

	public static final int tv_backdrop_sign;

	public static final int tv_backdrop_value;

	public static final int tv_banner_size;

	public static final int tv_banner_size_sign;

	public static final int tv_bg_color;

	public static final int tv_bg_color_value;

	public static final int tv_bg_opacity;

	public static final int tv_bg_opacity_value;

	public static final int tv_border;

	public static final int tv_border_sign;

	public static final int tv_border_value;

	public static final int tv_brush_size = 2131362686;

	public static final int tv_camera_model;

	public static final int tv_cancel;

	public static final int tv_center;

	public static final int tv_choose_photo_seq;

	public static final int tv_color;

	public static final int tv_color1;

	public static final int tv_color2;

	public static final int tv_color_lbl;

	public static final int tv_color_model;

	public static final int tv_color_profile;

	public static final int tv_colors;

	public static final int tv_comments;

	public static final int tv_copyright;

	public static final int tv_credit;

	public static final int tv_date = 2131362701;

	public static final int tv_date_value;

	public static final int tv_delete_photo;

	public static final int tv_description = 2131362704;

	public static final int tv_done;

	public static final int tv_done_expand;

	public static final int tv_draw_signature_tip;

	public static final int tv_edit_album;

	public static final int tv_edit_album_file = 2131362709;

	public static final int tv_effect;

	public static final int tv_emboss;

	public static final int tv_engrave;

	public static final int tv_engraved_embossed;

	public static final int tv_export_cancel = 2131362714;

	public static final int tv_facebook = 2131362715;

	public static final int tv_file;

	public static final int tv_file_dimensions;

	public static final int tv_file_name;

	public static final int tv_file_size;

	public static final int tv_flip_sign = 2131362720;

	public static final int tv_flip_text;

	public static final int tv_font;

	public static final int tv_font_lbl;

	public static final int tv_font_size;

	public static final int tv_font_size_sign;

	public static final int tv_free_msg1;

	public static final int tv_free_msg2;

	public static final int tv_free_version = 2131362728;

	public static final int tv_graphic;

	public static final int tv_height;

	public static final int tv_height_sign;

	public static final int tv_height_value;

	public static final int tv_hoffset;

	public static final int tv_hoffset_sign;

	public static final int tv_hoffset_value;

	public static final int tv_horizontal;

	public static final int tv_horz_auto;

	public static final int tv_horz_auto_text;

	public static final int tv_horz_center;

	public static final int tv_horz_left;

	public static final int tv_horz_right;

	public static final int tv_image;

	public static final int tv_img_size_info;

	public static final int tv_inapp_all_title;

	public static final int tv_inapp_title;

	/**
	 * tv_index1 to tv_index3 are literals at 2131362746 to 2131362748, so adding k to tv_index1
	 * works within these three. They sit between the blank finals tv_inapp_title (2131362745) and
	 * tv_inner_circle (2131362749).
	 */
	public static final int tv_index1 = 2131362746;

	public static final int tv_index2 = 2131362747;

	public static final int tv_index3 = 2131362748;

	public static final int tv_inner_circle;

	public static final int tv_inner_circle_sign;

	public static final int tv_inner_circle_value;

	public static final int tv_instagram = 2131362752;

	public static final int tv_keywords;

	public static final int tv_left;

	/**
	 * Capital W sorts before the underscore, so tv_lineWidth_lbl (2131362755) precedes
	 * tv_line_border_lbl (2131362756). These tv_line fields and tv_ll_ss_img_sign are all
	 * literals, running from 2131362755 to 2131362761.
	 */
	public static final int tv_lineWidth_lbl = 2131362755;

	public static final int tv_line_border_lbl = 2131362756;

	public static final int tv_line_color = 2131362757;

	public static final int tv_line_color_lbl = 2131362758;

	public static final int tv_line_pattern_lbl = 2131362759;

	public static final int tv_line_width_value = 2131362760;

	public static final int tv_ll_ss_img_sign = 2131362761;

	public static final int tv_location;

	public static final int tv_mail = 2131362763;

	public static final int tv_margin_sign;

	public static final int tv_mirror;

	public static final int tv_modified_date;

	public static final int tv_msg;

	public static final int tv_name;

	public static final int tv_none;

	public static final int tv_opacity;

	public static final int tv_opacity_sign;

	public static final int tv_opacity_value;

	public static final int tv_open_dropbox;

	public static final int tv_open_googledrive;

	public static final int tv_open_photo;

	public static final int tv_open_video;

	public static final int tv_orientation;

	public static final int tv_password = 2131362778;

	public static final int tv_pin_horz;

	public static final int tv_pin_vert;

	public static final int tv_position;

	public static final int tv_position_value;

	public static final int tv_preview = 2131362783;

	public static final int tv_previous_photo = 2131362784;

	public static final int tv_radius;

	public static final int tv_rating;

	public static final int tv_rating_title;

	public static final int tv_resolution;

	public static final int tv_right;

	public static final int tv_sample;

	public static final int tv_save_img = 2131362791;

	public static final int tv_scale;

	public static final int tv_scale_per_sign;

	public static final int tv_scan_brush_sign = 2131362794;

	public static final int tv_scan_brush_value;

	public static final int tv_scan_contrast;

	public static final int tv_scan_contrast_sign;

	public static final int tv_scan_contrast_value;

	public static final int tv_scan_signature_tip;

	public static final int tv_scan_signature_tip_parent;

	public static final int tv_sel_dsel;

	public static final int tv_selected_images_count;

	public static final int tv_setting;

	public static final int tv_setting2;

	public static final int tv_setting_value;

	public static final int tv_setting_value2;

	public static final int tv_shadow;

	public static final int tv_shadow_sign;

	public static final int tv_shadow_value;

	public static final int tv_sharing_photo = 2131362810;

	public static final int tv_signature_graphic;

	public static final int tv_signature_hint;

	public static final int tv_size;

	public static final int tv_size_sign;

	public static final int tv_size_value;

	public static final int tv_skip_photo = 2131362816;

	public static final int tv_spacing;

	public static final int tv_spacing_sign;

	public static final int tv_square;

	public static final int tv_square_sign;

	public static final int tv_square_text;

	public static final int tv_statistics;

	public static final int tv_stegomark;

	public static final int tv_take_photo;

	public static final int tv_text;

	public static final int tv_text_watermark = 2131362826;

	public static final int tv_tint;

	public static final int tv_tint_sign;

	public static final int tv_tint_value;

	public static final int tv_title;

	public static final int tv_title_expand = 2131362831;

	public static final int tv_total_vectors;

	public static final int tv_twitter = 2131362833;

	public static final int tv_usage_plan;

	public static final int tv_vector_hint;

	public static final int tv_vert_auto;

	public static final int tv_vert_auto_text;

	public static final int tv_vert_center;

	public static final int tv_vert_right;

	public static final int tv_vert_top;

	public static final int tv_vertical;

	public static final int tv_voffset;

	public static final int tv_voffset_sign;

	public static final int tv_voffset_value;

	public static final int tv_watermark_count;

	public static final int tv_welcome;

	public static final int tv_width;

	public static final int tv_width_sign;

	public static final int tv_width_value;

	public static final int tv_wm_alignment_lbl;

	public static final int tv_wm_bg_color_lbl;

	public static final int tv_wm_color_empty;

	public static final int tv_wm_color_lbl;

	public static final int tv_wm_count;

	public static final int tv_wm_font_lbl;

	public static final int tv_wm_font_name;

	public static final int tv_wm_name;

	public static final int tv_wm_preview = 2131362858;

	public static final int tv_wm_text;

	public static final int tv_wmc_msg;

	/**
	 * tv_x_margin_sign, tv_x_margin_value and tv_xmargin_lbl differ only in their underscores. The
	 * underscore (95) sorts before lowercase m (109), so the tv_x_ names (2131362861, 2131362862)
	 * precede tv_xmargin_lbl (2131362863).
	 */
	public static final int tv_x_margin_sign = 2131362861;

	public static final int tv_x_margin_value = 2131362862;

	public static final int tv_xmargin_lbl = 2131362863;

	public static final int tv_y_margin_sign = 2131362864;

	public static final int tv_ymargin_lbl = 2131362865;

	public static final int tv_zoom;

	public static final int tv_zoom_sign;

	public static final int tv_zoom_value;

	public static final int twm_CreateTextBannerWMContainer;

	public static final int twm_CreateTextWMContainer;

	public static final int twm_settings;

	public static final int two = 2131362872;

	public static final int uniform = 2131362873;

	public static final int unlabeled = 2131362874;

	public static final int up = 2131362875;

	/**
	 * up is 2131362875 and v_shadow1 is 2131362877, so 2131362876 is unnamed.
	 */
	public static final int v_shadow1;

	public static final int v_shadow2;

	public static final int v_shadow_separator;

	public static final int vector_swap_layout_id;

	public static final int vector_swap_parent_layout = 2131362881;

	public static final int view_api_below;

	public static final int view_api_up;

	public static final int view_offset_helper = 2131362884;

	public static final int view_right;

	public static final int view_tabs = 2131362886;

	public static final int viewpager;

	public static final int visible = 2131362888;

	public static final int watermark_item_count;

	public static final int watermark_item_title;

	public static final int watermark_path;

	public static final int watermark_path_png;

	public static final int watermarks_items_list = 2131362893;

	public static final int web_view;

	public static final int wide = 2131362895;

	/**
	 * Capital L and P sort before lowercase letters, so wm_ListViewContainer (2131362897) and the
	 * two wm_Photo fields come before wm_create_and_deselect (2131362900). wide is 2131362895,
	 * which leaves 2131362896 unnamed.
	 */
	public static final int wm_ListViewContainer;

	public static final int wm_PhotoContainer;

	public static final int wm_PhotoContainerFrameLayout;

	public static final int wm_create_and_deselect;

	public static final int wm_create_options_container;

	public static final int wm_delete = 2131362902;

	public static final int wm_imgPhoto;

	public static final int wm_imgWM = 2131362904;

	public static final int wm_lvWaterMarks;

	public static final int wm_options_container;

	public static final int wm_tv;

	public static final int wmch_bottom_toolbar = 2131362908;

	/**
	 * wml_title (2131362909, blank final), wml_title_ (2131362910, literal) and wml_title_organize
	 * (2131362911, blank final) are three separate fields. A missing or extra underscore in caller
	 * code still compiles and picks a neighbouring id.
	 */
	public static final int wml_title;

	public static final int wml_title_ = 2131362910;

	public static final int wml_title_organize;

	public static final int wrap = 2131362912;

	public static final int wrap_content = 2131362913;

	public static final int x_checkbox = 2131362914;

	/**
	 * The largest value here is y_checkbox at 2131362915, which is 16120732 below
	 * Integer.MAX_VALUE (2147483647). Int arithmetic on two ids overflows: x_checkbox + y_checkbox
	 * is 4262725829 in exact terms but wraps to -32241467, so any combining of ids needs long
	 * math.
	 */
	public static final int y_checkbox = 2131362915;

	static {
		// The JVM runs this block once, when it initializes ViewIds on first active use, such as a
		// read of any field assigned here. A read of a literal field elsewhere does not count,
		// because its value was compiled into the reader. The block only stores literals and
		// touches no other class, and a reader in another thread waits until it finishes, so reads
		// see these values and not the default 0.
		about_app_version = 2131361800;
		about_screen = 2131361801;
		// No assignment here reads another field, so reordering them changes no value. The order
		// matches the declarations above, which makes it easy to check that each blank final is
		// assigned once.
		action_settings = 2131361820;
		action_sortbydate = 2131361821;
		action_sortbyname = 2131361822;
		allignment_radio = 2131361832;
		angleSizeRowId = 2131361835;
		app_label2 = 2131361837;
		app_label3 = 2131361838;
		app_version = 2131361839;
		arcToggleButton = 2131361840;
		arc_text_container = 2131361841;
		arc_toggle_btn_container = 2131361842;
		arc_tv_emboss = 2131361843;
		arc_tv_engrave = 2131361844;
		arc_tv_none = 2131361845;
		arctext_color_row = 2131361846;
		backDropRowId = 2131361850;
		back_button = 2131361851;
		bg_percent_sign = 2131361857;
		bottom_bar = 2131361860;
		bottom_toolbar = 2131361861;
		brightness_seekBar = 2131361863;
		btnSaveWatermark = 2131361864;
		btnStayOn = 2131361865;
		btn_connecting = 2131361868;
		btn_copy_right = 2131361869;
		btn_delete_watermark = 2131361870;
		btn_draw_signature = 2131361872;
		btn_duplicate_watermark = 2131361873;
		btn_exit = 2131361874;
		btn_getFullVersion = 2131361875;
		btn_get_started = 2131361876;
		btn_inapp_all = 2131361877;
		btn_inapp_price = 2131361878;
		btn_insert_tag = 2131361879;
		btn_lock_watermark = 2131361880;
		btn_rating_no = 2131361882;
		btn_rating_yes = 2131361883;
		btn_register = 2131361884;
		btn_return = 2131361885;
		btn_scan_signature = 2131361886;
		btn_select = 2131361887;
		btn_select_image = 2131361888;
		btn_select_screenShot = 2131361889;
		btn_take_picture = 2131361890;
		btn_trademark = 2131361891;
		btn_wm_bg_value = 2131361892;
		btn_wm_color_value = 2131361893;
		button_capture_one = 2131361895;
		button_exit_one = 2131361896;
		camera_preview = 2131361898;
		cancel_button = 2131361900;
		cancel_expand = 2131361901;
		clearSketchLayout = 2131361908;
		colorExtractLayout = 2131361912;
		// Written in the same text order as the declarations, so color_btn_10 is assigned right
		// after color_btn_1. The values show that order: 2131361913, 2131361914, 2131361915.
		color_btn_0 = 2131361913;
		color_btn_1 = 2131361914;
		color_btn_10 = 2131361915;
		color_btn_11 = 2131361916;
		color_btn_12 = 2131361917;
		color_btn_13 = 2131361918;
		color_btn_14 = 2131361919;
		color_btn_15 = 2131361920;
		color_btn_16 = 2131361921;
		color_btn_17 = 2131361922;
		color_btn_18 = 2131361923;
		color_btn_19 = 2131361924;
		color_btn_2 = 2131361925;
		color_btn_20 = 2131361926;
		color_btn_21 = 2131361927;
		color_btn_22 = 2131361928;
		color_btn_23 = 2131361929;
		color_btn_24 = 2131361930;
		color_btn_3 = 2131361931;
		color_btn_4 = 2131361932;
		color_btn_5 = 2131361933;
		color_btn_6 = 2131361934;
		color_btn_7 = 2131361935;
		color_btn_8 = 2131361936;
		color_btn_9 = 2131361937;
		color_dice = 2131361938;
		color_palette_layout = 2131361939;
		container = 2131361945;
		container1 = 2131361946;
		cwmf_line1 = 2131361953;
		cwmf_line2 = 2131361954;
		degree_sign = 2131361960;
		dim_container = 2131361969;
		draw_border_layout = 2131361974;
		draw_layout = 2131361975;
		draw_signature_layout = 2131361976;
		dropBoxItem = 2131361977;
		dropBoxListView = 2131361978;
		edit_color = 2131361979;
		edittext_blue = 2131361981;
		edittext_green = 2131361982;
		edittext_red = 2131361983;
		et_angle_value = 2131361988;
		et_author = 2131361989;
		et_banner_size_value = 2131361990;
		et_comments = 2131361991;
		et_copyright = 2131361993;
		et_email = 2131361995;
		et_font_search = 2131361996;
		et_group_wm_name = 2131361997;
		et_keywords = 2131361998;
		et_name = 2131362000;
		et_password = 2131362001;
		et_quality = 2131362002;
		et_radius_value = 2131362003;
		et_scale_value = 2131362004;
		et_search = 2131362005;
		et_size_value = 2131362006;
		et_spacing_value = 2131362007;
		et_text = 2131362008;
		et_wm_album_name = 2131362010;
		et_wm_name = 2131362011;
		et_wm_text = 2131362012;
		expand_drawable = 2131362015;
		export_photo_options = 2131362018;
		favorite_color_btn = 2131362019;
		favorite_palette_layout = 2131362020;
		favt_btn_0 = 2131362021;
		favt_btn_1 = 2131362022;
		favt_btn_10 = 2131362023;
		favt_btn_11 = 2131362024;
		favt_btn_12 = 2131362025;
		favt_btn_13 = 2131362026;
		favt_btn_14 = 2131362027;
		favt_btn_15 = 2131362028;
		favt_btn_16 = 2131362029;
		favt_btn_17 = 2131362030;
		favt_btn_18 = 2131362031;
		favt_btn_19 = 2131362032;
		favt_btn_2 = 2131362033;
		favt_btn_20 = 2131362034;
		favt_btn_21 = 2131362035;
		favt_btn_22 = 2131362036;
		favt_btn_23 = 2131362037;
		favt_btn_24 = 2131362038;
		favt_btn_3 = 2131362039;
		favt_btn_4 = 2131362040;
		favt_btn_5 = 2131362041;
		favt_btn_6 = 2131362042;
		favt_btn_7 = 2131362043;
		favt_btn_8 = 2131362044;
		favt_btn_9 = 2131362045;
		// file_name, file_pmon1_layout and file_wcnt_layout are not assigned in this run because
		// they already have initializers. Assigning them here would fail to compile, since a final
		// field with an initializer cannot be assigned again.
		file_auth_layout = 2131362052;
		file_cam_aper_layout = 2131362053;
		file_cam_exif_layout = 2131362054;
		file_cam_info_layout = 2131362055;
		file_cam_shut_layout = 2131362056;
		file_cam_tiff_layout = 2131362057;
		file_cmts_layout = 2131362058;
		file_cprt_layout = 2131362059;
		file_date_layout = 2131362060;
		file_dims_layout = 2131362061;
		file_dimx_layout = 2131362062;
		file_dimy_layout = 2131362063;
		file_dsiz_layout = 2131362064;
		file_keyw_layout = 2131362065;
		file_movd_layout = 2131362066;
		file_mpix_layout = 2131362067;
		file_name_layout = 2131362069;
		file_omt_layout = 2131362070;
		file_parea_layout = 2131362071;
		file_pcity_layout = 2131362072;
		file_pcoun_layout = 2131362073;
		file_pday1_layout = 2131362074;
		file_pday2_layout = 2131362075;
		file_ploc_layout = 2131362076;
		file_plraw_layout = 2131362077;
		file_pmon2_layout = 2131362079;
		file_pprov_layout = 2131362080;
		file_ptime1_layout = 2131362081;
		file_ptime2_layout = 2131362082;
		file_ptime3_layout = 2131362083;
		file_ptime4_layout = 2131362084;
		file_pyear_layout = 2131362085;
		file_reso_layout = 2131362086;
		file_season_layout = 2131362087;
		file_size_layout = 2131362088;
		file_warea_layout = 2131362089;
		file_wcity_layout = 2131362090;
		file_wcoun_layout = 2131362092;
		file_wdate1_layout = 2131362093;
		file_wdate2_layout = 2131362094;
		file_wdate3_layout = 2131362095;
		file_wloc_layout = 2131362096;
		file_wlraw_layout = 2131362097;
		file_wmon1_layout = 2131362098;
		file_wmon2_layout = 2131362099;
		file_wprov_layout = 2131362100;
		file_wtime1_layout = 2131362101;
		file_wtime2_layout = 2131362102;
		file_wtime3_layout = 2131362103;
		file_wwday1_layout = 2131362104;
		file_wwday2_layout = 2131362105;
		file_wyear_layout = 2131362106;
		file_year_layout = 2131362107;
		floatingActionButton = 2131362113;
		fontSizeRowId = 2131362114;
		font_check_Img = 2131362115;
		font_name = 2131362116;
		grrenSeekbar = 2131362127;
		gwmf_line1 = 2131362128;
		gwmf_line10 = 2131362129;
		gwmf_line11 = 2131362130;
		gwmf_line12 = 2131362131;
		gwmf_line13 = 2131362132;
		gwmf_line14 = 2131362133;
		gwmf_line15 = 2131362134;
		gwmf_line16 = 2131362135;
		gwmf_line17 = 2131362136;
		gwmf_line2 = 2131362137;
		gwmf_line3 = 2131362138;
		gwmf_line4 = 2131362139;
		gwmf_line5 = 2131362140;
		gwmf_line6 = 2131362141;
		gwmf_line7 = 2131362142;
		gwmf_line8 = 2131362143;
		gwmf_line9 = 2131362144;
		help = 2131362145;
		hslBtn = 2131362149;
		hsl_edittext_hue = 2131362152;
		hsl_edittext_lightness = 2131362153;
		hsl_edittext_saturation = 2131362154;
		hsl_seekbar_hue = 2131362156;
		hsl_seekbar_lightness = 2131362157;
		hsl_seekbar_saturation = 2131362158;
		imageView1 = 2131362166;
		img_album = 2131362168;
		img_arctext_lock = 2131362169;
		img_back = 2131362170;
		img_check_mark = 2131362171;
		img_delete_item = 2131362173;
		img_delete_photo = 2131362174;
		img_export_icon = 2131362176;
		img_eye = 2131362177;
		img_forward = 2131362178;
		img_icon_info = 2131362179;
		img_icon_loadsubsettings = 2131362180;
		img_metadata_lock = 2131362182;
		img_mirror_horizontal = 2131362183;
		img_mirror_vertical = 2131362184;
		img_more_menu = 2131362185;
		img_qrcode_lock = 2131362193;
		img_redo = 2131362194;
		img_refresh = 2131362195;
		img_sel_resel_blue = 2131362196;
		img_sel_resel_watermark = 2131362197;
		img_signature_lock = 2131362199;
		img_ss_wm = 2131362200;
		img_stegomark_lock = 2131362201;
		img_text_watermark = 2131362203;
		img_trash = 2131362204;
		img_undo = 2131362205;
		img_warning_icon = 2131362206;
		img_watermark = 2131362207;
		img_watermark_drag = 2131362208;
		img_watermark_settings = 2131362209;
		img_wm = 2131362210;
		import_photo_cancel = 2131362211;
		import_photo_options = 2131362212;
		inapp_container = 2131362213;
		innerCircleRowId = 2131362215;
		iw_icon_rating = 2131362219;
		layout_HSL_seekBars = 2131362224;
		layout_RGB_seekBars = 2131362225;
		layout_draw_signature_tip = 2131362226;
		layout_scan_contrast = 2131362229;
		layout_scan_signature_tip = 2131362230;
		layout_setting_part = 2131362231;
		line1 = 2131362235;
		line2 = 2131362236;
		// Only the _two member of a list_ pair is assigned here, because the _one members are
		// literals. list_wcnt_two is the one _two field this block leaves alone, since it is a
		// literal too.
		list_auth_two = 2131362243;
		list_cam_aper_two = 2131362245;
		list_cam_exif_two = 2131362247;
		list_cam_info_two = 2131362249;
		list_cam_shut_two = 2131362251;
		list_cam_tiff_two = 2131362253;
		list_cmts_two = 2131362255;
		list_cprt_two = 2131362257;
		list_date_two = 2131362259;
		list_dims_two = 2131362261;
		list_dimx_two = 2131362263;
		list_dimy_two = 2131362265;
		list_dsiz_two = 2131362267;
		list_keyw_two = 2131362270;
		list_movd_two = 2131362272;
		list_mpix_two = 2131362274;
		list_omt_two = 2131362276;
		list_parea_two = 2131362278;
		list_pcity_two = 2131362280;
		list_pcoun_two = 2131362282;
		list_pday1_two = 2131362284;
		list_pday2_two = 2131362286;
		list_ploc_two = 2131362288;
		list_plraw_two = 2131362290;
		list_pmon1_two = 2131362292;
		list_pmon2_two = 2131362294;
		list_pprov_two = 2131362296;
		list_ptime1_two = 2131362298;
		list_ptime2_two = 2131362300;
		list_ptime3_two = 2131362302;
		list_ptime4_two = 2131362304;
		list_pyear_two = 2131362306;
		list_reso_two = 2131362308;
		list_season_two = 2131362310;
		list_size_two = 2131362312;
		list_warea_two = 2131362314;
		list_wcity_two = 2131362316;
		list_wcoun_two = 2131362320;
		list_wdate1_two = 2131362322;
		list_wdate2_two = 2131362324;
		list_wdate3_two = 2131362326;
		list_wloc_two = 2131362328;
		list_wlraw_two = 2131362330;
		list_wmon1_two = 2131362332;
		list_wmon2_two = 2131362334;
		list_wprov_two = 2131362336;
		list_wtime1_two = 2131362338;
		list_wtime2_two = 2131362340;
		list_wtime3_two = 2131362342;
		list_wwday1_two = 2131362344;
		list_wwday2_two = 2131362346;
		list_wyear_two = 2131362348;
		list_year_two = 2131362350;
		ll_album_files = 2131362352;
		ll_albums = 2131362353;
		ll_history = 2131362356;
		ll_img = 2131362357;
		ll_scan_signature_setting = 2131362359;
		ll_ss_img = 2131362361;
		loadingBar = 2131362362;
		lst_upload_wm = 2131362364;
		lv_wm_font = 2131362365;
		main_relativeLayout = 2131362366;
		main_watermarkActivity_layout = 2131362367;
		name_file_two = 2131362378;
		nudge_bottom_bar = 2131362386;
		nudge_down = 2131362387;
		nudge_left = 2131362388;
		nudge_right = 2131362389;
		nudge_up = 2131362390;
		opacitySizeRowId = 2131362391;
		percent_sign = 2131362400;
		photo_gvPhotoGrid = 2131362401;
		photo_loadingLayout = 2131362402;
		pi_imgCheck = 2131362404;
		pi_imgImage = 2131362405;
		pi_tvFilecount = 2131362406;
		pi_tvFilename = 2131362407;
		plum_amazing = 2131362412;
		profile_pic = 2131362413;
		progressBar = 2131362414;
		progress_textView = 2131362417;
		radio_horizontal = 2131362421;
		radio_vertical = 2131362423;
		radiusSizeRowId = 2131362424;
		redRow = 2131362425;
		rgbBtn = 2131362426;
		rl_credit = 2131362432;
		rl_delete_photo = 2131362433;
		rl_file = 2131362434;
		rl_group_watermarks = 2131362435;
		rl_image = 2131362437;
		rl_img_size_info = 2131362438;
		rl_pref = 2131362441;
		rl_progress_bar = 2131362442;
		rl_rating_container = 2131362443;
		rl_setting_feedback = 2131362444;
		rl_setting_feedback2 = 2131362445;
		rl_setting_feedback_container = 2131362446;
		rl_setting_feedback_container2 = 2131362447;
		rl_upgrade_app = 2131362448;
		rl_upgrade_message = 2131362449;
		// row1 is the only plain row field assigned here; row and row12 to row6 keep the literal
		// values from their declarations.
		row1 = 2131362453;
		row_angle = 2131362461;
		row_border = 2131362462;
		row_brush_size = 2131362463;
		row_opacity = 2131362464;
		row_scale = 2131362465;
		row_scan_contrast = 2131362466;
		row_shadow = 2131362467;
		row_tint = 2131362468;
		save_item_title = 2131362472;
		sb_atwm_angle = 2131362475;
		sb_atwm_backdrop = 2131362476;
		sb_atwm_font_size = 2131362477;
		sb_atwm_inner_circle = 2131362478;
		sb_atwm_opacity = 2131362479;
		sb_atwm_radius = 2131362480;
		sb_atwm_shadow = 2131362481;
		sb_atwm_spacing = 2131362482;
		sb_banner_wm_size = 2131362483;
		sb_gwm_angle = 2131362485;
		sb_gwm_border = 2131362486;
		sb_gwm_brush_size_bar = 2131362487;
		sb_gwm_opacity = 2131362488;
		sb_gwm_scale = 2131362489;
		sb_gwm_scan_contrast = 2131362490;
		sb_gwm_shadow = 2131362491;
		sb_gwm_tint = 2131362492;
		sb_horz_pos = 2131362493;
		sb_quality = 2131362498;
		sb_rwm_height = 2131362499;
		sb_rwm_hoffset = 2131362500;
		sb_rwm_voffset = 2131362501;
		sb_rwm_width = 2131362502;
		sb_rwm_zoom = 2131362503;
		sb_setting_feedback = 2131362504;
		sb_setting_feedback2 = 2131362505;
		sb_vert_pos = 2131362506;
		sb_wm_angle = 2131362507;
		sb_wm_backdrop = 2131362508;
		sb_wm_bg_opacity = 2131362509;
		sb_wm_opacity = 2131362510;
		sb_wm_shadow = 2131362511;
		sb_wm_size = 2131362512;
		seekbar_blue = 2131362530;
		seekbar_green = 2131362531;
		seekbar_red = 2131362532;
		seekbars_layout = 2131362533;
		select_color_show = 2131362534;
		select_img_btn_0 = 2131362536;
		select_img_btn_1 = 2131362537;
		select_img_btn_2 = 2131362538;
		select_img_btn_3 = 2131362539;
		select_img_btn_4 = 2131362540;
		select_img_btn_5 = 2131362541;
		shadowCircleRowId = 2131362543;
		show_screenShot = 2131362548;
		shrink_drawable = 2131362549;
		signatureSegmentLayout = 2131362550;
		spaceSizeRowId = 2131362556;
		sw_arc_text_watermark = 2131362570;
		sw_create_watermark = 2131362571;
		sw_grphics_watermark = 2131362572;
		sw_qrcode_watermark = 2131362575;
		swap_layout_id = 2131362577;
		switchBold = 2131362579;
		switchHex = 2131362580;
		switchItalic = 2131362581;
		swt_auto_radius = 2131362582;
		swt_flip_text = 2131362583;
		swt_mirror_horizontal = 2131362584;
		swt_mirror_vertical = 2131362585;
		swt_public_access = 2131362586;
		swt_sdcard = 2131362587;
		swt_square = 2131362588;
		tbl_stegomark = 2131362594;
		testImage = 2131362595;
		textDone = 2131362599;
		textView1 = 2131362604;
		text_color_row = 2131362607;
		texture = 2131362613;
		textview_Nudge = 2131362614;
		textview_Nudge_Done = 2131362615;
		textview_blue = 2131362616;
		textview_green = 2131362617;
		textview_red = 2131362618;
		toggleButton1 = 2131362624;
		toggle_btn_container = 2131362625;
		top_bar = 2131362629;
		top_bar_expand = 2131362630;
		top_progress_bar = 2131362631;
		tr_angle = 2131362634;
		tr_author = 2131362635;
		tr_backDrop = 2131362636;
		tr_backdrop = 2131362637;
		tr_banner_size = 2131362638;
		tr_bg_opacity = 2131362639;
		tr_font = 2131362640;
		tr_keyword = 2131362641;
		tr_name = 2131362642;
		tr_opacity = 2131362643;
		tr_pick_photo = 2131362644;
		tr_row2 = 2131362645;
		tr_scale = 2131362646;
		tr_shadow = 2131362647;
		tr_size = 2131362648;
		tr_tint = 2131362649;
		tvSaveDialogTitle = 2131362655;
		tv_account = 2131362656;
		tv_advanced = 2131362657;
		tv_album_1 = 2131362658;
		tv_album_2 = 2131362659;
		tv_album_3 = 2131362660;
		tv_album_file_1 = 2131362661;
		tv_album_file_2 = 2131362662;
		tv_album_file_3 = 2131362663;
		tv_album_name = 2131362664;
		tv_angle = 2131362665;
		tv_angle_sign = 2131362666;
		tv_aut = 2131362669;
		tv_author_name = 2131362671;
		tv_auto_radius = 2131362672;
		tv_auto_radius_desc = 2131362673;
		tv_backdrop = 2131362674;
		tv_backdrop_sign = 2131362675;
		tv_backdrop_value = 2131362676;
		tv_banner_size = 2131362677;
		tv_banner_size_sign = 2131362678;
		tv_bg_color = 2131362679;
		tv_bg_color_value = 2131362680;
		tv_bg_opacity = 2131362681;
		tv_bg_opacity_value = 2131362682;
		tv_border = 2131362683;
		tv_border_sign = 2131362684;
		tv_border_value = 2131362685;
		tv_camera_model = 2131362687;
		tv_cancel = 2131362688;
		tv_center = 2131362689;
		tv_choose_photo_seq = 2131362690;
		tv_color = 2131362691;
		tv_color1 = 2131362692;
		tv_color2 = 2131362693;
		tv_color_lbl = 2131362694;
		tv_color_model = 2131362695;
		tv_color_profile = 2131362696;
		tv_colors = 2131362697;
		tv_comments = 2131362698;
		tv_copyright = 2131362699;
		tv_credit = 2131362700;
		tv_date_value = 2131362702;
		tv_delete_photo = 2131362703;
		tv_done = 2131362705;
		tv_done_expand = 2131362706;
		tv_draw_signature_tip = 2131362707;
		tv_edit_album = 2131362708;
		tv_effect = 2131362710;
		tv_emboss = 2131362711;
		tv_engrave = 2131362712;
		tv_engraved_embossed = 2131362713;
		tv_file = 2131362716;
		tv_file_dimensions = 2131362717;
		tv_file_name = 2131362718;
		tv_file_size = 2131362719;
		tv_flip_text = 2131362721;
		tv_font = 2131362722;
		tv_font_lbl = 2131362723;
		tv_font_size = 2131362724;
		tv_font_size_sign = 2131362725;
		tv_free_msg1 = 2131362726;
		tv_free_msg2 = 2131362727;
		tv_graphic = 2131362729;
		tv_height = 2131362730;
		tv_height_sign = 2131362731;
		tv_height_value = 2131362732;
		tv_hoffset = 2131362733;
		tv_hoffset_sign = 2131362734;
		tv_hoffset_value = 2131362735;
		tv_horizontal = 2131362736;
		tv_horz_auto = 2131362737;
		tv_horz_auto_text = 2131362738;
		tv_horz_center = 2131362739;
		tv_horz_left = 2131362740;
		tv_horz_right = 2131362741;
		tv_image = 2131362742;
		tv_img_size_info = 2131362743;
		tv_inapp_all_title = 2131362744;
		tv_inapp_title = 2131362745;
		tv_inner_circle = 2131362749;
		tv_inner_circle_sign = 2131362750;
		tv_inner_circle_value = 2131362751;
		tv_keywords = 2131362753;
		tv_left = 2131362754;
		tv_location = 2131362762;
		tv_margin_sign = 2131362764;
		tv_mirror = 2131362765;
		tv_modified_date = 2131362766;
		tv_msg = 2131362767;
		tv_name = 2131362768;
		tv_none = 2131362769;
		tv_opacity = 2131362770;
		tv_opacity_sign = 2131362771;
		tv_opacity_value = 2131362772;
		tv_open_dropbox = 2131362773;
		tv_open_googledrive = 2131362774;
		tv_open_photo = 2131362775;
		tv_open_video = 2131362776;
		tv_orientation = 2131362777;
		tv_pin_horz = 2131362779;
		tv_pin_vert = 2131362780;
		tv_position = 2131362781;
		tv_position_value = 2131362782;
		tv_radius = 2131362785;
		tv_rating = 2131362786;
		tv_rating_title = 2131362787;
		tv_resolution = 2131362788;
		tv_right = 2131362789;
		tv_sample = 2131362790;
		tv_scale = 2131362792;
		tv_scale_per_sign = 2131362793;
		tv_scan_brush_value = 2131362795;
		tv_scan_contrast = 2131362796;
		tv_scan_contrast_sign = 2131362797;
		tv_scan_contrast_value = 2131362798;
		tv_scan_signature_tip = 2131362799;
		tv_scan_signature_tip_parent = 2131362800;
		tv_sel_dsel = 2131362801;
		tv_selected_images_count = 2131362802;
		tv_setting = 2131362803;
		tv_setting2 = 2131362804;
		tv_setting_value = 2131362805;
		tv_setting_value2 = 2131362806;
		tv_shadow = 2131362807;
		tv_shadow_sign = 2131362808;
		tv_shadow_value = 2131362809;
		tv_signature_graphic = 2131362811;
		tv_signature_hint = 2131362812;
		tv_size = 2131362813;
		tv_size_sign = 2131362814;
		tv_size_value = 2131362815;
		tv_spacing = 2131362817;
		tv_spacing_sign = 2131362818;
		tv_square = 2131362819;
		tv_square_sign = 2131362820;
		tv_square_text = 2131362821;
		tv_statistics = 2131362822;
		tv_stegomark = 2131362823;
		tv_take_photo = 2131362824;
		tv_text = 2131362825;
		tv_tint = 2131362827;
		tv_tint_sign = 2131362828;
		tv_tint_value = 2131362829;
		tv_title = 2131362830;
		tv_total_vectors = 2131362832;
		tv_usage_plan = 2131362834;
		tv_vector_hint = 2131362835;
		tv_vert_auto = 2131362836;
		tv_vert_auto_text = 2131362837;
		tv_vert_center = 2131362838;
		tv_vert_right = 2131362839;
		tv_vert_top = 2131362840;
		tv_vertical = 2131362841;
		tv_voffset = 2131362842;
		tv_voffset_sign = 2131362843;
		tv_voffset_value = 2131362844;
		tv_watermark_count = 2131362845;
		tv_welcome = 2131362846;
		tv_width = 2131362847;
		tv_width_sign = 2131362848;
		tv_width_value = 2131362849;
		tv_wm_alignment_lbl = 2131362850;
		tv_wm_bg_color_lbl = 2131362851;
		tv_wm_color_empty = 2131362852;
		tv_wm_color_lbl = 2131362853;
		tv_wm_count = 2131362854;
		tv_wm_font_lbl = 2131362855;
		tv_wm_font_name = 2131362856;
		tv_wm_name = 2131362857;
		tv_wm_text = 2131362859;
		tv_wmc_msg = 2131362860;
		tv_zoom = 2131362866;
		tv_zoom_sign = 2131362867;
		tv_zoom_value = 2131362868;
		twm_CreateTextBannerWMContainer = 2131362869;
		twm_CreateTextWMContainer = 2131362870;
		twm_settings = 2131362871;
		v_shadow1 = 2131362877;
		v_shadow2 = 2131362878;
		v_shadow_separator = 2131362879;
		vector_swap_layout_id = 2131362880;
		view_api_below = 2131362882;
		view_api_up = 2131362883;
		view_right = 2131362885;
		viewpager = 2131362887;
		watermark_item_count = 2131362889;
		watermark_item_title = 2131362890;
		watermark_path = 2131362891;
		watermark_path_png = 2131362892;
		web_view = 2131362894;
		wm_ListViewContainer = 2131362897;
		wm_PhotoContainer = 2131362898;
		wm_PhotoContainerFrameLayout = 2131362899;
		wm_create_and_deselect = 2131362900;
		wm_create_options_container = 2131362901;
		wm_imgPhoto = 2131362903;
		wm_lvWaterMarks = 2131362905;
		wm_options_container = 2131362906;
		wm_tv = 2131362907;
		wml_title = 2131362909;
		// This is the last assignment. By the end of the block, every blank final declared above
		// must be definitely assigned, or javac reports that the variable might not have been
		// initialized. Adding a new blank-final field therefore always requires a matching line in
		// this block.
		wml_title_organize = 2131362911;
	}

}
