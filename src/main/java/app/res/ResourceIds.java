/*
 * Holds int identifiers of string resources as compile-time constants, which the classes here pass
 * to Context.getString and to the AlertDialog builder for titles, messages and button labels.
 */
package app.res;

/**
 * Each field is static final with a constant initializer, so Java copies its value into every
 * class that reads it when that class is compiled; after a value changes, those classes must be
 * recompiled or they keep the old one.
 */
public final class ResourceIds {


    /**
     * Each value is resolved against the app's resources only at run time; an id with no matching
     * string makes getString throw Resources.NotFoundException.
     */
    public static final int abc_action_bar_home_description = 2131821303;

    public static final int abc_action_bar_up_description = 2131821304;

    public static final int abc_action_menu_overflow_description = 2131821305;

    public static final int abc_action_mode_done = 2131821306;

    public static final int abc_activity_chooser_view_see_all = 2131821307;

    public static final int abc_activitychooserview_choose_application = 2131821308;

    public static final int abc_capital_off = 2131821309;

    public static final int abc_capital_on = 2131821310;

    public static final int abc_menu_alt_shortcut_label = 2131821311;

    public static final int abc_menu_ctrl_shortcut_label = 2131821312;

    public static final int abc_menu_delete_shortcut_label = 2131821313;

    public static final int abc_menu_enter_shortcut_label = 2131821314;

    public static final int abc_menu_function_shortcut_label = 2131821315;

    public static final int abc_menu_meta_shortcut_label = 2131821316;

    public static final int abc_menu_shift_shortcut_label = 2131821317;

    public static final int abc_menu_space_shortcut_label = 2131821318;

    public static final int abc_menu_sym_shortcut_label = 2131821319;

    public static final int abc_prepend_shortcut_label = 2131821320;

    public static final int abc_search_hint = 2131821321;

    public static final int abc_searchview_description_clear = 2131821322;

    public static final int abc_searchview_description_query = 2131821323;

    public static final int abc_searchview_description_search = 2131821324;

    public static final int abc_searchview_description_submit = 2131821325;

    public static final int abc_searchview_description_voice = 2131821326;

    public static final int abc_shareactionprovider_share_with = 2131821327;

    public static final int abc_shareactionprovider_share_with_application = 2131821328;

    public static final int abc_toolbar_collapse_description = 2131821329;

    public static final int app_name = 2131821439;

    /**
     * Label of the single positive button in every dialog that PermissionRequester.showDialog
     * builds.
     */
    public static final int button_confirm = 2131821526;

    public static final int common_google_play_services_enable_button = 2131821664;

    public static final int common_google_play_services_enable_text = 2131821665;

    public static final int common_google_play_services_enable_title = 2131821666;

    public static final int common_google_play_services_install_button = 2131821667;

    public static final int common_google_play_services_install_text = 2131821668;

    public static final int common_google_play_services_install_title = 2131821669;

    public static final int common_google_play_services_notification_channel_name = 2131821670;

    public static final int common_google_play_services_notification_ticker = 2131821671;

    public static final int common_google_play_services_unknown_issue = 2131821672;

    public static final int common_google_play_services_unsupported_text = 2131821673;

    public static final int common_google_play_services_update_button = 2131821674;

    public static final int common_google_play_services_update_text = 2131821675;

    public static final int common_google_play_services_update_title = 2131821676;

    public static final int common_google_play_services_updating_text = 2131821677;

    public static final int common_google_play_services_wear_update_text = 2131821678;

    public static final int common_open_on_phone = 2131821679;

    public static final int common_signin_button_text = 2131821680;

    public static final int common_signin_button_text_long = 2131821681;

    /**
     * Title shared by all six denial dialogs of showDeniedDialog.
     */
    public static final int dialog_title_info = 2131821794;

    public static final int err_no_connection = 2131821843;

    public static final int err_session_timeout = 2131821847;

    public static final int err_technical_error = 2131821853;

    /**
     * Message for CAMERA when the camera feature is missing, paired with the title below.
     */
    public static final int mission_system_feature_camera = 2131822545;

    public static final int mission_system_feature_camera_title = 2131822546;

    /**
     * Message for LOCATION when the location feature is missing, paired with the title below.
     */
    public static final int mission_system_feature_gps = 2131822547;

    public static final int mission_system_feature_gps_title = 2131822548;

    /**
     * Title for TELEFON when the telephony feature is missing; its message is
     * mission_system_telefon_gps, the next field.
     */
    public static final int mission_system_feature_telefon_title = 2131822549;

    public static final int mission_system_telefon_gps = 2131822550;

    /**
     * One denial message per PermissionType, chosen by showDeniedDialog: this one for CAMERA, then
     * CONTACTS, USE_FINGERPRINT, LOCATION, STORAGE and TELEFON in the fields below.
     */
    public static final int permission_denied_camera = 2131822977;

    public static final int permission_denied_contacts = 2131822978;

    public static final int permission_denied_fingerprint = 2131822979;

    public static final int permission_denied_location = 2131822980;

    public static final int permission_denied_storage = 2131822981;

    public static final int permission_denied_telefon = 2131822982;

    public static final int search_menu_title = 2131823259;

    public static final int status_bar_notification_info_overflow = 2131823426;

    public static final int validation_error_article_unbestimmt_genitiv = 2131823667;

    /**
     * Joins two range fragments, receiving the minimum fragment first and the maximum fragment
     * second.
     */
    public static final int validation_error_fragment_and = 2131823668;

    /**
     * Bound fragments take the bound text as their only argument; getInvalidRangeMessage picks the
     * or_equal forms when the include flag for that side is true.
     */
    public static final int validation_error_fragment_greater_then = 2131823669;

    public static final int validation_error_fragment_greater_then_or_equal = 2131823670;

    public static final int validation_error_fragment_less_then = 2131823671;

    public static final int validation_error_fragment_less_then_or_equal = 2131823672;

    /**
     * Message templates come in pairs: the named form receives the control name first and the
     * anonymous form omits it, e.g. validation_error_too_short gets name and minimum length while
     * its anonymous form gets only the minimum.
     */
    public static final int validation_error_invalid_format = 2131823673;

    public static final int validation_error_invalid_format_anonymous = 2131823674;

    public static final int validation_error_invalid_length = 2131823675;

    public static final int validation_error_invalid_length_anonymous = 2131823676;

    /**
     * Range length templates receive the minimum, then the maximum length, after the optional
     * name.
     */
    public static final int validation_error_invalid_length_range = 2131823677;

    public static final int validation_error_invalid_length_range_anonymous = 2131823678;

    /**
     * Receives the name, if any, then the range fragment built from the bound fragments.
     */
    public static final int validation_error_invalid_range = 2131823679;

    public static final int validation_error_invalid_range_anonymous = 2131823680;

    /**
     * The named form receives article, control name and suffix; the anonymous form takes no
     * argument.
     */
    public static final int validation_error_required_selection = 2131823681;

    public static final int validation_error_required_selection_anonymous = 2131823682;

    /**
     * The named form receives only the control name; the anonymous form takes no argument.
     */
    public static final int validation_error_required_value = 2131823683;

    public static final int validation_error_required_value_anonymous = 2131823684;

    public static final int validation_error_suffix_genitiv = 2131823685;

    public static final int validation_error_too_short = 2131823686;

    public static final int validation_error_too_short_anonymous = 2131823687;
}
