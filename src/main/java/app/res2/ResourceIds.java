/*
 * Holds named int constants in a final class, each a compile-time constant. Java copies such
 * values into the classes that read them at compile time, so a change here reaches a caller only
 * after that caller is recompiled. FingerprintController passes fingerprint_not_accepted to
 * onStatusChanged when a scan is rejected.
 */
package app.res2;

/**
 * The values rise strictly from top to bottom, in the same order as the names sorted
 * alphabetically, so no two constants share a value.
 */
public final class ResourceIds {
    /**
     * The abc_ entries take 2131821303 through 2131821310 without a gap, then resume at
     * 2131821321. No constant here uses the ten values in between.
     */
    public static final int abc_action_bar_home_description = 2131821303;
    public static final int abc_action_bar_up_description = 2131821304;
    public static final int abc_action_menu_overflow_description = 2131821305;
    public static final int abc_action_mode_done = 2131821306;
    public static final int abc_activity_chooser_view_see_all = 2131821307;
    public static final int abc_activitychooserview_choose_application = 2131821308;
    public static final int abc_capital_off = 2131821309;
    public static final int abc_capital_on = 2131821310;
    public static final int abc_search_hint = 2131821321;
    public static final int abc_searchview_description_clear = 2131821322;
    public static final int abc_searchview_description_query = 2131821323;
    public static final int abc_searchview_description_search = 2131821324;
    public static final int abc_searchview_description_submit = 2131821325;
    public static final int abc_searchview_description_voice = 2131821326;
    public static final int abc_shareactionprovider_share_with = 2131821327;
    public static final int abc_shareactionprovider_share_with_application = 2131821328;
    public static final int abc_toolbar_collapse_description = 2131821329;
    /**
     * app_name and appbar_scrolling_view_behavior are adjacent at 2131821439 and 2131821440, 110
     * above the constant before them.
     */
    public static final int app_name = 2131821439;
    public static final int appbar_scrolling_view_behavior = 2131821440;
    public static final int bottom_sheet_behavior = 2131821502;
    /**
     * The button_ values are not consecutive (2131821525, 526, 528, 530, 533, 538, 540, 541), and
     * the numbers between them are unused in this class.
     */
    public static final int button_cancel = 2131821525;
    public static final int button_confirm = 2131821526;
    public static final int button_details_done = 2131821528;
    public static final int button_fertig = 2131821530;
    public static final int button_logoff = 2131821533;
    public static final int button_no = 2131821538;
    public static final int button_yes = 2131821540;
    public static final int button_zurueck = 2131821541;
    public static final int character_counter_pattern = 2131821635;
    public static final int dashboard_usage = 2131821709;
    public static final int delete_widget_do_it = 2131821762;
    public static final int delete_widget_message = 2131821763;
    public static final int delete_widget_title = 2131821764;
    /**
     * The four dialog_title_ constants run from 2131821793 to 2131821796 in steps of one.
     */
    public static final int dialog_title_error = 2131821793;
    public static final int dialog_title_info = 2131821794;
    public static final int dialog_title_logoff = 2131821795;
    public static final int dialog_title_warning = 2131821796;
    /**
     * The err_ values span 2131821836 to 2131821853 with gaps.
     */
    public static final int err_enum_value = 2131821836;
    public static final int err_ioexception_interpret_error = 2131821838;
    public static final int err_ioexception_no_server_error = 2131821839;
    public static final int err_ioexception_service_error = 2131821840;
    public static final int err_ioexception_ssl_error = 2131821841;
    public static final int err_no_connection = 2131821843;
    public static final int err_session_timeout = 2131821847;
    public static final int err_technical_error = 2131821853;
    /**
     * The thirteen fingerprint_ constants fill 2131821964 through 2131821976 with no gap.
     * fingerprint_not_accepted, at 2131821975, is the one the controller passes to
     * onStatusChanged.
     */
    public static final int fingerprint_dialog_cancel_button = 2131821964;
    public static final int fingerprint_dialog_login_title = 2131821965;
    public static final int fingerprint_dialog_touch_description = 2131821966;
    public static final int fingerprint_installation_button = 2131821967;
    public static final int fingerprint_installation_hint = 2131821968;
    public static final int fingerprint_installation_success = 2131821969;
    public static final int fingerprint_installation_title = 2131821970;
    public static final int fingerprint_logon_button = 2131821971;
    public static final int fingerprint_logon_hint = 2131821972;
    public static final int fingerprint_logon_success = 2131821973;
    public static final int fingerprint_logon_title = 2131821974;
    public static final int fingerprint_not_accepted = 2131821975;
    public static final int fingerprint_sensor = 2131821976;
    public static final int fixlevel = 2131821981;
    /**
     * hello starts at 2131822171, 190 above fixlevel at 2131821981.
     */
    public static final int hello = 2131822171;
    public static final int hint_autofill = 2131822176;
    public static final int img_description = 2131822196;
    public static final int info_no_connection = 2131822238;
    /**
     * The six mission_system_ constants run from 2131822545 to 2131822550 in steps of one.
     */
    public static final int mission_system_feature_camera = 2131822545;
    public static final int mission_system_feature_camera_title = 2131822546;
    public static final int mission_system_feature_gps = 2131822547;
    public static final int mission_system_feature_gps_title = 2131822548;
    public static final int mission_system_feature_telefon_title = 2131822549;
    public static final int mission_system_telefon_gps = 2131822550;
    public static final int no_selection_enum = 2131822708;
    /**
     * password_toggle_content_description and the four path_password_ entries run from 2131822936
     * to 2131822940 with no gap.
     */
    public static final int password_toggle_content_description = 2131822936;
    public static final int path_password_eye = 2131822937;
    public static final int path_password_eye_mask_strike_through = 2131822938;
    public static final int path_password_eye_mask_visible = 2131822939;
    public static final int path_password_strike_through = 2131822940;
    public static final int pdf_url = 2131822968;
    /**
     * The seven permission_ constants are consecutive from 2131822977 to 2131822983, with
     * permission_denied_fingerprint at 2131822979.
     */
    public static final int permission_denied_camera = 2131822977;
    public static final int permission_denied_contacts = 2131822978;
    public static final int permission_denied_fingerprint = 2131822979;
    public static final int permission_denied_location = 2131822980;
    public static final int permission_denied_storage = 2131822981;
    public static final int permission_denied_telefon = 2131822982;
    public static final int permission_hint_title = 2131822983;
    public static final int progress_enums = 2131823084;
    public static final int prompt_enum_selection = 2131823139;
    public static final int question_confirm_logoff = 2131823149;
    public static final int search_menu_title = 2131823259;
    /**
     * The two settings_fingerprint_ constants are adjacent at 2131823311 and 2131823312.
     */
    public static final int settings_fingerprint_switch = 2131823311;
    public static final int settings_fingerprint_title = 2131823312;
    public static final int status_bar_notification_info_overflow = 2131823426;
    /**
     * Twenty-one validation_error_ constants occupy 2131823667 through 2131823687 without gaps.
     * Each _anonymous name comes right after its base name, one value higher, for example
     * invalid_format 2131823673 and invalid_format_anonymous 2131823674.
     */
    public static final int validation_error_article_unbestimmt_genitiv = 2131823667;
    public static final int validation_error_fragment_and = 2131823668;
    public static final int validation_error_fragment_greater_then = 2131823669;
    public static final int validation_error_fragment_greater_then_or_equal = 2131823670;
    public static final int validation_error_fragment_less_then = 2131823671;
    public static final int validation_error_fragment_less_then_or_equal = 2131823672;
    public static final int validation_error_invalid_format = 2131823673;
    public static final int validation_error_invalid_format_anonymous = 2131823674;
    public static final int validation_error_invalid_length = 2131823675;
    public static final int validation_error_invalid_length_anonymous = 2131823676;
    public static final int validation_error_invalid_length_range = 2131823677;
    public static final int validation_error_invalid_length_range_anonymous = 2131823678;
    public static final int validation_error_invalid_range = 2131823679;
    public static final int validation_error_invalid_range_anonymous = 2131823680;
    public static final int validation_error_required_selection = 2131823681;
    public static final int validation_error_required_selection_anonymous = 2131823682;
    public static final int validation_error_required_value = 2131823683;
    public static final int validation_error_required_value_anonymous = 2131823684;
    public static final int validation_error_suffix_genitiv = 2131823685;
    public static final int validation_error_too_short = 2131823686;
    public static final int validation_error_too_short_anonymous = 2131823687;
    /**
     * version and version_unknown close the class at 2131823695 and 2131823696, the largest values
     * here. Both are still below Integer.MAX_VALUE (2147483647), so they fit in int without
     * overflow.
     */
    public static final int version = 2131823695;
    public static final int version_unknown = 2131823696;
}
