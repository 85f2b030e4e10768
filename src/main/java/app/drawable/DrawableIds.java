/*
 * Holds a table of named int constants, one for each drawable name, that other code passes around
 * in place of the name. Nothing here computes anything or keeps state at run time. Each constant
 * is a static final int set from a literal, so Java treats it as a compile-time constant and
 * copies its value into every class that reads it. A changed value therefore takes effect in those
 * callers only once they are recompiled. The values rise with declaration order, one apart except
 * for a single gap, and no two are equal, so any of them can serve as a distinct switch case label
 * or map key.
 */
package app.drawable;

/**
 * Declared final with no methods and no instance fields, so members are only ever read statically,
 * for example as DrawableIds.check. Because every field is a constant expression, a switch over an
 * int id can use these names directly as case labels. A new constant must not reuse a value
 * already present, or two case labels in one switch would clash at compile time.
 */
public final class DrawableIds {

  /**
   * Lowest value in the table. Each later constant is one greater than the one before it, up to
   * the gap after ic_launcher. For example, abc_action_bar_item_background_material is 2131230726
   * + 1 = 2131230727, and abc_btn_borderless_material is 2131230728.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;

  public static final int abc_action_bar_item_background_material = 2131230727;

  public static final int abc_btn_borderless_material = 2131230728;

  public static final int abc_btn_check_material = 2131230729;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;

  public static final int abc_btn_colored_material = 2131230732;

  public static final int abc_btn_default_mtrl_shape = 2131230733;

  public static final int abc_btn_radio_material = 2131230734;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;

  public static final int abc_cab_background_internal_bg = 2131230739;

  public static final int abc_cab_background_top_material = 2131230740;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230741;

  public static final int abc_control_background_material = 2131230742;

  public static final int abc_dialog_material_background = 2131230743;

  public static final int abc_edit_text_material = 2131230744;

  public static final int abc_ic_ab_back_material = 2131230745;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;

  public static final int abc_ic_clear_material = 2131230747;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;

  public static final int abc_ic_go_search_api_material = 2131230749;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;

  public static final int abc_ic_menu_overflow_material = 2131230752;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;

  public static final int abc_ic_search_api_material = 2131230756;

  public static final int abc_ic_star_black_16dp = 2131230757;

  public static final int abc_ic_star_black_36dp = 2131230758;

  public static final int abc_ic_star_black_48dp = 2131230759;

  public static final int abc_ic_star_half_black_16dp = 2131230760;

  public static final int abc_ic_star_half_black_36dp = 2131230761;

  public static final int abc_ic_star_half_black_48dp = 2131230762;

  public static final int abc_ic_voice_search_api_material = 2131230763;

  public static final int abc_item_background_holo_dark = 2131230764;

  public static final int abc_item_background_holo_light = 2131230765;

  public static final int abc_list_divider_material = 2131230766;

  public static final int abc_list_divider_mtrl_alpha = 2131230767;

  public static final int abc_list_focused_holo = 2131230768;

  public static final int abc_list_longpressed_holo = 2131230769;

  public static final int abc_list_pressed_holo_dark = 2131230770;

  public static final int abc_list_pressed_holo_light = 2131230771;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230772;

  public static final int abc_list_selector_background_transition_holo_light = 2131230773;

  public static final int abc_list_selector_disabled_holo_dark = 2131230774;

  public static final int abc_list_selector_disabled_holo_light = 2131230775;

  public static final int abc_list_selector_holo_dark = 2131230776;

  public static final int abc_list_selector_holo_light = 2131230777;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;

  public static final int abc_popup_background_mtrl_mult = 2131230779;

  public static final int abc_ratingbar_indicator_material = 2131230780;

  public static final int abc_ratingbar_material = 2131230781;

  public static final int abc_ratingbar_small_material = 2131230782;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230787;

  public static final int abc_seekbar_thumb_material = 2131230788;

  public static final int abc_seekbar_tick_mark_material = 2131230789;

  public static final int abc_seekbar_track_material = 2131230790;

  public static final int abc_spinner_mtrl_am_alpha = 2131230791;

  public static final int abc_spinner_textfield_background_material = 2131230792;

  public static final int abc_switch_thumb_material = 2131230793;

  public static final int abc_switch_track_mtrl_alpha = 2131230794;

  public static final int abc_tab_indicator_material = 2131230795;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230796;

  public static final int abc_text_cursor_material = 2131230797;

  public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;

  public static final int abc_text_select_handle_left_mtrl_light = 2131230799;

  public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;

  public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;

  public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;

  public static final int abc_text_select_handle_right_mtrl_light = 2131230803;

  public static final int abc_textfield_activated_mtrl_alpha = 2131230804;

  public static final int abc_textfield_default_mtrl_alpha = 2131230805;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;

  public static final int abc_textfield_search_material = 2131230808;

  /**
   * Last of the abc_ prefixed run. That run covers 2131230726 through 2131230809, which is
   * 2131230809 - 2131230726 + 1 = 84 values, one for each of its 84 constants, with none skipped.
   */
  public static final int abc_vector_test = 2131230809;

  /**
   * Starts the run of unprefixed names at 2131230810, one past the end of the abc_ run. From here
   * the names are still declared in ascending alphabetical order, and the values keep rising with
   * them.
   */
  public static final int add_watermark = 2131230810;

  public static final int add_watermark_blue = 2131230811;

  public static final int album_blue = 2131230812;

  public static final int alert_dialog_view = 2131230813;

  public static final int app_icon = 2131230814;

  public static final int app_icon_ab = 2131230815;

  public static final int applogo = 2131230816;

  public static final int arc_text_watermark = 2131230817;

  public static final int arrow_d = 2131230818;

  public static final int arrow_l = 2131230819;

  public static final int arrow_r = 2131230820;

  public static final int arrow_u = 2131230821;

  public static final int avd_hide_password = 2131230822;

  public static final int avd_show_password = 2131230823;

  public static final int back_arrow = 2131230824;

  public static final int back_disabled = 2131230825;

  public static final int back_enabled = 2131230826;

  public static final int banner_watermark = 2131230827;

  public static final int blue = 2131230828;

  /**
   * The normal_stat, pressed_stat and selector names for one colour sit on three adjacent values:
   * 2131230829, 2131230830 and 2131230831. Being adjacent gives them no link in code, so each must
   * still be named on its own wherever it is used.
   */
  public static final int blue_btn_normal_stat = 2131230829;

  public static final int blue_btn_pressed_stat = 2131230830;

  public static final int blue_button_selector = 2131230831;

  public static final int border = 2131230832;

  public static final int border_delete_photo = 2131230833;

  public static final int border_draw_design = 2131230834;

  public static final int border_listview = 2131230835;

  public static final int border_textview = 2131230836;

  public static final int border_without_bg = 2131230837;

  public static final int bottom_border = 2131230838;

  public static final int brown_btn_normal_stat = 2131230839;

  public static final int brown_btn_pressed_stat = 2131230840;

  public static final int brown_btn_selector = 2131230841;

  public static final int button_normal_stat = 2131230842;

  public static final int button_pressed_stat = 2131230843;

  public static final int check = 2131230844;

  public static final int check_mark_off = 2131230845;

  public static final int check_mark_on = 2131230846;

  public static final int checkers = 2131230847;

  public static final int checkers_bg = 2131230848;

  public static final int checkers_org = 2131230849;

  public static final int circle = 2131230850;

  public static final int close = 2131230851;

  public static final int cloud_browse = 2131230852;

  public static final int cloud_import = 2131230853;

  public static final int cloud_new_album = 2131230854;

  public static final int cloud_private_album = 2131230855;

  public static final int cloud_public_album = 2131230856;

  public static final int cloud_search = 2131230857;

  public static final int common_full_open_on_phone = 2131230858;

  /**
   * Opens a block of 18 common_google_signin_btn_ constants, running from 2131230859 to
   * 2131230876. That is 2131230876 - 2131230859 + 1 = 18 values, all taken, with no gap inside the
   * block.
   */
  public static final int common_google_signin_btn_icon_dark = 2131230859;

  public static final int common_google_signin_btn_icon_dark_focused = 2131230860;

  public static final int common_google_signin_btn_icon_dark_normal = 2131230861;

  public static final int common_google_signin_btn_icon_dark_normal_background = 2131230862;

  public static final int common_google_signin_btn_icon_disabled = 2131230863;

  public static final int common_google_signin_btn_icon_light = 2131230864;

  public static final int common_google_signin_btn_icon_light_focused = 2131230865;

  public static final int common_google_signin_btn_icon_light_normal = 2131230866;

  public static final int common_google_signin_btn_icon_light_normal_background = 2131230867;

  public static final int common_google_signin_btn_text_dark = 2131230868;

  public static final int common_google_signin_btn_text_dark_focused = 2131230869;

  public static final int common_google_signin_btn_text_dark_normal = 2131230870;

  public static final int common_google_signin_btn_text_dark_normal_background = 2131230871;

  public static final int common_google_signin_btn_text_disabled = 2131230872;

  public static final int common_google_signin_btn_text_light = 2131230873;

  public static final int common_google_signin_btn_text_light_focused = 2131230874;

  public static final int common_google_signin_btn_text_light_normal = 2131230875;

  public static final int common_google_signin_btn_text_light_normal_background = 2131230876;

  public static final int connecting_btn_bg = 2131230877;

  public static final int cross_circle = 2131230878;

  public static final int demo_first_scroll = 2131230879;

  public static final int demo_sec = 2131230880;

  public static final int demo_sec_scroll = 2131230881;

  public static final int demo_third = 2131230882;

  public static final int demo_third_scroll = 2131230883;

  public static final int deselect_black = 2131230884;

  public static final int deselect_blue = 2131230885;

  public static final int design_bottom_navigation_item_background = 2131230886;

  public static final int design_fab_background = 2131230887;

  public static final int design_ic_visibility = 2131230888;

  public static final int design_ic_visibility_off = 2131230889;

  public static final int design_password_eye = 2131230890;

  public static final int design_snackbar_background = 2131230891;

  public static final int down_arrow = 2131230892;

  public static final int dropbox_folder_icon = 2131230893;

  public static final int dropicon = 2131230894;

  public static final int edittext_borderview = 2131230895;

  public static final int export_icon = 2131230896;

  public static final int export_icon_gray = 2131230897;

  public static final int export_icon_gray_old = 2131230898;

  public static final int export_icon_new = 2131230899;

  public static final int export_icon_newest = 2131230900;

  public static final int export_icon_old = 2131230901;

  public static final int export_option_normal_color = 2131230902;

  public static final int export_option_normal_color1 = 2131230903;

  public static final int export_option_pressed_color = 2131230904;

  public static final int eye = 2131230905;

  public static final int eyedropperblack = 2131230906;

  public static final int facebook = 2131230907;

  public static final int fake_luxury = 2131230908;

  public static final int fake_luxury_tiled = 2131230909;

  public static final int favt_button_logo = 2131230910;

  public static final int forward_disabled = 2131230911;

  public static final int forward_enabled = 2131230912;

  public static final int generic_file = 2131230913;

  public static final int googleg_disabled_color_18 = 2131230914;

  public static final int googleg_standard_color_18 = 2131230915;

  public static final int gradient_bg = 2131230916;

  public static final int graphic_watermark = 2131230917;

  public static final int green = 2131230918;

  public static final int green_btn_normal_stat = 2131230919;

  public static final int green_btn_pressed_stat = 2131230920;

  public static final int green_button_selector = 2131230921;

  public static final int green_check = 2131230922;

  public static final int hearticon = 2131230923;

  public static final int help_bar_border = 2131230924;

  public static final int help_icon_blue = 2131230925;

  public static final int hidden_watermark = 2131230926;

  public static final int home = 2131230927;

  public static final int horizontal_flip = 2131230928;

  public static final int horizontal_flip_org = 2131230929;

  public static final int ic_action_search = 2131230930;

  public static final int ic_add_black = 2131230931;

  public static final int ic_cancel = 2131230932;

  public static final int ic_check_black = 2131230933;

  public static final int ic_clearwatermark = 2131230934;

  public static final int ic_delete_item = 2131230935;

  public static final int ic_expand = 2131230936;

  public static final int ic_folder_blue_36dp = 2131230937;

  /**
   * Value 2131230938 ends the first unbroken stretch. The next constant jumps to 2131230941, so
   * 2131230939 and 2131230940 belong to no name in this table. Code that steps from one id to the
   * next by adding one would reach values matching none of these constants.
   */
  public static final int ic_launcher = 2131230938;

  /**
   * Resumes the sequence after the two skipped values, and later constants again go up by one
   * each. Ids are plain ints, so == compares values. An int from the skipped range, such as
   * 2131230939, equals no field here and falls to the default branch of any switch over these
   * names.
   */
  public static final int ic_loading_spinner = 2131230941;

  public static final int ic_mtrl_chip_checked_black = 2131230942;

  public static final int ic_mtrl_chip_checked_circle = 2131230943;

  public static final int ic_mtrl_chip_close_circle = 2131230944;

  public static final int ic_redo = 2131230945;

  public static final int ic_redo_inactive = 2131230946;

  public static final int ic_search = 2131230947;

  public static final int ic_shrink = 2131230948;

  public static final int ic_small_search = 2131230949;

  public static final int ic_undo = 2131230950;

  public static final int ic_undo_inactive = 2131230951;

  public static final int ic_watermark_drag = 2131230952;

  public static final int icon_help = 2131230953;

  public static final int icon_help_new = 2131230954;

  public static final int icon_help_newest = 2131230955;

  public static final int icon_help_old = 2131230956;

  public static final int icon_insta_newest = 2131230957;

  public static final int icon_instagram_new = 2131230958;

  public static final int image_border = 2131230959;

  public static final int image_frame = 2131230960;

  public static final int img_border_white_bg = 2131230961;

  public static final int img_size_info_bg = 2131230962;

  public static final int import_photo = 2131230963;

  public static final int import_photo1 = 2131230964;

  public static final int import_photo_latest = 2131230965;

  public static final int import_photo_old = 2131230966;

  public static final int info_icon = 2131230967;

  public static final int info_icon_gray = 2131230968;

  public static final int info_icon_gray_new = 2131230969;

  public static final int info_icon_gray_old = 2131230970;

  public static final int info_icon_latest = 2131230971;

  public static final int info_icon_old = 2131230972;

  public static final int input_error_border = 2131230973;

  public static final int instagram_icon = 2131230974;

  public static final int iwmcloud = 2131230975;

  public static final int list_arrow = 2131230976;

  public static final int list_divider = 2131230977;

  public static final int lock = 2131230978;

  public static final int luckicon = 2131230979;

  public static final int mail_icon = 2131230980;

  public static final int minus = 2131230981;

  public static final int model_borderview = 2131230982;

  public static final int model_fill_borderview = 2131230983;

  public static final int more_vert = 2131230984;

  public static final int mtrl_snackbar_background = 2131230985;

  public static final int mtrl_tabs_default_indicator = 2131230986;

  public static final int navigation_empty_icon = 2131230987;

  public static final int normal_color = 2131230988;

  /**
   * Opens a run of notification_ constants at 2131230989. Like the rest of the table, it is
   * ordered by name and not grouped by use, so their adjacent values tell nothing about how the
   * constants relate to one another.
   */
  public static final int notification_action_background = 2131230989;

  public static final int notification_bg = 2131230990;

  public static final int notification_bg_low = 2131230991;

  public static final int notification_bg_low_normal = 2131230992;

  public static final int notification_bg_low_pressed = 2131230993;

  public static final int notification_bg_normal = 2131230994;

  public static final int notification_bg_normal_pressed = 2131230995;

  public static final int notification_icon_background = 2131230996;

  public static final int notification_template_icon_bg = 2131230997;

  public static final int notification_template_icon_low_bg = 2131230998;

  public static final int notification_tile_bg = 2131230999;

  public static final int notify_panel_notification_icon_bg = 2131231000;

  public static final int open_dropbox_icon = 2131231001;

  public static final int open_gd_icon = 2131231002;

  public static final int open_gd_icon_test = 2131231003;

  public static final int open_multi_photo_icon = 2131231004;

  public static final int open_photo_icon = 2131231005;

  public static final int open_video_icon = 2131231006;

  public static final int paste_photo_icon = 2131231007;

  public static final int photo_tags_watermark = 2131231008;

  public static final int pref_controls_bg = 2131231009;

  public static final int pref_et_bg = 2131231010;

  public static final int pressed_color = 2131231011;

  public static final int previous_arrow = 2131231012;

  public static final int qrcode_watermark = 2131231013;

  public static final int radio_one_selected = 2131231014;

  public static final int radio_one_unselected = 2131231015;

  public static final int radio_selector_one = 2131231016;

  public static final int radio_selector_three = 2131231017;

  public static final int radio_selector_two = 2131231018;

  public static final int radio_three_selected = 2131231019;

  public static final int radio_three_unselected = 2131231020;

  public static final int radio_two_selected = 2131231021;

  public static final int radio_two_unselected = 2131231022;

  public static final int rec_center_round = 2131231023;

  public static final int rec_left_side_round = 2131231024;

  public static final int rec_no_round_corner = 2131231025;

  public static final int rec_right_side_round = 2131231026;

  public static final int rect_blue = 2131231027;

  public static final int red = 2131231028;

  public static final int red_btn_normal_stat = 2131231029;

  public static final int red_btn_pressed_stat = 2131231030;

  public static final int red_button_selector = 2131231031;

  public static final int refresh = 2131231032;

  public static final int refresh_icon = 2131231033;

  public static final int reg_lock = 2131231034;

  public static final int resize_photo = 2131231035;

  public static final int round_delete_photo = 2131231036;

  public static final int round_delete_photo_pressed = 2131231037;

  public static final int round_open_dropbox = 2131231038;

  public static final int round_open_googledrive = 2131231039;

  public static final int round_open_multi_photo = 2131231040;

  public static final int round_open_photo = 2131231041;

  public static final int round_open_photo_pressed = 2131231042;

  public static final int round_open_video = 2131231043;

  public static final int round_open_video_pressed = 2131231044;

  public static final int round_paste_photo = 2131231045;

  public static final int round_previous_image = 2131231046;

  public static final int round_previous_image_pressed = 2131231047;

  /**
   * Image names ending in _pressed sit one above their base name: round_save_image is 2131231048
   * and round_save_image_pressed is 2131231049. round_sharing_image_pressed at 2131231050 has no
   * base name beside it, so no caller may assume every _pressed name has a partner at value - 1.
   */
  public static final int round_save_image = 2131231048;

  public static final int round_save_image_pressed = 2131231049;

  public static final int round_sharing_image_pressed = 2131231050;

  public static final int round_skip_image = 2131231051;

  public static final int round_skip_image_pressed = 2131231052;

  public static final int round_take_photo = 2131231053;

  public static final int round_take_photo_pressed = 2131231054;

  public static final int round_textview = 2131231055;

  public static final int round_white = 2131231056;

  public static final int rounded_corners_view = 2131231057;

  public static final int rounded_sharing_img = 2131231058;

  public static final int save_image = 2131231059;

  public static final int seekbar_thumb = 2131231060;

  public static final int select_black = 2131231061;

  public static final int select_blue = 2131231062;

  public static final int selector = 2131231063;

  public static final int selector_button = 2131231064;

  public static final int selector_delete_photo = 2131231065;

  public static final int selector_export_option = 2131231066;

  public static final int selector_export_option1 = 2131231067;

  public static final int selector_google_drive = 2131231068;

  public static final int selector_open_dropbox = 2131231069;

  public static final int selector_open_photo = 2131231070;

  public static final int selector_open_video = 2131231071;

  public static final int selector_previous_image = 2131231072;

  public static final int selector_save_image = 2131231073;

  public static final int selector_sharing_image = 2131231074;

  public static final int selector_skip_image = 2131231075;

  public static final int selector_take_photo = 2131231076;

  public static final int selector_tool_bar_option = 2131231077;

  public static final int sharing_black = 2131231078;

  public static final int signature_watermark = 2131231079;

  public static final int skip_arrow = 2131231080;

  public static final int skip_image = 2131231081;

  public static final int skip_photo = 2131231082;

  public static final int subscription_icon = 2131231083;

  public static final int subscription_latest = 2131231084;

  public static final int tag_layout_border = 2131231085;

  public static final int take_photo_icon = 2131231086;

  public static final int text_watermark = 2131231087;

  public static final int textview_background = 2131231088;

  public static final int toggle_off = 2131231089;

  public static final int toggle_on = 2131231090;

  public static final int toggle_selector = 2131231091;

  public static final int tooltip_frame_dark = 2131231092;

  public static final int tooltip_frame_light = 2131231093;

  public static final int top_border = 2131231094;

  public static final int trash = 2131231095;

  public static final int trash_done = 2131231096;

  public static final int triangles = 2131231097;

  public static final int triangles_tiled = 2131231098;

  public static final int tv_color_selector = 2131231099;

  public static final int twitter = 2131231100;

  public static final int twm_te_bg = 2131231101;

  public static final int up_arrow = 2131231102;

  public static final int upgrade_message_bg = 2131231103;

  public static final int user_icon = 2131231104;

  public static final int vector_watermark = 2131231105;

  public static final int vertical_flip = 2131231106;

  public static final int vertical_flip_org = 2131231107;

  public static final int warningicon = 2131231108;

  public static final int watermark_edit_blue = 2131231109;

  public static final int watermark_edit_icon = 2131231110;

  public static final int watermark_edit_icon_gray = 2131231111;

  public static final int watermark_edit_icon_gray_old = 2131231112;

  public static final int watermark_edit_icon_new = 2131231113;

  public static final int watermark_edit_icon_old = 2131231114;

  public static final int watermark_group_border = 2131231115;

  public static final int watermark_list_icon = 2131231116;

  public static final int watermark_list_icon_new = 2131231117;

  public static final int watermark_list_icon_newest = 2131231118;

  public static final int watermark_list_icon_old = 2131231119;

  public static final int whatsapp_icon = 2131231120;

  public static final int white = 2131231121;

  public static final int wmc_normal_color = 2131231122;

  public static final int wmc_pressed_color = 2131231123;

  public static final int wmc_selector_tool_bar_option = 2131231124;

  public static final int wmc_toolbar_bg = 2131231125;

  public static final int wmc_top_border = 2131231126;

  public static final int yellow_feedback = 2131231127;

  public static final int yellow_question_mark = 2131231128;

  /**
   * Highest value in the table. From 2131230726 to 2131231129 there are 2131231129 - 2131230726 +
   * 1 = 404 values. Subtracting the two skipped ones leaves the 402 constants declared here. All
   * values sit well below Integer.MAX_VALUE, 2147483647, so appending names one value at a time
   * would not overflow for a very long while.
   */
  public static final int yellow_smiley_face = 2131231129;
}
