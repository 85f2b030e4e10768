/*
 * Holds 210 named int constants in one final class, and nothing else: no methods, no state that
 * changes, and no order of calls to respect. Every field is static final and set from a literal,
 * so each is a compile-time constant that javac copies into any class that reads it. Changing a
 * value therefore has no effect on those classes until they are recompiled. The values fill the
 * range 0x7f060000 to 0x7f0600d1 with no gaps and no repeats, and they are numbered by the ASCII
 * order of the field names, not by the order of declaration.
 */
package app.drawable;

/**
 * Marked final so it cannot be subclassed. Being constant expressions, the fields can also be used
 * as case labels in a switch on an int.
 */
public final class Colors {
	/**
	 * This pair is declared first but sits in the middle of the numbering: normal_stat is 0xa4 and
	 * pressed_stat is 0xa9. The four values between them, 0xa5 to 0xa8, belong to the
	 * notification_ fields and numbers_txt_color further down.
	 */
	public static final int normal_stat=0x7f0600a4;
	public static final int pressed_stat=0x7f0600a9;
	/**
	 * The four cardview_ fields hold 0x2d to 0x30 in sorted name order. The next value, 0x31, goes
	 * to colorAccent, which is declared near the end of the class.
	 */
	public static final int cardview_dark_background=0x7f06002d;
	public static final int cardview_light_background=0x7f06002e;
	public static final int cardview_shadow_end_color=0x7f06002f;
	public static final int cardview_shadow_start_color=0x7f060030;
	/**
	 * Set to 0x5b, just after the cwmf_ fields (0x58 to 0x5a) and just before the design_ run that
	 * starts at 0x5c.
	 */
	public static final int default_color=0x7f06005b;
	/**
	 * Holds the lowest value, 0x7f060000, because "abc_" sorts first of all names. The abc_ block
	 * runs up to abc_tint_switch_track at 0x17.
	 */
	public static final int abc_background_cache_hint_selector_material_dark=0x7f060000;
	public static final int abc_background_cache_hint_selector_material_light=0x7f060001;
	public static final int abc_btn_colored_borderless_text_material=0x7f060002;
	public static final int abc_btn_colored_text_material=0x7f060003;
	public static final int abc_color_highlight_material=0x7f060004;
	public static final int abc_hint_foreground_material_dark=0x7f060005;
	public static final int abc_hint_foreground_material_light=0x7f060006;
	public static final int abc_input_method_navigation_guard=0x7f060007;
	public static final int abc_primary_text_disable_only_material_dark=0x7f060008;
	public static final int abc_primary_text_disable_only_material_light=0x7f060009;
	public static final int abc_primary_text_material_dark=0x7f06000a;
	public static final int abc_primary_text_material_light=0x7f06000b;
	public static final int abc_search_url_text=0x7f06000c;
	public static final int abc_search_url_text_normal=0x7f06000d;
	public static final int abc_search_url_text_pressed=0x7f06000e;
	public static final int abc_search_url_text_selected=0x7f06000f;
	public static final int abc_secondary_text_material_dark=0x7f060010;
	public static final int abc_secondary_text_material_light=0x7f060011;
	public static final int abc_tint_btn_checkable=0x7f060012;
	public static final int abc_tint_default=0x7f060013;
	public static final int abc_tint_edittext=0x7f060014;
	public static final int abc_tint_seek_thumb=0x7f060015;
	public static final int abc_tint_spinner=0x7f060016;
	public static final int abc_tint_switch_track=0x7f060017;
	/**
	 * The about_ fields continue from the abc_ block at 0x18 to 0x1a, since "abo" sorts after
	 * "abc".
	 */
	public static final int about_color1=0x7f060018;
	public static final int about_color2=0x7f060019;
	public static final int about_version_color=0x7f06001a;
	public static final int accent_material_dark=0x7f06001b;
	public static final int accent_material_light=0x7f06001c;
	/**
	 * Plain "background" takes 0x1d and "background_color" takes 0x1e, because a shorter name
	 * sorts before any longer name that starts with it.
	 */
	public static final int background=0x7f06001d;
	public static final int background_color=0x7f06001e;
	public static final int background_floating_material_dark=0x7f06001f;
	public static final int background_floating_material_light=0x7f060020;
	public static final int background_material_dark=0x7f060021;
	public static final int background_material_light=0x7f060022;
	/**
	 * blue (0x23) comes before blue_press (0x24) by the same prefix rule.
	 */
	public static final int blue=0x7f060023;
	public static final int blue_press=0x7f060024;
	public static final int bright_foreground_disabled_material_dark=0x7f060025;
	public static final int bright_foreground_disabled_material_light=0x7f060026;
	public static final int bright_foreground_inverse_material_dark=0x7f060027;
	public static final int bright_foreground_inverse_material_light=0x7f060028;
	public static final int bright_foreground_material_dark=0x7f060029;
	public static final int bright_foreground_material_light=0x7f06002a;
	public static final int button_material_dark=0x7f06002b;
	public static final int button_material_light=0x7f06002c;
	/**
	 * The numbering follows string order, not numeric order. For example, color_btn_1 is 0x35,
	 * color_btn_10 is 0x36 and color_btn_2 is 0x40, so the numeric suffix cannot be used to work
	 * out a value.
	 */
	public static final int color_btn_0=0x7f060034;
	public static final int color_btn_1=0x7f060035;
	public static final int color_btn_10=0x7f060036;
	public static final int color_btn_11=0x7f060037;
	public static final int color_btn_12=0x7f060038;
	public static final int color_btn_13=0x7f060039;
	public static final int color_btn_14=0x7f06003a;
	public static final int color_btn_15=0x7f06003b;
	public static final int color_btn_16=0x7f06003c;
	public static final int color_btn_17=0x7f06003d;
	public static final int color_btn_18=0x7f06003e;
	public static final int color_btn_19=0x7f06003f;
	public static final int color_btn_2=0x7f060040;
	public static final int color_btn_20=0x7f060041;
	public static final int color_btn_21=0x7f060042;
	public static final int color_btn_22=0x7f060043;
	public static final int color_btn_23=0x7f060044;
	public static final int color_btn_24=0x7f060045;
	public static final int color_btn_3=0x7f060046;
	public static final int color_btn_4=0x7f060047;
	public static final int color_btn_5=0x7f060048;
	public static final int color_btn_6=0x7f060049;
	public static final int color_btn_7=0x7f06004a;
	public static final int color_btn_8=0x7f06004b;
	public static final int color_btn_9=0x7f06004c;
	/**
	 * These eleven fields take 0x4d to 0x57. After them come the cwmf_ fields at 0x58 to 0x5a,
	 * which are declared at the end of the class.
	 */
	public static final int common_google_signin_btn_text_dark=0x7f06004d;
	public static final int common_google_signin_btn_text_dark_default=0x7f06004e;
	public static final int common_google_signin_btn_text_dark_disabled=0x7f06004f;
	public static final int common_google_signin_btn_text_dark_focused=0x7f060050;
	public static final int common_google_signin_btn_text_dark_pressed=0x7f060051;
	public static final int common_google_signin_btn_text_light=0x7f060052;
	public static final int common_google_signin_btn_text_light_default=0x7f060053;
	public static final int common_google_signin_btn_text_light_disabled=0x7f060054;
	public static final int common_google_signin_btn_text_light_focused=0x7f060055;
	public static final int common_google_signin_btn_text_light_pressed=0x7f060056;
	public static final int common_google_signin_btn_tint=0x7f060057;
	/**
	 * The design_ run starts at 0x5c and ends with design_tint_password_toggle at 0x68. Then the
	 * dim_ fields begin at 0x69.
	 */
	public static final int design_bottom_navigation_shadow_color=0x7f06005c;
	public static final int design_default_color_primary=0x7f06005d;
	public static final int design_default_color_primary_dark=0x7f06005e;
	public static final int design_error=0x7f06005f;
	public static final int design_fab_shadow_end_color=0x7f060060;
	public static final int design_fab_shadow_mid_color=0x7f060061;
	public static final int design_fab_shadow_start_color=0x7f060062;
	public static final int design_fab_stroke_end_inner_color=0x7f060063;
	public static final int design_fab_stroke_end_outer_color=0x7f060064;
	public static final int design_fab_stroke_top_inner_color=0x7f060065;
	public static final int design_fab_stroke_top_outer_color=0x7f060066;
	public static final int design_snackbar_background_color=0x7f060067;
	public static final int design_tint_password_toggle=0x7f060068;
	public static final int dim_foreground_disabled_material_dark=0x7f060069;
	public static final int dim_foreground_disabled_material_light=0x7f06006a;
	public static final int dim_foreground_material_dark=0x7f06006b;
	public static final int dim_foreground_material_light=0x7f06006c;
	public static final int error_color_material_dark=0x7f06006d;
	public static final int error_color_material_light=0x7f06006e;
	public static final int foreground_material_dark=0x7f06006f;
	public static final int foreground_material_light=0x7f060070;
	/**
	 * The gallery_ fields are 0x71 and 0x72. Then gray, declared much lower down, takes 0x73, so
	 * green_press here is 0x74.
	 */
	public static final int gallery_album_count=0x7f060071;
	public static final int gallery_album_title=0x7f060072;
	public static final int green_press=0x7f060074;
	public static final int highlighted_text_material_dark=0x7f060075;
	public static final int highlighted_text_material_light=0x7f060076;
	/**
	 * innerShadowColor, at 0x7b, follows img_info_tab_color (0x7a) because "inn" sorts after
	 * "img".
	 */
	public static final int innerShadowColor=0x7f06007b;
	public static final int maroon=0x7f06007c;
	/**
	 * The material_grey_ suffixes are also compared as strings: grey_100 is 0x82, grey_300 is
	 * 0x83, and grey_50 falls in between at 0x84, ahead of grey_600.
	 */
	public static final int material_blue_grey_800=0x7f06007d;
	public static final int material_blue_grey_900=0x7f06007e;
	public static final int material_blue_grey_950=0x7f06007f;
	public static final int material_deep_teal_200=0x7f060080;
	public static final int material_deep_teal_500=0x7f060081;
	public static final int material_grey_100=0x7f060082;
	public static final int material_grey_300=0x7f060083;
	public static final int material_grey_50=0x7f060084;
	public static final int material_grey_600=0x7f060085;
	public static final int material_grey_800=0x7f060086;
	public static final int material_grey_850=0x7f060087;
	public static final int material_grey_900=0x7f060088;
	public static final int mdwmf_line_color=0x7f060089;
	/**
	 * The mtrl_ block runs from 0x8a to 0xa3 without a break. Its last entry is just below
	 * normal_stat's 0xa4.
	 */
	public static final int mtrl_bottom_nav_colored_item_tint=0x7f06008a;
	public static final int mtrl_bottom_nav_item_tint=0x7f06008b;
	public static final int mtrl_btn_bg_color_disabled=0x7f06008c;
	public static final int mtrl_btn_bg_color_selector=0x7f06008d;
	public static final int mtrl_btn_ripple_color=0x7f06008e;
	public static final int mtrl_btn_stroke_color_selector=0x7f06008f;
	public static final int mtrl_btn_text_btn_ripple_color=0x7f060090;
	public static final int mtrl_btn_text_color_disabled=0x7f060091;
	public static final int mtrl_btn_text_color_selector=0x7f060092;
	public static final int mtrl_btn_transparent_bg_color=0x7f060093;
	public static final int mtrl_chip_background_color=0x7f060094;
	public static final int mtrl_chip_close_icon_tint=0x7f060095;
	public static final int mtrl_chip_ripple_color=0x7f060096;
	public static final int mtrl_chip_text_color=0x7f060097;
	public static final int mtrl_fab_ripple_color=0x7f060098;
	public static final int mtrl_scrim_color=0x7f060099;
	public static final int mtrl_tabs_colored_ripple_color=0x7f06009a;
	public static final int mtrl_tabs_icon_color_selector=0x7f06009b;
	public static final int mtrl_tabs_icon_color_selector_colored=0x7f06009c;
	public static final int mtrl_tabs_legacy_text_color_selector=0x7f06009d;
	public static final int mtrl_tabs_ripple_color=0x7f06009e;
	public static final int mtrl_text_btn_text_color_selector=0x7f06009f;
	public static final int mtrl_textinput_default_box_stroke_color=0x7f0600a0;
	public static final int mtrl_textinput_disabled_color=0x7f0600a1;
	public static final int mtrl_textinput_filled_box_default_background_color=0x7f0600a2;
	public static final int mtrl_textinput_hovered_box_stroke_color=0x7f0600a3;
	/**
	 * These three fields take 0xa5 to 0xa7, inside the gap between normal_stat and pressed_stat.
	 * numbers_txt_color then takes 0xa8.
	 */
	public static final int notification_action_color_filter=0x7f0600a5;
	public static final int notification_icon_bg_color=0x7f0600a6;
	public static final int notification_material_background_media_default_color=0x7f0600a7;
	public static final int numbers_txt_color=0x7f0600a8;
	/**
	 * The primary_ fields start at 0xaa, right after pressed_stat's 0xa9, and run to 0xb1.
	 */
	public static final int primary_dark_material_dark=0x7f0600aa;
	public static final int primary_dark_material_light=0x7f0600ab;
	public static final int primary_material_dark=0x7f0600ac;
	public static final int primary_material_light=0x7f0600ad;
	public static final int primary_text_default_material_dark=0x7f0600ae;
	public static final int primary_text_default_material_light=0x7f0600af;
	public static final int primary_text_disabled_material_dark=0x7f0600b0;
	public static final int primary_text_disabled_material_light=0x7f0600b1;
	/**
	 * red is 0xb2 and red_press is 0xb3, so the same prefix rule holds here as for blue and
	 * blue_press.
	 */
	public static final int red=0x7f0600b2;
	public static final int red_press=0x7f0600b3;
	public static final int ripple_material_dark=0x7f0600b4;
	public static final int ripple_material_light=0x7f0600b5;
	public static final int secondary_text_default_material_dark=0x7f0600b6;
	public static final int secondary_text_default_material_light=0x7f0600b7;
	public static final int secondary_text_disabled_material_dark=0x7f0600b8;
	public static final int secondary_text_disabled_material_light=0x7f0600b9;
	public static final int switch_thumb_disabled_material_dark=0x7f0600ba;
	public static final int switch_thumb_disabled_material_light=0x7f0600bb;
	public static final int switch_thumb_material_dark=0x7f0600bc;
	public static final int switch_thumb_material_light=0x7f0600bd;
	public static final int switch_thumb_normal_material_dark=0x7f0600be;
	public static final int switch_thumb_normal_material_light=0x7f0600bf;
	/**
	 * text_shadow is 0xc1 because text_color, declared near the end, takes 0xc0. The underscore
	 * after "text" makes "text_c" sort before "text_s".
	 */
	public static final int text_shadow=0x7f0600c1;
	public static final int tooltip_background_dark=0x7f0600c2;
	public static final int tooltip_background_light=0x7f0600c3;
	public static final int top_bar_font_color=0x7f0600c4;
	public static final int top_bar_title_font_color=0x7f0600c5;
	/**
	 * Upper-case letters sort before the underscore in ASCII. So transparentColor is 0xc6 and
	 * transparentGrey is 0xc7, while transparent_color, declared lower down, follows at 0xc8.
	 */
	public static final int transparentColor=0x7f0600c6;
	public static final int transparentGrey=0x7f0600c7;
	public static final int version_txt_color=0x7f0600c9;
	/**
	 * white is 0xca, and whiteTransparent, declared later, is 0xcb. The wmc_ fields then continue
	 * at 0xcc.
	 */
	public static final int white=0x7f0600ca;
	public static final int wmc_bg_color=0x7f0600cc;
	public static final int wmc_dim_color=0x7f0600cd;
	public static final int wmch_color1=0x7f0600ce;
	public static final int wmch_color2=0x7f0600cf;
	public static final int wmt_bg_color=0x7f0600d0;
	/**
	 * Holds the highest value, 0x7f0600d1, because "yellow" sorts last of all names.
	 */
	public static final int yellow=0x7f0600d1;
	/**
	 * These three fields take 0x31 to 0x33, between cardview_shadow_start_color (0x30) and
	 * color_btn_0 (0x34). "colorA" and "colorP" sort before "color_" because upper-case letters
	 * come before the underscore.
	 */
	public static final int colorAccent=0x7f060031;
	public static final int colorPrimary=0x7f060032;
	public static final int colorPrimaryDark=0x7f060033;
	/**
	 * At 0x73, gray fills the slot between gallery_album_title (0x72) and green_press (0x74).
	 */
	public static final int gray=0x7f060073;
	/**
	 * The ii_ fields (0x77 to 0x79) and img_info_tab_color (0x7a) sit after
	 * highlighted_text_material_light (0x76) and before innerShadowColor (0x7b).
	 */
	public static final int ii_lbl_color=0x7f060077;
	public static final int ii_line_color=0x7f060078;
	public static final int ii_value_color=0x7f060079;
	public static final int img_info_tab_color=0x7f06007a;
	/**
	 * Set to 0xc0, one below text_shadow, which is declared earlier in the class at 0xc1.
	 */
	public static final int text_color=0x7f0600c0;
	/**
	 * Set to 0xc8, after transparentColor and transparentGrey (0xc6 and 0xc7) and before
	 * version_txt_color at 0xc9.
	 */
	public static final int transparent_color=0x7f0600c8;
	public static final int whiteTransparent=0x7f0600cb;
	/**
	 * The declaration order here differs from the numbering. cwmf_lbl_color is 0x58, cwmf_lbl_font
	 * is 0x59 and cwmf_line_color is 0x5a, because "lbl_c" sorts before "lbl_f", which sorts
	 * before "line".
	 */
	public static final int cwmf_lbl_color=0x7f060058;
	public static final int cwmf_line_color=0x7f06005a;
	public static final int cwmf_lbl_font=0x7f060059;

}
