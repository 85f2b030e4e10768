/*
 * Holds a flat table of named int identifiers, one compile-time constant per name, with no
 * methods, no mutable state and no required call order. The 657 names are laid out in
 * character-code order, with uppercase initials first and then lowercase. Their values rise
 * strictly with that order, from 0x7f100000 to 0x7f100299, so no two constants share a value. Each
 * field is a static final int with a constant initializer, so Java copies its value into every
 * class that reads it at compile time. A changed value therefore reaches a caller only once that
 * caller is recompiled.
 */
package app.drawable;

/**
 * Declared final, so it cannot be subclassed. Every member is a public static final int, so
 * callers read the values through the class name and never need an instance. Because they are
 * compile-time constants, any of these fields can be a case label in a switch. Since no two share
 * a value, a switch over several of them never gets a duplicate label.
 */
public final class StringIds {
    /**
     * Lowest value in the table, offset 0 from 0x7f100000. It sorts first because uppercase 'E'
     * (0x45) is below every lowercase letter, which is also why the three names starting with 'F'
     * come before the first lowercase name.
     */
    public static final int Enabled_SD_Card_Switch = 0x7f100000;
    public static final int Font_already_exist = 0x7f100001;
    public static final int Font_choose = 0x7f100002;
    public static final int Font_invalid_file = 0x7f100003;
    /**
     * First lowercase name. From here the value goes up by one per constant until the first
     * skipped value further down. Within this run, a value's offset from 0x7f100000 equals the
     * number of constants above it: this one has four above it and offset 4.
     */
    public static final int abc_action_bar_home_description = 0x7f100004;
    public static final int abc_action_bar_up_description = 0x7f100005;
    public static final int abc_action_menu_overflow_description = 0x7f100006;
    public static final int abc_action_mode_done = 0x7f100007;
    public static final int abc_activity_chooser_view_see_all = 0x7f100008;
    public static final int abc_activitychooserview_choose_application = 0x7f100009;
    public static final int abc_capital_off = 0x7f10000a;
    public static final int abc_capital_on = 0x7f10000b;
    public static final int abc_font_family_body_1_material = 0x7f10000c;
    public static final int abc_font_family_body_2_material = 0x7f10000d;
    public static final int abc_font_family_button_material = 0x7f10000e;
    public static final int abc_font_family_caption_material = 0x7f10000f;
    public static final int abc_font_family_display_1_material = 0x7f100010;
    public static final int abc_font_family_display_2_material = 0x7f100011;
    public static final int abc_font_family_display_3_material = 0x7f100012;
    public static final int abc_font_family_display_4_material = 0x7f100013;
    public static final int abc_font_family_headline_material = 0x7f100014;
    public static final int abc_font_family_menu_material = 0x7f100015;
    public static final int abc_font_family_subhead_material = 0x7f100016;
    public static final int abc_font_family_title_material = 0x7f100017;
    public static final int abc_menu_alt_shortcut_label = 0x7f100018;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f100019;
    public static final int abc_menu_delete_shortcut_label = 0x7f10001a;
    public static final int abc_menu_enter_shortcut_label = 0x7f10001b;
    public static final int abc_menu_function_shortcut_label = 0x7f10001c;
    public static final int abc_menu_meta_shortcut_label = 0x7f10001d;
    public static final int abc_menu_shift_shortcut_label = 0x7f10001e;
    public static final int abc_menu_space_shortcut_label = 0x7f10001f;
    public static final int abc_menu_sym_shortcut_label = 0x7f100020;
    public static final int abc_prepend_shortcut_label = 0x7f100021;
    public static final int abc_search_hint = 0x7f100022;
    public static final int abc_searchview_description_clear = 0x7f100023;
    public static final int abc_searchview_description_query = 0x7f100024;
    public static final int abc_searchview_description_search = 0x7f100025;
    public static final int abc_searchview_description_submit = 0x7f100026;
    public static final int abc_searchview_description_voice = 0x7f100027;
    public static final int abc_shareactionprovider_share_with = 0x7f100028;
    public static final int abc_shareactionprovider_share_with_application = 0x7f100029;
    public static final int abc_toolbar_collapse_description = 0x7f10002a;
    /**
     * Follows every abc_ name because the third characters compare 'c' (0x63) before 'o' (0x6f).
     * Every about_ name then comes before account.
     */
    public static final int about = 0x7f10002b;
    public static final int about_copyright_sign = 0x7f10002c;
    public static final int about_freepik = 0x7f10002d;
    public static final int about_iWM = 0x7f10002e;
    public static final int about_iconjam = 0x7f10002f;
    public static final int about_plum = 0x7f100030;
    public static final int about_plus_sign = 0x7f100031;
    public static final int about_privacy = 0x7f100032;
    public static final int about_terms = 0x7f100033;
    public static final int about_truemitra = 0x7f100034;
    public static final int about_txt1 = 0x7f100035;
    /**
     * Names are compared character by character, not as numbers. about_txt1 is a prefix of
     * about_txt10, so it sorts first, and about_txt10 precedes about_txt2 because '1' is below
     * '2'. Their values follow the same order: 0x7f100035, 0x7f100036, 0x7f100037.
     */
    public static final int about_txt10 = 0x7f100036;
    public static final int about_txt2 = 0x7f100037;
    public static final int about_txt3 = 0x7f100038;
    public static final int about_txt4 = 0x7f100039;
    public static final int about_txt5 = 0x7f10003a;
    public static final int about_txt6 = 0x7f10003b;
    public static final int about_txt7 = 0x7f10003c;
    public static final int about_txt8 = 0x7f10003d;
    public static final int about_txt9 = 0x7f10003e;
    /**
     * The name below extends about_txt9, so it sorts directly after it and takes the next value,
     * 0x7f10003f.
     */
    public static final int about_txt9_amazon = 0x7f10003f;
    public static final int account = 0x7f100040;
    public static final int action_settings = 0x7f100041;
    public static final int advanced = 0x7f100042;
    public static final int album = 0x7f100043;
    /**
     * Case matters in the order. albumName comes before album_fetched because 'N' (0x4E) is lower
     * than '_' (0x5F), and album_fetched precedes albumaccessloading because '_' is lower than 'a'
     * (0x61).
     */
    public static final int albumName = 0x7f100044;
    public static final int album_fetched = 0x7f100045;
    public static final int albumaccessloading = 0x7f100046;
    public static final int albumaccesstitle1 = 0x7f100047;
    public static final int albumaccesstitle2 = 0x7f100048;
    public static final int already_exists = 0x7f100049;
    public static final int already_exists_list = 0x7f10004a;
    public static final int angle_range = 0x7f10004b;
    public static final int app_key = 0x7f10004c;
    public static final int app_name = 0x7f10004d;
    public static final int app_version = 0x7f10004e;
    public static final int appbar_scrolling_view_behavior = 0x7f10004f;
    public static final int arc_text_wm = 0x7f100050;
    public static final int arctextwatermarktitle = 0x7f100051;
    public static final int arctextwatermarktitle_name = 0x7f100052;
    public static final int atmf_lbl_autoradius = 0x7f100053;
    public static final int atmf_lbl_autoradius_desc = 0x7f100054;
    public static final int atmf_lbl_font_size = 0x7f100055;
    public static final int atmf_lbl_radius = 0x7f100056;
    public static final int atmf_lbl_spacing = 0x7f100057;
    public static final int attach_screenshot = 0x7f100058;
    public static final int author = 0x7f100059;
    public static final int back = 0x7f10005a;
    public static final int banner_range = 0x7f10005b;
    public static final int banner_text_wm = 0x7f10005c;
    public static final int banner_txt_allignment = 0x7f10005d;
    public static final int banner_txt_size_range = 0x7f10005e;
    public static final int banner_wm_background_opacity = 0x7f10005f;
    public static final int banner_wm_size = 0x7f100060;
    public static final int bannerwatermarktitle = 0x7f100061;
    public static final int bannerwatermarktitle_name = 0x7f100062;
    public static final int blue = 0x7f100063;
    public static final int bottom_sheet_behavior = 0x7f100064;
    public static final int btn_draw_signature = 0x7f100065;
    public static final int btn_draw_signature_hint = 0x7f100066;
    public static final int btn_scan_signature = 0x7f100067;
    public static final int btn_scan_signature_hint = 0x7f100068;
    public static final int build_version = 0x7f100069;
    public static final int buy_button = 0x7f10006a;
    public static final int by = 0x7f10006b;
    public static final int cancel = 0x7f10006c;
    public static final int cant_edit = 0x7f10006d;
    public static final int capture = 0x7f10006e;
    public static final int character_counter_content_description = 0x7f10006f;
    public static final int character_counter_pattern = 0x7f100070;
    public static final int choose_photo_sequence = 0x7f100071;
    public static final int close = 0x7f100072;
    public static final int cloud_home = 0x7f100073;
    public static final int cm_delete_message = 0x7f100074;
    /**
     * The value sequence breaks here for the first time. cm_delete_message above is 0x7f100074 and
     * this constant is 0x7f100076, so 0x7f100075 belongs to no name in the table. From here on, an
     * offset is larger than the count of constants above it.
     */
    public static final int comments_hint = 0x7f100076;
    public static final int common_google_play_services_enable_button = 0x7f100077;
    public static final int common_google_play_services_enable_text = 0x7f100078;
    public static final int common_google_play_services_enable_title = 0x7f100079;
    public static final int common_google_play_services_install_button = 0x7f10007a;
    public static final int common_google_play_services_install_text = 0x7f10007b;
    public static final int common_google_play_services_install_title = 0x7f10007c;
    public static final int common_google_play_services_notification_channel_name = 0x7f10007d;
    public static final int common_google_play_services_notification_ticker = 0x7f10007e;
    public static final int common_google_play_services_unknown_issue = 0x7f10007f;
    public static final int common_google_play_services_unsupported_text = 0x7f100080;
    public static final int common_google_play_services_update_button = 0x7f100081;
    public static final int common_google_play_services_update_text = 0x7f100082;
    public static final int common_google_play_services_update_title = 0x7f100083;
    public static final int common_google_play_services_updating_text = 0x7f100084;
    public static final int common_google_play_services_wear_update_text = 0x7f100085;
    public static final int common_open_on_phone = 0x7f100086;
    public static final int common_signin_button_text = 0x7f100087;
    public static final int common_signin_button_text_long = 0x7f100088;
    public static final int confirm_password = 0x7f100089;
    public static final int connecting = 0x7f10008a;
    public static final int connection_msg = 0x7f10008b;
    public static final int connection_title = 0x7f10008c;
    public static final int content_loaded = 0x7f10008d;
    public static final int create_an_album = 0x7f10008e;
    public static final int create_new_album = 0x7f10008f;
    public static final int create_new_album_msg = 0x7f100090;
    public static final int create_text_wm = 0x7f100091;
    public static final int create_watermark = 0x7f100092;
    public static final int creation_date = 0x7f100093;
    public static final int credit = 0x7f100094;
    public static final int custom_font_msg = 0x7f100095;
    public static final int customer_support = 0x7f100096;
    public static final int cwmf_control_weight = 0x7f100097;
    public static final int cwmf_control_weight_2 = 0x7f100098;
    public static final int cwmf_control_weight_3 = 0x7f100099;
    public static final int cwmf_lbl_weight = 0x7f10009a;
    public static final int date = 0x7f10009b;
    /**
     * date above is 0x7f10009b and delete is 0x7f10009d, so 0x7f10009c is skipped. Code that steps
     * through these values by adding one lands on an unassigned number at each such break.
     */
    public static final int delete = 0x7f10009d;
    public static final int delete_photo = 0x7f10009e;
    public static final int demo_first_bottom_txt = 0x7f10009f;
    public static final int demo_first_title_txt = 0x7f1000a0;
    public static final int demo_second_bottom_txt = 0x7f1000a1;
    public static final int demo_second_title_txt = 0x7f1000a2;
    public static final int demo_third_bottom_txt = 0x7f1000a3;
    public static final int demo_third_title_txt = 0x7f1000a4;
    public static final int description = 0x7f1000a5;
    public static final int done = 0x7f1000a6;
    public static final int done_watermarking = 0x7f1000a7;
    public static final int downloading_file = 0x7f1000a8;
    public static final int dsel_text_wm = 0x7f1000a9;
    public static final int edit = 0x7f1000aa;
    public static final int edit_color = 0x7f1000ab;
    public static final int edit_watermark = 0x7f1000ac;
    public static final int enable_gps_wifi = 0x7f1000ad;
    public static final int error_lbl = 0x7f1000ae;
    public static final int error_msg1 = 0x7f1000af;
    public static final int error_msg2 = 0x7f1000b0;
    public static final int error_msg3 = 0x7f1000b1;
    /**
     * exportmessage names run in text order, not numeric order. The sequence is 1, then 10 to 19,
     * then 2, then 20 to 29 with their suffixed forms, then 3 and the 30s, then 4 to 9, and last
     * the names with an underscore.
     */
    public static final int exportmessage1 = 0x7f1000b2;
    public static final int exportmessage10 = 0x7f1000b3;
    public static final int exportmessage11 = 0x7f1000b4;
    public static final int exportmessage12 = 0x7f1000b5;
    public static final int exportmessage13 = 0x7f1000b6;
    public static final int exportmessage14 = 0x7f1000b7;
    public static final int exportmessage15 = 0x7f1000b8;
    public static final int exportmessage16 = 0x7f1000b9;
    public static final int exportmessage17 = 0x7f1000ba;
    public static final int exportmessage18 = 0x7f1000bb;
    public static final int exportmessage19 = 0x7f1000bc;
    public static final int exportmessage2 = 0x7f1000bd;
    public static final int exportmessage20 = 0x7f1000be;
    public static final int exportmessage21 = 0x7f1000bf;
    public static final int exportmessage22 = 0x7f1000c0;
    public static final int exportmessage23 = 0x7f1000c1;
    /**
     * A suffix keeps a name next to its stem. exportmessage23 is a prefix of
     * exportmessage23exception, which precedes exportmessage23install because 'e' is below 'i'.
     * That gives 0x7f1000c1, 0x7f1000c2 and 0x7f1000c3 in a row.
     */
    public static final int exportmessage23exception = 0x7f1000c2;
    public static final int exportmessage23install = 0x7f1000c3;
    public static final int exportmessage24 = 0x7f1000c4;
    public static final int exportmessage25 = 0x7f1000c5;
    public static final int exportmessage26 = 0x7f1000c6;
    public static final int exportmessage27 = 0x7f1000c7;
    public static final int exportmessage27exception = 0x7f1000c8;
    public static final int exportmessage27install = 0x7f1000c9;
    /**
     * exportmessage28 and exportmessage29 appear only in suffixed forms. The run therefore goes
     * straight from exportmessage27install at 0x7f1000c9 to exportmessage28exception at
     * 0x7f1000ca.
     */
    public static final int exportmessage28exception = 0x7f1000ca;
    public static final int exportmessage28install = 0x7f1000cb;
    public static final int exportmessage29exception = 0x7f1000cc;
    public static final int exportmessage29install = 0x7f1000cd;
    public static final int exportmessage3 = 0x7f1000ce;
    /**
     * exportmessage30Email precedes exportmessage30enjoy because uppercase 'E' (0x45) is lower
     * than lowercase 'e' (0x65). Both extend exportmessage3 and so sort after it.
     */
    public static final int exportmessage30Email = 0x7f1000cf;
    public static final int exportmessage30enjoy = 0x7f1000d0;
    public static final int exportmessage31 = 0x7f1000d1;
    public static final int exportmessage32 = 0x7f1000d2;
    public static final int exportmessage4 = 0x7f1000d3;
    public static final int exportmessage5 = 0x7f1000d4;
    public static final int exportmessage6 = 0x7f1000d5;
    public static final int exportmessage7 = 0x7f1000d6;
    public static final int exportmessage8 = 0x7f1000d7;
    public static final int exportmessage9 = 0x7f1000d8;
    /**
     * The underscore names follow exportmessage9 because '_' (0x5F) is above '9' (0x39). The
     * exportvideomessage names come after all exportmessage ones because 'm' precedes 'v'.
     */
    public static final int exportmessage_whatsapp_error = 0x7f1000d9;
    public static final int exportmessage_whatsapp_success = 0x7f1000da;
    public static final int exportvideomessage1 = 0x7f1000db;
    public static final int exportvideomessage2 = 0x7f1000dc;
    public static final int exportvideomessage3 = 0x7f1000dd;
    public static final int exportvideomessage4 = 0x7f1000de;
    public static final int fab_transformation_scrim_behavior = 0x7f1000df;
    public static final int fab_transformation_sheet_behavior = 0x7f1000e0;
    public static final int facebook = 0x7f1000e1;
    public static final int feedBack = 0x7f1000e2;
    public static final int file = 0x7f1000e3;
    public static final int file_not_selected = 0x7f1000e4;
    public static final int file_size = 0x7f1000e5;
    /**
     * file_size above is 0x7f1000e5 and folder is 0x7f1000e7, so 0x7f1000e6 is skipped.
     */
    public static final int folder = 0x7f1000e7;
    public static final int font_sample_string = 0x7f1000e8;
    public static final int free_space = 0x7f1000e9;
    /**
     * free_space above is 0x7f1000e9 and general_error1 is 0x7f1000eb, so 0x7f1000ea is skipped.
     */
    public static final int general_error1 = 0x7f1000eb;
    public static final int general_error2 = 0x7f1000ec;
    public static final int get_started = 0x7f1000ed;
    public static final int getting_album = 0x7f1000ee;
    /**
     * Widest break in the table. getting_album above is 0x7f1000ee and graphic_wm is 0x7f1000f3,
     * so the four values 0x7f1000ef through 0x7f1000f2 belong to no name. Worked check: 235
     * constants precede this one, and the 8 values skipped so far bring its offset to 235 + 8 =
     * 243, which is 0xf3.
     */
    public static final int graphic_wm = 0x7f1000f3;
    public static final int graphicwatermarktitle = 0x7f1000f4;
    public static final int graphicwatermarktitle_name = 0x7f1000f5;
    public static final int greater_sign = 0x7f1000f6;
    public static final int green = 0x7f1000f7;
    /**
     * gwm_message1 comes before the gwmf_ names because '_' (0x5F) is lower than 'f' (0x66).
     */
    public static final int gwm_message1 = 0x7f1000f8;
    public static final int gwmf_control_edtext_weight = 0x7f1000f9;
    public static final int gwmf_control_slider_weight = 0x7f1000fa;
    public static final int gwmf_control_weight = 0x7f1000fb;
    public static final int gwmf_draw_signature_tip = 0x7f1000fc;
    public static final int gwmf_lbl_angle = 0x7f1000fd;
    public static final int gwmf_lbl_graphic = 0x7f1000fe;
    public static final int gwmf_lbl_inner_circle = 0x7f1000ff;
    public static final int gwmf_lbl_mirror = 0x7f100100;
    public static final int gwmf_lbl_name = 0x7f100101;
    public static final int gwmf_lbl_opacity = 0x7f100102;
    public static final int gwmf_lbl_paste = 0x7f100103;
    public static final int gwmf_lbl_pick = 0x7f100104;
    public static final int gwmf_lbl_pick_hint = 0x7f100105;
    public static final int gwmf_lbl_scale = 0x7f100106;
    public static final int gwmf_lbl_scan_contrast = 0x7f100107;
    public static final int gwmf_lbl_scan_signature = 0x7f100108;
    public static final int gwmf_lbl_shadow = 0x7f100109;
    public static final int gwmf_lbl_tint = 0x7f10010a;
    public static final int gwmf_lbl_weight = 0x7f10010b;
    public static final int gwmf_pick_signature_tip = 0x7f10010c;
    public static final int gwmf_scan_signature_tip = 0x7f10010d;
    public static final int hello = 0x7f10010e;
    public static final int hello_world = 0x7f10010f;
    public static final int hex = 0x7f100110;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f100111;
    public static final int home = 0x7f100112;
    public static final int hue = 0x7f100113;
    public static final int iap_message1 = 0x7f100114;
    public static final int iap_message2 = 0x7f100115;
    public static final int iap_message3 = 0x7f100116;
    public static final int iap_message4 = 0x7f100117;
    public static final int iap_message5 = 0x7f100118;
    public static final int ii_aut = 0x7f100119;
    public static final int ii_cam = 0x7f10011a;
    public static final int ii_cm = 0x7f10011b;
    public static final int ii_com = 0x7f10011c;
    public static final int ii_cp = 0x7f10011d;
    public static final int ii_cr = 0x7f10011e;
    public static final int ii_detect = 0x7f10011f;
    public static final int ii_dim = 0x7f100120;
    public static final int ii_dv = 0x7f100121;
    public static final int ii_fn = 0x7f100122;
    public static final int ii_fs = 0x7f100123;
    public static final int ii_kw = 0x7f100124;
    public static final int ii_loc = 0x7f100125;
    public static final int ii_md = 0x7f100126;
    public static final int ii_or = 0x7f100127;
    public static final int ii_res = 0x7f100128;
    public static final int image = 0x7f100129;
    public static final int imagesizemessage = 0x7f10012a;
    public static final int in_app_store = 0x7f10012b;
    public static final int instagram = 0x7f10012c;
    public static final int invisible_wm = 0x7f10012d;
    public static final int iwm_cloud_home = 0x7f10012e;
    public static final int iwmc_login_message = 0x7f10012f;
    public static final int iwmc_register_title = 0x7f100130;
    public static final int keywords_hint = 0x7f100131;
    public static final int label_absolute = 0x7f100132;
    public static final int label_brightness = 0x7f100133;
    public static final int label_compression = 0x7f100134;
    public static final int label_compression_vs_quality = 0x7f100135;
    public static final int label_defaults = 0x7f100136;
    public static final int label_export_album_name = 0x7f100137;
    public static final int label_exported = 0x7f100138;
    public static final int label_exported_video = 0x7f100139;
    public static final int label_gps = 0x7f10013a;
    public static final int label_not_now = 0x7f10013b;
    public static final int label_now = 0x7f10013c;
    public static final int label_photo = 0x7f10013d;
    public static final int label_play_feedback = 0x7f10013e;
    public static final int label_preferences = 0x7f10013f;
    public static final int label_retina = 0x7f100140;
    public static final int label_review = 0x7f100141;
    public static final int label_sign_scan = 0x7f100142;
    public static final int label_survey1 = 0x7f100143;
    public static final int label_survey2 = 0x7f100144;
    public static final int label_survey3 = 0x7f100145;
    public static final int label_zoom_level = 0x7f100146;
    public static final int landscape = 0x7f100147;
    public static final int latest_news = 0x7f100148;
    /**
     * The lbl_ names follow the label_ names, landscape and latest_news, because "la" sorts before
     * "lb".
     */
    public static final int lbl_absolute = 0x7f100149;
    public static final int lbl_author = 0x7f10014a;
    public static final int lbl_auto = 0x7f10014b;
    public static final int lbl_banner_alignment = 0x7f10014c;
    public static final int lbl_bg_color = 0x7f10014d;
    public static final int lbl_bottom = 0x7f10014e;
    public static final int lbl_center = 0x7f10014f;
    public static final int lbl_checking_license = 0x7f100150;
    public static final int lbl_comments = 0x7f100151;
    public static final int lbl_copyright = 0x7f100152;
    public static final int lbl_effect = 0x7f100153;
    public static final int lbl_emboss = 0x7f100154;
    public static final int lbl_engrave = 0x7f100155;
    public static final int lbl_engraved_embossed = 0x7f100156;
    public static final int lbl_for_add_watermark = 0x7f100157;
    public static final int lbl_for_comment = 0x7f100158;
    public static final int lbl_for_degree_sign = 0x7f100159;
    public static final int lbl_for_delete_watermark = 0x7f10015a;
    public static final int lbl_for_drag_drop = 0x7f10015b;
    public static final int lbl_for_export_button = 0x7f10015c;
    public static final int lbl_for_eye_image = 0x7f10015d;
    public static final int lbl_for_forward_button = 0x7f10015e;
    public static final int lbl_for_help_button = 0x7f10015f;
    public static final int lbl_for_image_import = 0x7f100160;
    public static final int lbl_for_image_video_info = 0x7f100161;
    public static final int lbl_for_left_right_mirror = 0x7f100162;
    public static final int lbl_for_left_to_right_switch = 0x7f100163;
    public static final int lbl_for_name_hint = 0x7f100164;
    public static final int lbl_for_percentage_sign = 0x7f100165;
    public static final int lbl_for_phone_number = 0x7f100166;
    public static final int lbl_for_previous_button = 0x7f100167;
    public static final int lbl_for_reload_button = 0x7f100168;
    public static final int lbl_for_selected_watermark = 0x7f100169;
    public static final int lbl_for_switch_sdcard = 0x7f10016a;
    public static final int lbl_for_top_to_bottom = 0x7f10016b;
    public static final int lbl_for_top_to_bottom_switch = 0x7f10016c;
    public static final int lbl_for_unSelect_watermark = 0x7f10016d;
    public static final int lbl_for_warning_icon = 0x7f10016e;
    public static final int lbl_for_watermark_editing = 0x7f10016f;
    public static final int lbl_for_watermark_list = 0x7f100170;
    public static final int lbl_height = 0x7f100171;
    public static final int lbl_hoffset = 0x7f100172;
    public static final int lbl_horizontal = 0x7f100173;
    public static final int lbl_horz_auto_text = 0x7f100174;
    public static final int lbl_horz_pin_mode = 0x7f100175;
    public static final int lbl_id_login = 0x7f100176;
    public static final int lbl_import = 0x7f100177;
    public static final int lbl_keywords = 0x7f100178;
    public static final int lbl_left = 0x7f100179;
    public static final int lbl_metrics = 0x7f10017a;
    public static final int lbl_more_option = 0x7f10017b;
    public static final int lbl_none = 0x7f10017c;
    public static final int lbl_position = 0x7f10017d;
    public static final int lbl_relative = 0x7f10017e;
    public static final int lbl_right = 0x7f10017f;
    public static final int lbl_square = 0x7f100180;
    public static final int lbl_square_msg = 0x7f100181;
    public static final int lbl_top = 0x7f100182;
    public static final int lbl_txt1 = 0x7f100183;
    public static final int lbl_txt2 = 0x7f100184;
    public static final int lbl_txt3 = 0x7f100185;
    public static final int lbl_txt4 = 0x7f100186;
    public static final int lbl_upgrade = 0x7f100187;
    public static final int lbl_vert_pin_mode = 0x7f100188;
    public static final int lbl_vertical = 0x7f100189;
    public static final int lbl_voffset = 0x7f10018a;
    public static final int lbl_width = 0x7f10018b;
    public static final int lbl_zoom = 0x7f10018c;
    public static final int left_top = 0x7f10018d;
    public static final int lightness = 0x7f10018e;
    public static final int line_border = 0x7f10018f;
    public static final int line_color = 0x7f100190;
    public static final int line_pattern = 0x7f100191;
    public static final int line_tip = 0x7f100192;
    public static final int line_width = 0x7f100193;
    public static final int line_x_margin = 0x7f100194;
    public static final int line_y_margin = 0x7f100195;
    /**
     * linesWMtitle sorts before lines_wm because 'W' (0x57) is below '_' (0x5F). The same rule
     * places albumName ahead of album_fetched.
     */
    public static final int linesWMtitle = 0x7f100196;
    public static final int lines_wm = 0x7f100197;
    public static final int login = 0x7f100198;
    public static final int login_error = 0x7f100199;
    public static final int lwmf_lbl_border = 0x7f10019a;
    public static final int lwmf_lbl_width = 0x7f10019b;
    public static final int lwmf_lbl_xmargin = 0x7f10019c;
    public static final int lwmf_lbl_ymargin = 0x7f10019d;
    public static final int mail = 0x7f10019e;
    public static final int manual = 0x7f10019f;
    public static final int message1 = 0x7f1001a0;
    public static final int message2 = 0x7f1001a1;
    public static final int message3 = 0x7f1001a2;
    public static final int message4 = 0x7f1001a3;
    public static final int meta_copyright_hint = 0x7f1001a4;
    public static final int meta_hint = 0x7f1001a5;
    public static final int metadata = 0x7f1001a6;
    public static final int metadata_fields = 0x7f1001a7;
    public static final int metadata_wm = 0x7f1001a8;
    public static final int metadatawmtitle = 0x7f1001a9;
    public static final int metadatawmtitle_name = 0x7f1001aa;
    /**
     * Sorts after the metadata names because the fourth characters compare 'd' after 'a'.
     */
    public static final int metdata_watermarkname = 0x7f1001ab;
    public static final int model = 0x7f1001ac;
    public static final int modification_date = 0x7f1001ad;
    public static final int msg1 = 0x7f1001ae;
    public static final int msg_for_not_yet = 0x7f1001af;
    public static final int mtrl_chip_close_icon_content_description = 0x7f1001b0;
    public static final int name = 0x7f1001b1;
    public static final int news_not_found = 0x7f1001b2;
    public static final int newwatermarktitle = 0x7f1001b3;
    public static final int next = 0x7f1001b4;
    public static final int no = 0x7f1001b5;
    public static final int not_now_msg = 0x7f1001b6;
    public static final int not_yet_survey_two = 0x7f1001b7;
    public static final int ok = 0x7f1001b8;
    public static final int open_dropbox = 0x7f1001b9;
    public static final int open_googledrive = 0x7f1001ba;
    public static final int open_photo = 0x7f1001bb;
    public static final int open_video = 0x7f1001bc;
    public static final int organize = 0x7f1001bd;
    public static final int password = 0x7f1001be;
    public static final int password_toggle_content_description = 0x7f1001bf;
    public static final int path_password_eye = 0x7f1001c0;
    public static final int path_password_eye_mask_strike_through = 0x7f1001c1;
    public static final int path_password_eye_mask_visible = 0x7f1001c2;
    public static final int path_password_strike_through = 0x7f1001c3;
    public static final int phone = 0x7f1001c4;
    public static final int photo_info = 0x7f1001c5;
    public static final int photo_info_alt = 0x7f1001c6;
    public static final int photo_style_wm = 0x7f1001c7;
    public static final int photos = 0x7f1001c8;
    public static final int photos_back = 0x7f1001c9;
    public static final int pick_picture = 0x7f1001ca;
    public static final int picktextpanelcancel = 0x7f1001cb;
    public static final int picktextpanelok = 0x7f1001cc;
    public static final int pixels = 0x7f1001cd;
    public static final int pixels_inch = 0x7f1001ce;
    public static final int platte_brightness = 0x7f1001cf;
    public static final int plum_amazing = 0x7f1001d0;
    public static final int portrait = 0x7f1001d1;
    public static final int pref_album_name_error_msg = 0x7f1001d2;
    public static final int pref_quality_error_msg = 0x7f1001d3;
    public static final int pref_txt1 = 0x7f1001d4;
    /**
     * pref_txt10 and pref_txt11 sit between pref_txt1 and pref_txt2, following the same text
     * ordering as the about_txt names.
     */
    public static final int pref_txt10 = 0x7f1001d5;
    public static final int pref_txt11 = 0x7f1001d6;
    public static final int pref_txt2 = 0x7f1001d7;
    public static final int pref_txt3 = 0x7f1001d8;
    public static final int pref_txt4 = 0x7f1001d9;
    public static final int pref_txt5 = 0x7f1001da;
    public static final int pref_txt6 = 0x7f1001db;
    public static final int pref_txt7 = 0x7f1001dc;
    public static final int pref_txt8 = 0x7f1001dd;
    public static final int pref_txt9 = 0x7f1001de;
    public static final int preview = 0x7f1001df;
    public static final int previous_photo = 0x7f1001e0;
    public static final int progress_message = 0x7f1001e1;
    public static final int progress_message_download = 0x7f1001e2;
    /**
     * progress_message_download above is 0x7f1001e2 and provide_name is 0x7f1001e4, so 0x7f1001e3
     * is skipped. It is the last skipped value: from here to the end, 182 constants cover
     * 0x7f1001e4 through 0x7f100299 without a break.
     */
    public static final int provide_name = 0x7f1001e4;
    public static final int public_access_msg = 0x7f1001e5;
    public static final int purchase_sku = 0x7f1001e6;
    public static final int qrcode_message1 = 0x7f1001e7;
    public static final int qrcode_message2 = 0x7f1001e8;
    public static final int qrcode_wm = 0x7f1001e9;
    public static final int qrcodewatermarktitle = 0x7f1001ea;
    public static final int qrcodewatermarktitle_name = 0x7f1001eb;
    public static final int quit_button = 0x7f1001ec;
    public static final int radius_range = 0x7f1001ed;
    public static final int rate_enjoy_prompt = 0x7f1001ee;
    public static final int rate_error_message1 = 0x7f1001ef;
    public static final int ratemecancel = 0x7f1001f0;
    public static final int ratememessage = 0x7f1001f1;
    public static final int ratemeok = 0x7f1001f2;
    public static final int ratemetitle = 0x7f1001f3;
    public static final int read_failed = 0x7f1001f4;
    public static final int red = 0x7f1001f5;
    public static final int resel_text_wm = 0x7f1001f6;
    public static final int resize_photo_msg = 0x7f1001f7;
    public static final int resize_wm = 0x7f1001f8;
    public static final int resizephototitle = 0x7f1001f9;
    public static final int resizephototitle_name = 0x7f1001fa;
    public static final int review_suggest_prompt = 0x7f1001fb;
    public static final int saturation = 0x7f1001fc;
    public static final int save_image = 0x7f1001fd;
    /**
     * saveas_7normaltitle follows save_image because at the fifth character '_' (0x5F) is below
     * 'a' (0x61).
     */
    public static final int saveas_7normaltitle = 0x7f1001fe;
    public static final int sd_card_not_found = 0x7f1001ff;
    public static final int search_menu_title = 0x7f100200;
    public static final int secure_and_protect = 0x7f100201;
    public static final int select_delete_photo = 0x7f100202;
    public static final int select_file = 0x7f100203;
    public static final int select_folder = 0x7f100204;
    public static final int selected_image_colors = 0x7f100205;
    public static final int sg_message1 = 0x7f100206;
    public static final int sg_message2 = 0x7f100207;
    public static final int sg_message3 = 0x7f100208;
    public static final int sg_message4 = 0x7f100209;
    public static final int sg_message5 = 0x7f10020a;
    public static final int sg_message6 = 0x7f10020b;
    public static final int sg_message7 = 0x7f10020c;
    public static final int share_photo = 0x7f10020d;
    public static final int signature_wm = 0x7f10020e;
    public static final int signaturescanwatermarktitle = 0x7f10020f;
    public static final int signaturescanwatermarktitle_name = 0x7f100210;
    public static final int signin_failed = 0x7f100211;
    public static final int size_range = 0x7f100212;
    public static final int size_range_arc_text = 0x7f100213;
    public static final int sketch_signature = 0x7f100214;
    public static final int skip_this_photo = 0x7f100215;
    public static final int sm_hint = 0x7f100216;
    public static final int sort_date_menu = 0x7f100217;
    public static final int sort_name_menu = 0x7f100218;
    public static final int spacing_range = 0x7f100219;
    public static final int star_text_amazon = 0x7f10021a;
    public static final int star_text_google = 0x7f10021b;
    /**
     * start_watermarking follows the star_text_ names because at the fifth character '_' is below
     * 't'. statistics then follows because at the fourth character 't' comes after 'r', and
     * status_bar_notification_info_overflow follows statistics because 'i' is below 'u'.
     */
    public static final int start_watermarking = 0x7f10021c;
    public static final int statistics = 0x7f10021d;
    public static final int status_bar_notification_info_overflow = 0x7f10021e;
    public static final int stay_on_this_photo = 0x7f10021f;
    public static final int stay_on_this_video = 0x7f100220;
    public static final int stegomark = 0x7f100221;
    public static final int stegomark_wm = 0x7f100222;
    public static final int stegowmtitle = 0x7f100223;
    public static final int stegowmtitle_name = 0x7f100224;
    public static final int storage_camera_network = 0x7f100225;
    public static final int submit = 0x7f100226;
    public static final int success = 0x7f100227;
    public static final int take_photo = 0x7f100228;
    public static final int take_selfie = 0x7f100229;
    public static final int tap_wmlist = 0x7f10022a;
    public static final int text_color = 0x7f10022b;
    public static final int text_not_enter_error = 0x7f10022c;
    public static final int text_wm = 0x7f10022d;
    public static final int textwatermarktitle = 0x7f10022e;
    public static final int textwatermarktitle_name = 0x7f10022f;
    public static final int title_activity_arc_text_watermark = 0x7f100230;
    public static final int title_activity_banner_wm = 0x7f100231;
    public static final int title_activity_dropbox_user = 0x7f100232;
    public static final int title_activity_graphics_watermark = 0x7f100233;
    public static final int title_activity_help = 0x7f100234;
    public static final int title_activity_image_metadata_info = 0x7f100235;
    public static final int title_activity_iwatermark_demo = 0x7f100236;
    public static final int title_activity_maps = 0x7f100237;
    public static final int title_activity_metadata_watermark = 0x7f100238;
    public static final int title_activity_photo_gallery = 0x7f100239;
    public static final int title_activity_photo_info = 0x7f10023a;
    public static final int title_activity_qrcode_watermark = 0x7f10023b;
    public static final int title_activity_resize_photo = 0x7f10023c;
    public static final int title_activity_stegomark = 0x7f10023d;
    public static final int title_activity_upload_watermark_list = 0x7f10023e;
    public static final int title_activity_watermark = 0x7f10023f;
    public static final int title_activity_watermark_listing = 0x7f100240;
    public static final int title_activity_watermark_setting = 0x7f100241;
    public static final int title_activity_watermark_type = 0x7f100242;
    public static final int title_activity_wmcloud_album_files = 0x7f100243;
    public static final int title_activity_wmcloud_create_album = 0x7f100244;
    public static final int title_activity_wmcloud_home = 0x7f100245;
    public static final int title_activity_wmcloud_login = 0x7f100246;
    public static final int title_activity_wmcloud_register = 0x7f100247;
    public static final int title_activity_wmfile_preview = 0x7f100248;
    public static final int title_m4v = 0x7f100249;
    public static final int title_mov = 0x7f10024a;
    /**
     * title_m4v precedes title_mov because the digit '4' is below every letter. title_mov precedes
     * title_mp4 because 'o' is below 'p'.
     */
    public static final int title_mp4 = 0x7f10024b;
    public static final int twitter = 0x7f10024c;
    public static final int twm_message1 = 0x7f10024d;
    public static final int twm_message2 = 0x7f10024e;
    public static final int twmf_btn_insert_tag = 0x7f10024f;
    public static final int twmf_btn_return = 0x7f100250;
    public static final int twmf_default = 0x7f100251;
    public static final int twmf_lbl_angle = 0x7f100252;
    public static final int twmf_lbl_backdrop = 0x7f100253;
    public static final int twmf_lbl_color = 0x7f100254;
    public static final int twmf_lbl_font = 0x7f100255;
    public static final int twmf_lbl_name = 0x7f100256;
    public static final int twmf_lbl_opacity = 0x7f100257;
    public static final int twmf_lbl_shadow = 0x7f100258;
    public static final int twmf_lbl_size = 0x7f100259;
    public static final int twmf_lbl_text = 0x7f10025a;
    public static final int twmf_lbl_txt_color = 0x7f10025b;
    public static final int twmf_text_hint = 0x7f10025c;
    public static final int twmf_text_hint1 = 0x7f10025d;
    public static final int unlicensed_dialog_body = 0x7f10025e;
    public static final int unlicensed_dialog_title = 0x7f10025f;
    public static final int upgrade_dlg_heading = 0x7f100260;
    public static final int upgrade_dlg_message = 0x7f100261;
    public static final int upgrade_msg = 0x7f100262;
    public static final int upload = 0x7f100263;
    public static final int upload_error = 0x7f100264;
    public static final int upload_watermark = 0x7f100265;
    public static final int usage_plan = 0x7f100266;
    public static final int value_range = 0x7f100267;
    /**
     * value_range1 and value_range2 follow value_range, since a shorter name that is a prefix of
     * another always sorts first.
     */
    public static final int value_range1 = 0x7f100268;
    public static final int value_range2 = 0x7f100269;
    public static final int vector_total_list_files = 0x7f10026a;
    public static final int vector_wm = 0x7f10026b;
    public static final int vector_wm_hint = 0x7f10026c;
    public static final int vector_wm_listing = 0x7f10026d;
    public static final int vectorwatermarktitle_name = 0x7f10026e;
    public static final int video_codec_not_support = 0x7f10026f;
    public static final int video_encoder_codec_not_support = 0x7f100270;
    public static final int video_invalid_file = 0x7f100271;
    public static final int videos = 0x7f100272;
    public static final int videos_back = 0x7f100273;
    public static final int videosizemessage = 0x7f100274;
    public static final int visible_wm = 0x7f100275;
    public static final int watermark_and_instagram = 0x7f100276;
    public static final int watermark_and_save = 0x7f100277;
    public static final int watermark_file = 0x7f100278;
    public static final int watermark_photo_shared = 0x7f100279;
    public static final int watermarking_complete = 0x7f10027a;
    public static final int watermarking_photo = 0x7f10027b;
    public static final int watermarking_video = 0x7f10027c;
    public static final int watermarklistingtitle = 0x7f10027d;
    public static final int watermarks = 0x7f10027e;
    public static final int welcome_dialog_text = 0x7f10027f;
    public static final int welcome_to = 0x7f100280;
    public static final int welcome_to_watermark = 0x7f100281;
    public static final int whatsapp = 0x7f100282;
    public static final int wifi_gps = 0x7f100283;
    public static final int wm_name = 0x7f100284;
    public static final int wm_on_cloud = 0x7f100285;
    /**
     * wmaf_empty_msg comes after wm_name and wm_on_cloud because '_' is lower than 'a'. For the
     * same reason, the wmc_ names below precede the wmch_ ones.
     */
    public static final int wmaf_empty_msg = 0x7f100286;
    public static final int wmc_browse = 0x7f100287;
    public static final int wmc_browse_public = 0x7f100288;
    public static final int wmc_chg_acct_and_subs = 0x7f100289;
    public static final int wmc_login = 0x7f10028a;
    public static final int wmc_login_left = 0x7f10028b;
    public static final int wmc_reg_title1 = 0x7f10028c;
    public static final int wmc_reg_title2 = 0x7f10028d;
    public static final int wmc_register_lbl1 = 0x7f10028e;
    public static final int wmc_search = 0x7f10028f;
    public static final int wmc_search_public = 0x7f100290;
    public static final int wmc_welcom_user_msg = 0x7f100291;
    public static final int wmch_empty_msg = 0x7f100292;
    public static final int wmch_head1 = 0x7f100293;
    public static final int wmch_head2 = 0x7f100294;
    public static final int wmf_lbl_border = 0x7f100295;
    public static final int wmfree_wm = 0x7f100296;
    public static final int wmfree_wm_line1 = 0x7f100297;
    public static final int wmfree_wm_line2 = 0x7f100298;
    /**
     * Highest value, 0x7f100299, at offset 665. The 657 constants plus the 9 skipped values
     * account for all 666 offsets from 0 to 665. Every value has a clear top bit, so each is a
     * positive int and compares the same whether read as signed or unsigned.
     */
    public static final int yes = 0x7f100299;
}
