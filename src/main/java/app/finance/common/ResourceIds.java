/*
 * Gathers named int constants in one final class so that other code can refer to fixed integers by
 * name instead of writing the numbers. Every field is public static final with a literal
 * initializer, so the class keeps no mutable state and needs no order of calls. Many names come in
 * four variants ending in default, evangelische, psd and wustenrot, and others form numbered
 * series. Neither pattern can be walked by simple arithmetic on the values.
 */
package app.finance.common;

/**
 * Each field here is a static final int set from a literal, which makes it a compile-time
 * constant. Java copies such a value into every class that reads it when that class is compiled,
 * so changing a number here does not reach already compiled callers until they are recompiled too.
 * No constructor is declared, so the default one exists, but nothing in the class uses an
 * instance, and final blocks subclassing.
 */
public final class ResourceIds {
    /**
     * This is the smallest value in the class. Each following constant is strictly larger than the
     * one above it, so all values are distinct, but the sequence has gaps: abc_btn_check_material
     * is 2131230729 and the next entry is 2131230731. Adding one to a constant therefore does not
     * always give the next listed name.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    /**
     * The two entries of this pair are one apart, 2131230731 and 2131230732, so the 000 and 015
     * suffixes are not value offsets. The radio pair below works the same way, starting at
     * 2131230737 after 2131230735.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_colored_material = 2131230733;
    public static final int abc_btn_default_mtrl_shape = 2131230734;
    public static final int abc_btn_radio_material = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230740;
    public static final int abc_cab_background_internal_bg = 2131230741;
    public static final int abc_cab_background_top_material = 2131230742;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230743;
    public static final int abc_control_background_material = 2131230744;
    public static final int abc_dialog_material_background = 2131230745;
    public static final int abc_edit_text_material = 2131230746;
    public static final int abc_ic_ab_back_material = 2131230747;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230748;
    public static final int abc_ic_clear_material = 2131230750;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
    public static final int abc_ic_go_search_api_material = 2131230752;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_overflow_material = 2131230755;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;
    public static final int abc_ic_search_api_material = 2131230759;
    public static final int abc_ic_star_black_16dp = 2131230760;
    public static final int abc_ic_star_black_36dp = 2131230761;
    public static final int abc_ic_star_black_48dp = 2131230762;
    public static final int abc_ic_star_half_black_16dp = 2131230763;
    public static final int abc_ic_star_half_black_36dp = 2131230764;
    public static final int abc_ic_star_half_black_48dp = 2131230765;
    public static final int abc_ic_voice_search_api_material = 2131230766;
    public static final int abc_item_background_holo_dark = 2131230767;
    public static final int abc_item_background_holo_light = 2131230768;
    public static final int abc_list_divider_mtrl_alpha = 2131230770;
    public static final int abc_list_focused_holo = 2131230771;
    public static final int abc_list_longpressed_holo = 2131230772;
    public static final int abc_list_pressed_holo_dark = 2131230773;
    public static final int abc_list_pressed_holo_light = 2131230774;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
    public static final int abc_list_selector_background_transition_holo_light = 2131230776;
    public static final int abc_list_selector_disabled_holo_dark = 2131230777;
    public static final int abc_list_selector_disabled_holo_light = 2131230778;
    public static final int abc_list_selector_holo_dark = 2131230779;
    public static final int abc_list_selector_holo_light = 2131230780;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
    public static final int abc_popup_background_mtrl_mult = 2131230782;
    public static final int abc_ratingbar_indicator_material = 2131230783;
    public static final int abc_ratingbar_material = 2131230784;
    public static final int abc_ratingbar_small_material = 2131230785;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
    public static final int abc_seekbar_thumb_material = 2131230791;
    public static final int abc_seekbar_tick_mark_material = 2131230792;
    public static final int abc_seekbar_track_material = 2131230793;
    public static final int abc_spinner_mtrl_am_alpha = 2131230794;
    public static final int abc_spinner_textfield_background_material = 2131230795;
    public static final int abc_switch_thumb_material = 2131230796;
    public static final int abc_switch_track_mtrl_alpha = 2131230797;
    public static final int abc_tab_indicator_material = 2131230798;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
    public static final int abc_text_cursor_material = 2131230800;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;
    public static final int abc_textfield_default_mtrl_alpha = 2131230808;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;
    public static final int abc_textfield_search_material = 2131230811;
    public static final int abc_vector_test = 2131230812;
    /**
     * This is the first four-way group, with suffixes matching the four BankBrand values, and its
     * values run consecutively in alphabetical suffix order: default, evangelische, psd,
     * wustenrot, here 2131230817 to 2131230820. That order differs from BankBrand's declaration
     * order (DEFAULT, PSD_BANK, WUSTENROT_BANK, EVANGELISCHE_BANK). So adding a brand's ordinal to
     * the default value picks another brand's entry: PSD_BANK has ordinal 1, and 2131230817 + 1 is
     * alert_rules_info_evangelische.
     */
    public static final int alert_rules_info_default = 2131230817;
    public static final int alert_rules_info_evangelische = 2131230818;
    public static final int alert_rules_info_psd = 2131230819;
    public static final int alert_rules_info_wustenrot = 2131230820;
    /**
     * The numbered suffixes 2, 3, 4 and 6 do not match value steps. The values run 2131230821 to
     * 2131230824 with no gap, so alert_type_6 is only three above alert_type_2, not four.
     */
    public static final int alert_type_2 = 2131230821;
    public static final int alert_type_3 = 2131230822;
    public static final int alert_type_4 = 2131230823;
    public static final int alert_type_6 = 2131230824;
    public static final int alerts_rules_row_text_selector = 2131230825;
    public static final int analysis_breadcrumb_separator = 2131230826;
    public static final int analysis_line_devider = 2131230827;
    /**
     * Unlike the four-way groups, this selected indicator has variants only for default_theme and
     * psd_theme, plus an unsuffixed analysis_view_pager_indicator_selected at 2131230831. The
     * evangelische and wustenrot names have no counterpart in this series.
     */
    public static final int analysis_view_pager_indicator_default_theme_selected = 2131230828;
    public static final int analysis_view_pager_indicator_non_selected = 2131230829;
    public static final int analysis_view_pager_indicator_psd_theme_selected = 2131230830;
    public static final int analysis_view_pager_indicator_selected = 2131230831;
    public static final int analysis_widget_background_selector = 2131230832;
    /**
     * Between differently prefixed names the values jump by more than one, for example from
     * 2131230832 to 2131230840 here and then to 2131230845 for black. Values inside a brand group
     * stay consecutive.
     */
    public static final int background_color = 2131230840;
    public static final int black = 2131230845;
    public static final int btn_bg_normal = 2131230848;
    public static final int btn_bg_pressed = 2131230849;
    public static final int budgets_list_total_row_selector_default = 2131230863;
    public static final int budgets_list_total_row_selector_evangelische = 2131230864;
    public static final int budgets_list_total_row_selector_psd = 2131230865;
    public static final int budgets_list_total_row_selector_wustenrot = 2131230866;
    public static final int budgets_white_slider_color = 2131230867;
    /**
     * Each arrow direction has a plain base name followed by two four-way brand groups, pressed
     * then selector. So calendar_arrow_left is 2131230868, its pressed variants are 2131230869 to
     * 2131230872 and its selector variants are 2131230873 to 2131230876. The right arrow repeats
     * this layout from 2131230877.
     */
    public static final int calendar_arrow_left = 2131230868;
    public static final int calendar_arrow_left_pressed_default = 2131230869;
    public static final int calendar_arrow_left_pressed_evangelische = 2131230870;
    public static final int calendar_arrow_left_pressed_psd = 2131230871;
    public static final int calendar_arrow_left_pressed_wustenrot = 2131230872;
    public static final int calendar_arrow_left_selector_default = 2131230873;
    public static final int calendar_arrow_left_selector_evangelische = 2131230874;
    public static final int calendar_arrow_left_selector_psd = 2131230875;
    public static final int calendar_arrow_left_selector_wustenrot = 2131230876;
    public static final int calendar_arrow_right = 2131230877;
    public static final int calendar_arrow_right_pressed_default = 2131230878;
    public static final int calendar_arrow_right_pressed_evangelische = 2131230879;
    public static final int calendar_arrow_right_pressed_psd = 2131230880;
    public static final int calendar_arrow_right_pressed_wustenrot = 2131230881;
    public static final int calendar_arrow_right_selector_default = 2131230882;
    public static final int calendar_arrow_right_selector_evangelische = 2131230883;
    public static final int calendar_arrow_right_selector_psd = 2131230884;
    public static final int calendar_arrow_right_selector_wustenrot = 2131230885;
    public static final int calendar_daily_alert = 2131230889;
    public static final int calendar_day_disabled_selector = 2131230890;
    public static final int calendar_day_normal_bg_color = 2131230891;
    public static final int calendar_day_pressed_bg_color = 2131230892;
    public static final int calendar_day_selector = 2131230893;
    /**
     * The 23 heatmap entries, numbered 0 to 22, are ordered by name as text, so 10 to 19 sit
     * between 1 and 2. For example, calendar_heatmap_2 is 2131230906, twelve above
     * calendar_heatmap_0 at 2131230894, and calendar_heatmap_9 comes last at 2131230916. The
     * suffix n therefore cannot be added to the first value to reach entry n.
     */
    public static final int calendar_heatmap_0 = 2131230894;
    public static final int calendar_heatmap_1 = 2131230895;
    public static final int calendar_heatmap_10 = 2131230896;
    public static final int calendar_heatmap_11 = 2131230897;
    public static final int calendar_heatmap_12 = 2131230898;
    public static final int calendar_heatmap_13 = 2131230899;
    public static final int calendar_heatmap_14 = 2131230900;
    public static final int calendar_heatmap_15 = 2131230901;
    public static final int calendar_heatmap_16 = 2131230902;
    public static final int calendar_heatmap_17 = 2131230903;
    public static final int calendar_heatmap_18 = 2131230904;
    public static final int calendar_heatmap_19 = 2131230905;
    public static final int calendar_heatmap_2 = 2131230906;
    public static final int calendar_heatmap_20 = 2131230907;
    public static final int calendar_heatmap_21 = 2131230908;
    public static final int calendar_heatmap_22 = 2131230909;
    public static final int calendar_heatmap_3 = 2131230910;
    public static final int calendar_heatmap_4 = 2131230911;
    public static final int calendar_heatmap_5 = 2131230912;
    public static final int calendar_heatmap_6 = 2131230913;
    public static final int calendar_heatmap_7 = 2131230914;
    public static final int calendar_heatmap_8 = 2131230915;
    public static final int calendar_heatmap_9 = 2131230916;
    public static final int calendar_month_title = 2131230918;
    public static final int calendar_monthly_alert = 2131230919;
    public static final int calendar_separator_color = 2131230920;
    public static final int calendar_today_bg_color = 2131230921;
    public static final int calendar_today_disabled_selector = 2131230922;
    public static final int calendar_today_selector = 2131230923;
    public static final int cashflow_expense_arrow = 2131230927;
    public static final int cashflow_income_arrow = 2131230928;
    public static final int cashflow_vertical_bar = 2131230929;
    public static final int charts_negative_color = 2131230934;
    public static final int charts_neutral_color = 2131230935;
    public static final int charts_positive_color = 2131230936;
    /**
     * Only the normal and selector states come in four brand variants. Disabled at 2131230960 and
     * pressed at 2131230965 are single shared entries, and pressed sits between the two brand
     * groups in value order.
     */
    public static final int create_new_transaction_ok_disabled = 2131230960;
    public static final int create_new_transaction_ok_normal_default = 2131230961;
    public static final int create_new_transaction_ok_normal_evangelische = 2131230962;
    public static final int create_new_transaction_ok_normal_psd = 2131230963;
    public static final int create_new_transaction_ok_normal_wustenrot = 2131230964;
    public static final int create_new_transaction_ok_pressed = 2131230965;
    public static final int create_new_transaction_ok_selector_default = 2131230966;
    public static final int create_new_transaction_ok_selector_evangelische = 2131230967;
    public static final int create_new_transaction_ok_selector_psd = 2131230968;
    public static final int create_new_transaction_ok_selector_wustenrot = 2131230969;
    public static final int custom_progress_bg = 2131230970;
    /**
     * These twelve entries, 0 to 11, follow the same text ordering as the heatmap series: after
     * spinner_1 at 2131230972 come spinner_10 and spinner_11, then spinner_2 at 2131230975. Entry
     * n lies n above spinner_0 only for 0 and 1. Entries 2 to 9 lie n + 2 above it, for example
     * spinner_9 at 2131230982, eleven above 2131230971.
     */
    public static final int custom_progress_hud_spinner_0 = 2131230971;
    public static final int custom_progress_hud_spinner_1 = 2131230972;
    public static final int custom_progress_hud_spinner_10 = 2131230973;
    public static final int custom_progress_hud_spinner_11 = 2131230974;
    public static final int custom_progress_hud_spinner_2 = 2131230975;
    public static final int custom_progress_hud_spinner_3 = 2131230976;
    public static final int custom_progress_hud_spinner_4 = 2131230977;
    public static final int custom_progress_hud_spinner_5 = 2131230978;
    public static final int custom_progress_hud_spinner_6 = 2131230979;
    public static final int custom_progress_hud_spinner_7 = 2131230980;
    public static final int custom_progress_hud_spinner_8 = 2131230981;
    public static final int custom_progress_hud_spinner_9 = 2131230982;
    public static final int default_button_selector = 2131230984;
    public static final int default_gray_color = 2131230985;
    public static final int default_row_dark_grey = 2131230986;
    public static final int grid_item_text_color = 2131231008;
    public static final int help_image = 2131231009;
    public static final int ic_btn_details = 2131231024;
    public static final int ic_menu_accounts = 2131231075;
    /**
     * The ic_menu_ run has gaps: ic_menu_add is 2131231076 and the next listed name,
     * ic_menu_calendar_mode, is 2131231081. A smaller gap follows between ic_menu_filter at
     * 2131231087 and ic_menu_linear_chart at 2131231089.
     */
    public static final int ic_menu_add = 2131231076;
    public static final int ic_menu_calendar_mode = 2131231081;
    public static final int ic_menu_chart = 2131231082;
    public static final int ic_menu_close_clear_cancel = 2131231083;
    public static final int ic_menu_delete = 2131231084;
    public static final int ic_menu_discover_periodic_payments = 2131231085;
    public static final int ic_menu_edit = 2131231086;
    public static final int ic_menu_filter = 2131231087;
    public static final int ic_menu_linear_chart = 2131231089;
    public static final int ic_menu_logout = 2131231090;
    public static final int ic_menu_periodic_payments = 2131231091;
    public static final int ic_menu_refresh = 2131231092;
    public static final int ic_menu_save = 2131231093;
    public static final int ic_menu_settings = 2131231094;
    public static final int ic_menu_today = 2131231095;
    public static final int ic_menu_transactions = 2131231096;
    public static final int list_default_row_selector_disabled = 2131231128;
    public static final int list_divider = 2131231129;
    public static final int list_section_header_bg = 2131231130;
    public static final int notification_action_background = 2131231208;
    public static final int notification_bg = 2131231210;
    public static final int notification_bg_low = 2131231211;
    public static final int notification_bg_low_normal = 2131231212;
    public static final int notification_bg_low_pressed = 2131231213;
    public static final int notification_bg_normal = 2131231214;
    public static final int notification_bg_normal_pressed = 2131231215;
    public static final int notification_icon_background = 2131231216;
    public static final int notification_template_icon_bg = 2131231217;
    public static final int notification_template_icon_low_bg = 2131231218;
    public static final int notification_tile_bg = 2131231219;
    public static final int notify_panel_notification_icon_bg = 2131231220;
    public static final int segmented_bg_left_selected = 2131231257;
    public static final int segmented_bg_right_selected = 2131231258;
    public static final int shapecount = 2131231260;
    /**
     * Two four-way groups are declared here, bg_selector at 2131231266 to 2131231269 and
     * selected_shape at 2131231272 to 2131231275, with the unsuffixed black and white dividers
     * between them. Each brand has the same position in every four-way group of the class, 0 for
     * default up to 3 for wustenrot. The groups' starting values differ, so a position only means
     * something relative to its own group's default entry.
     */
    public static final int tab_bg_selector_default = 2131231266;
    public static final int tab_bg_selector_evangelische = 2131231267;
    public static final int tab_bg_selector_psd = 2131231268;
    public static final int tab_bg_selector_wustenrot = 2131231269;
    public static final int tab_divider_black = 2131231270;
    public static final int tab_divider_white = 2131231271;
    public static final int tab_selected_shape_default = 2131231272;
    public static final int tab_selected_shape_evangelische = 2131231273;
    public static final int tab_selected_shape_psd = 2131231274;
    public static final int tab_selected_shape_wustenrot = 2131231275;
    /**
     * toggle_button_off at 2131231279 has no brand variants, while toggle_button_on does. The
     * toggle_to_switch_selector group follows immediately, so 2131231280 to 2131231287 holds two
     * adjacent four-way groups with no gap between them.
     */
    public static final int toggle_button_off = 2131231279;
    public static final int toggle_button_on_default = 2131231280;
    public static final int toggle_button_on_evangelische = 2131231281;
    public static final int toggle_button_on_psd = 2131231282;
    public static final int toggle_button_on_wustenrot = 2131231283;
    public static final int toggle_to_switch_selector_default = 2131231284;
    public static final int toggle_to_switch_selector_evangelische = 2131231285;
    public static final int toggle_to_switch_selector_psd = 2131231286;
    public static final int toggle_to_switch_selector_wustenrot = 2131231287;
    public static final int tooltip_frame_dark = 2131231288;
    public static final int tooltip_frame_light = 2131231289;
    public static final int transactions_row_zebra_color_selected_holo = 2131231292;
    public static final int transactions_row_zebra_color_selected_kitkat = 2131231293;
    public static final int transactions_zebra_row_bg = 2131231294;
    public static final int transactions_zebra_row_selector = 2131231295;
    public static final int transparent_color = 2131231298;
    public static final int view_pager_indicator_no_selected = 2131231301;
    /**
     * The unselected state is one shared entry while the selected state has four brand variants.
     * The no_selected name and the four selected names are consecutive, 2131231301 to 2131231305.
     */
    public static final int view_pager_indicator_selected_default = 2131231302;
    public static final int view_pager_indicator_selected_evangelische = 2131231303;
    public static final int view_pager_indicator_selected_psd = 2131231304;
    public static final int view_pager_indicator_selected_wustenrot = 2131231305;
    /**
     * This brand group for the back button selector runs from 2131231307 to 2131231310. It is
     * followed directly by plain black and white entries at 2131231311 and 2131231312.
     */
    public static final int vr_banking_back_button_background_selector_default = 2131231307;
    public static final int vr_banking_back_button_background_selector_evangelische = 2131231308;
    public static final int vr_banking_back_button_background_selector_psd = 2131231309;
    public static final int vr_banking_back_button_background_selector_wustenrot = 2131231310;
    public static final int vr_banking_back_button_black = 2131231311;
    public static final int vr_banking_back_button_white = 2131231312;
    public static final int wheel_bg = 2131231313;
    public static final int wheel_val = 2131231314;
    public static final int white = 2131231315;
    /**
     * This is the largest value in the class, 2131231322. From the first constant at 2131230726
     * the span covers 597 integers, but the class declares 271 constants, so most integers in the
     * range have no name here.
     */
    public static final int widget_border = 2131231322;
}
