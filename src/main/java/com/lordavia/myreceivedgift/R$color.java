package com.lordavia.myreceivedgift;

/**
 * Holds the integer IDs of the app's color resources. The fields are resource IDs, not ARGB color
 * values. Resolve them through a resource lookup such as ContextCompat.getColor before using them
 * as a color. Passing the raw field to a color setter would paint with the ID's bits.
 */
public final class R$color {
    /**
     * Each ID follows the Android 0xPPTTEEEE layout. The 0x7f package byte marks the app's own
     * package, 0x06 is the type index the build gave to colors, and the low 16 bits are the entry
     * index. For example, 0x7f06 << 16 | 0x0001 gives Red as 0x7f060001.
     */
    public static final int PrimaryText = 0x7f060000;
    public static final int Red = 0x7f060001;
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f060002;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f060003;
    public static final int abc_btn_colored_borderless_text_material = 0x7f060004;
    public static final int abc_btn_colored_text_material = 0x7f060005;
    public static final int abc_color_highlight_material = 0x7f060006;
    public static final int abc_hint_foreground_material_dark = 0x7f060007;
    public static final int abc_hint_foreground_material_light = 0x7f060008;
    public static final int abc_input_method_navigation_guard = 0x7f060009;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f06000a;
    public static final int abc_primary_text_disable_only_material_light = 0x7f06000b;
    public static final int abc_primary_text_material_dark = 0x7f06000c;
    public static final int abc_primary_text_material_light = 0x7f06000d;
    public static final int abc_search_url_text = 0x7f06000e;
    public static final int abc_search_url_text_normal = 0x7f06000f;
    public static final int abc_search_url_text_pressed = 0x7f060010;
    public static final int abc_search_url_text_selected = 0x7f060011;
    public static final int abc_secondary_text_material_dark = 0x7f060012;
    public static final int abc_secondary_text_material_light = 0x7f060013;
    public static final int abc_tint_btn_checkable = 0x7f060014;
    public static final int abc_tint_default = 0x7f060015;
    public static final int abc_tint_edittext = 0x7f060016;
    public static final int abc_tint_seek_thumb = 0x7f060017;
    public static final int abc_tint_spinner = 0x7f060018;
    public static final int abc_tint_switch_track = 0x7f060019;
    public static final int accent_material_dark = 0x7f06001a;
    public static final int accent_material_light = 0x7f06001b;
    public static final int ad_action_color = 0x7f06001c;
    public static final int ad_background = 0x7f06001d;
    public static final int ad_skip_color = 0x7f06001e;
    public static final int ad_tips_background_color = 0x7f06001f;
    public static final int ad_tips_text_color = 0x7f060020;
    public static final int alphapress = 0x7f060021;
    public static final int background_floating_material_dark = 0x7f060022;
    public static final int background_floating_material_light = 0x7f060023;
    public static final int background_material_dark = 0x7f060024;
    public static final int background_material_light = 0x7f060025;
    public static final int bkgnd_content_menu = 0x7f060026;
    public static final int black = 0x7f060027;
    public static final int bright_foreground_disabled_material_dark = 0x7f060028;
    public static final int bright_foreground_disabled_material_light = 0x7f060029;
    public static final int bright_foreground_inverse_material_dark = 0x7f06002a;
    public static final int bright_foreground_inverse_material_light = 0x7f06002b;
    public static final int bright_foreground_material_dark = 0x7f06002c;
    public static final int bright_foreground_material_light = 0x7f06002d;
    public static final int btn_click_bg = 0x7f06002e;
    public static final int btn_color = 0x7f06002f;
    public static final int btn_color_disabled = 0x7f060030;
    public static final int btn_color_disabled_light = 0x7f060031;
    public static final int btn_color_light = 0x7f060032;
    public static final int btn_color_pressed = 0x7f060033;
    public static final int btn_color_pressed_light = 0x7f060034;
    public static final int button_material_dark = 0x7f060035;
    public static final int button_material_light = 0x7f060036;
    public static final int cardview_dark_background = 0x7f060037;
    public static final int cardview_light_background = 0x7f060038;
    public static final int cardview_shadow_end_color = 0x7f060039;
    public static final int cardview_shadow_start_color = 0x7f06003a;
    public static final int circleColor = 0x7f06003b;
    public static final int colorAccent = 0x7f06003c;
    public static final int colorDivider = 0x7f06003d;
    public static final int colorPrimary = 0x7f06003e;
    public static final int colorPrimaryDark = 0x7f06003f;
    public static final int colorPrimaryLight = 0x7f060040;
    public static final int colorPrimaryLighter = 0x7f060041;
    public static final int colorPrimaryTranslucent = 0x7f060042;
    /**
     * The '_' character (0x5F) sorts after uppercase letters but before lowercase ones. So
     * colorPrimaryTranslucent ('T', 0x54) comes before colorPrimary_rbtn_back, and that entry in
     * turn comes before color_back ('P', 0x50 vs '_').
     */
    public static final int colorPrimary_rbtn_back = 0x7f060043;
    public static final int color_back = 0x7f060044;
    public static final int dark_color_selector = 0x7f060045;
    public static final int design_bottom_navigation_shadow_color = 0x7f060046;
    public static final int design_error = 0x7f060047;
    public static final int design_fab_shadow_end_color = 0x7f060048;
    public static final int design_fab_shadow_mid_color = 0x7f060049;
    public static final int design_fab_shadow_start_color = 0x7f06004a;
    public static final int design_fab_stroke_end_inner_color = 0x7f06004b;
    public static final int design_fab_stroke_end_outer_color = 0x7f06004c;
    public static final int design_fab_stroke_top_inner_color = 0x7f06004d;
    public static final int design_fab_stroke_top_outer_color = 0x7f06004e;
    public static final int design_snackbar_background_color = 0x7f06004f;
    public static final int design_tint_password_toggle = 0x7f060050;
    public static final int dim_foreground_disabled_material_dark = 0x7f060051;
    public static final int dim_foreground_disabled_material_light = 0x7f060052;
    public static final int dim_foreground_material_dark = 0x7f060053;
    public static final int dim_foreground_material_light = 0x7f060054;
    public static final int divider_default = 0x7f060055;
    public static final int error_color_material = 0x7f060056;
    public static final int file_color_selector = 0x7f060057;
    public static final int first_color = 0x7f060058;
    public static final int foreground_material_dark = 0x7f060059;
    public static final int foreground_material_light = 0x7f06005a;
    public static final int gift_detail_alpha = 0x7f06005b;
    public static final int google_divider_dark = 0x7f06005c;
    public static final int google_divider_white = 0x7f06005d;
    public static final int highlighted_text_material_dark = 0x7f06005e;
    public static final int highlighted_text_material_light = 0x7f06005f;
    public static final int item_divider_dark = 0x7f060060;
    public static final int item_press_dark = 0x7f060061;
    public static final int item_press_light = 0x7f060062;
    public static final int ksw_md_back_color = 0x7f060063;
    public static final int ksw_md_ripple_checked = 0x7f060064;
    public static final int ksw_md_ripple_normal = 0x7f060065;
    public static final int ksw_md_solid_checked = 0x7f060066;
    public static final int ksw_md_solid_checked_disable = 0x7f060067;
    public static final int ksw_md_solid_disable = 0x7f060068;
    public static final int ksw_md_solid_normal = 0x7f060069;
    public static final int ksw_md_solid_shadow = 0x7f06006a;
    /**
     * Adding a name in the middle of the sorted order shifts every later entry up by one. This
     * holds for names such as light_color_selector and all that follow. Any stored or cached copy
     * of these IDs outside the build is then stale.
     */
    public static final int light_color_selector = 0x7f06006b;
    public static final int material_blue_grey_800 = 0x7f06006c;
    public static final int material_blue_grey_900 = 0x7f06006d;
    public static final int material_blue_grey_950 = 0x7f06006e;
    public static final int material_deep_teal_200 = 0x7f06006f;
    public static final int material_deep_teal_500 = 0x7f060070;
    public static final int material_grey_100 = 0x7f060071;
    public static final int material_grey_300 = 0x7f060072;
    public static final int material_grey_50 = 0x7f060073;
    public static final int material_grey_600 = 0x7f060074;
    public static final int material_grey_800 = 0x7f060075;
    public static final int material_grey_850 = 0x7f060076;
    public static final int material_grey_900 = 0x7f060077;
    public static final int mdtp_accent_color = 0x7f060078;
    public static final int mdtp_accent_color_dark = 0x7f060079;
    public static final int mdtp_accent_color_focused = 0x7f06007a;
    public static final int mdtp_ampm_text_color = 0x7f06007b;
    public static final int mdtp_background_color = 0x7f06007c;
    public static final int mdtp_button_color = 0x7f06007d;
    public static final int mdtp_button_selected = 0x7f06007e;
    public static final int mdtp_calendar_header = 0x7f06007f;
    public static final int mdtp_calendar_selected_date_text = 0x7f060080;
    public static final int mdtp_circle_background = 0x7f060081;
    public static final int mdtp_circle_background_dark_theme = 0x7f060082;
    public static final int mdtp_circle_color = 0x7f060083;
    public static final int mdtp_dark_gray = 0x7f060084;
    public static final int mdtp_date_picker_month_day = 0x7f060085;
    public static final int mdtp_date_picker_month_day_dark_theme = 0x7f060086;
    public static final int mdtp_date_picker_selector = 0x7f060087;
    public static final int mdtp_date_picker_text_disabled = 0x7f060088;
    public static final int mdtp_date_picker_text_disabled_dark_theme = 0x7f060089;
    public static final int mdtp_date_picker_text_highlighted = 0x7f06008a;
    public static final int mdtp_date_picker_text_highlighted_dark_theme = 0x7f06008b;
    public static final int mdtp_date_picker_text_normal = 0x7f06008c;
    public static final int mdtp_date_picker_text_normal_dark_theme = 0x7f06008d;
    public static final int mdtp_date_picker_view_animator = 0x7f06008e;
    public static final int mdtp_date_picker_view_animator_dark_theme = 0x7f06008f;
    public static final int mdtp_date_picker_year_selector = 0x7f060090;
    public static final int mdtp_done_disabled_dark = 0x7f060091;
    public static final int mdtp_done_text_color = 0x7f060092;
    public static final int mdtp_done_text_color_dark = 0x7f060093;
    public static final int mdtp_done_text_color_dark_disabled = 0x7f060094;
    public static final int mdtp_done_text_color_dark_normal = 0x7f060095;
    public static final int mdtp_done_text_color_disabled = 0x7f060096;
    public static final int mdtp_done_text_color_normal = 0x7f060097;
    public static final int mdtp_light_gray = 0x7f060098;
    public static final int mdtp_line_background = 0x7f060099;
    public static final int mdtp_line_dark = 0x7f06009a;
    public static final int mdtp_neutral_pressed = 0x7f06009b;
    public static final int mdtp_numbers_text_color = 0x7f06009c;
    public static final int mdtp_red = 0x7f06009d;
    public static final int mdtp_red_focused = 0x7f06009e;
    public static final int mdtp_transparent_black = 0x7f06009f;
    public static final int mdtp_white = 0x7f0600a0;
    /**
     * The entry index carries from 0x009f through 0x00a0 with no gap. The low half is a plain
     * counter, not a per-letter bucket.
     */
    public static final int notification_action_color_filter = 0x7f0600a1;
    public static final int notification_icon_bg_color = 0x7f0600a2;
    public static final int notification_material_background_media_default_color = 0x7f0600a3;
    public static final int page_background = 0x7f0600a4;
    public static final int page_background_translucent = 0x7f0600a5;
    public static final int primary_dark_material_dark = 0x7f0600a6;
    public static final int primary_dark_material_light = 0x7f0600a7;
    public static final int primary_material_dark = 0x7f0600a8;
    public static final int primary_material_light = 0x7f0600a9;
    public static final int primary_text_default_material_dark = 0x7f0600aa;
    public static final int primary_text_default_material_light = 0x7f0600ab;
    public static final int primary_text_disabled_material_dark = 0x7f0600ac;
    public static final int primary_text_disabled_material_light = 0x7f0600ad;
    public static final int ripple_material_dark = 0x7f0600ae;
    public static final int ripple_material_light = 0x7f0600af;
    public static final int secondary_text_default_material_dark = 0x7f0600b0;
    public static final int secondary_text_default_material_light = 0x7f0600b1;
    public static final int secondary_text_disabled_material_dark = 0x7f0600b2;
    public static final int secondary_text_disabled_material_light = 0x7f0600b3;
    public static final int sencond_text_color = 0x7f0600b4;
    public static final int splash_ad_background = 0x7f0600b5;
    public static final int switch_thumb_disabled_material_dark = 0x7f0600b6;
    public static final int switch_thumb_disabled_material_light = 0x7f0600b7;
    public static final int switch_thumb_material_dark = 0x7f0600b8;
    public static final int switch_thumb_material_light = 0x7f0600b9;
    public static final int switch_thumb_normal_material_dark = 0x7f0600ba;
    public static final int switch_thumb_normal_material_light = 0x7f0600bb;
    public static final int tab_main_change = 0x7f0600bc;
    public static final int textColorMenu = 0x7f0600bd;
    public static final int textColorPrimary = 0x7f0600be;
    public static final int textColorSecondaryText = 0x7f0600bf;
    public static final int text_disable_hint_dark = 0x7f0600c0;
    public static final int text_disable_hint_white = 0x7f0600c1;
    public static final int text_mask_white = 0x7f0600c2;
    public static final int text_primary_dark = 0x7f0600c3;
    public static final int text_primary_white = 0x7f0600c4;
    public static final int text_secondary_dark = 0x7f0600c5;
    public static final int text_secondary_white = 0x7f0600c6;
    public static final int toggle_off_color = 0x7f0600c7;
    public static final int tooltip_background_dark = 0x7f0600c8;
    public static final int tooltip_background_light = 0x7f0600c9;
    public static final int transparent = 0x7f0600ca;
    public static final int tv_tab_dark = 0x7f0600cb;
    public static final int video_detail_layout_color = 0x7f0600cc;
    /**
     * white comes before windowBackground because 'h' sorts before 'i'. The order is a plain
     * character comparison, with no grouping by meaning.
     */
    public static final int white = 0x7f0600cd;
    /**
     * This is the last entry, at index 0x00ce. Because indices run from 0x0000 to 0x00ce with no
     * gaps, the table holds 207 colors. Any color added later gets a new index in this same 0x7f06
     * range.
     */
    public static final int windowBackground = 0x7f0600ce;
}
