/*
 * Holds a flat table of named int constants that callers read directly as static fields; the class
 * has no methods and no mutable state. Most constants take their value from a literal where they
 * are declared. The fields declared without an initializer get their value in the static
 * initializer at the bottom, which runs once when the class is first initialized. Every field is
 * final, so no value changes after that point.
 */
package app.core;

/**
 * Verwaltet die Zugriffe auf statische String-Ressourcen der Anwendung
 * 
 */
public final class StringResources {

	/**
	 * A field with a literal initializer is a compile-time constant, so the compiler copies its
	 * value into each class that reads it. Changing a number here reaches a caller only once that
	 * caller is recompiled too.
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
	public static final int appbar_scrolling_view_behavior = 2131821440;
	public static final int bottom_sheet_behavior = 2131821502;
	/**
	 * This is a blank final with no initializer, so it is not a compile-time constant. Callers
	 * read it from this class at runtime, which triggers class initialization, and it cannot be
	 * used as a case label in a switch. Its value is set in the static initializer below.
	 */
	public static final int button_cancel;
	public static final int button_confirm;
	public static final int button_details_done;
	public static final int button_fertig = 2131821530;
	public static final int button_logoff = 2131821533;
	public static final int button_no = 2131821538;
	public static final int button_yes = 2131821540;
	public static final int button_zurueck = 2131821541;
	public static final int character_counter_content_description = 2131821633;
	public static final int character_counter_overflowed_content_description = 2131821634;
	public static final int character_counter_pattern = 2131821635;
	public static final int chip_text = 2131821653;
	public static final int clear_text_end_icon_content_description = 2131821655;
	public static final int dashboard_usage = 2131821709;
	/**
	 * The three delete_widget fields are blank finals as well. Like button_cancel, their values
	 * are assigned only in the static initializer.
	 */
	public static final int delete_widget_do_it;
	public static final int delete_widget_message;
	public static final int delete_widget_title;
	/**
	 * This is a blank final assigned in the static initializer, while the two dialog_title fields
	 * after it carry literal values.
	 */
	public static final int dialog_title_error;
	public static final int dialog_title_info;
	public static final int dialog_title_logoff = 2131821795;
	public static final int dialog_title_warning = 2131821796;
	public static final int err_enum_value = 2131821836;
	/**
	 * The err_ioexception and err_ fields up to err_technical_error are all blank finals, assigned
	 * in the static initializer in the same order.
	 */
	public static final int err_ioexception_interpret_error;
	public static final int err_ioexception_no_server_error;
	public static final int err_ioexception_service_error;
	public static final int err_ioexception_ssl_error;
	public static final int err_no_connection;
	public static final int err_session_timeout;
	public static final int err_technical_error;
	public static final int error_icon_content_description = 2131821859;
	public static final int exposed_dropdown_menu_content_description = 2131821888;
	public static final int fab_transformation_scrim_behavior = 2131821890;
	public static final int fab_transformation_sheet_behavior = 2131821891;
	public static final int fingerprint_installation_button = 2131821967;
	public static final int fingerprint_installation_hint = 2131821968;
	public static final int fingerprint_installation_success = 2131821969;
	public static final int fingerprint_installation_title = 2131821970;
	public static final int fingerprint_logon_button = 2131821971;
	public static final int fingerprint_logon_hint = 2131821972;
	public static final int fingerprint_logon_success = 2131821973;
	public static final int fingerprint_logon_title = 2131821974;
	public static final int fixlevel = 2131821981;
	public static final int hide_bottom_view_on_scroll_behavior = 2131822172;
	public static final int hint_autofill = 2131822176;
	public static final int icon_content_description = 2131822195;
	public static final int img_description = 2131822196;
	/**
	 * This is a blank final assigned in the static initializer.
	 */
	public static final int info_no_connection;
	public static final int mission_system_feature_camera = 2131822545;
	public static final int mission_system_feature_camera_title = 2131822546;
	public static final int mission_system_feature_gps = 2131822547;
	public static final int mission_system_feature_gps_title = 2131822548;
	public static final int mission_system_feature_telefon_title = 2131822549;
	public static final int mission_system_telefon_gps = 2131822550;
	public static final int mtrl_badge_numberless_content_description = 2131822565;
	public static final int mtrl_chip_close_icon_content_description = 2131822566;
	public static final int mtrl_exceed_max_badge_number_suffix = 2131822567;
	public static final int mtrl_picker_a11y_next_month = 2131822568;
	public static final int mtrl_picker_a11y_prev_month = 2131822569;
	public static final int mtrl_picker_announce_current_selection = 2131822570;
	public static final int mtrl_picker_cancel = 2131822571;
	public static final int mtrl_picker_confirm = 2131822572;
	public static final int mtrl_picker_date_header_selected = 2131822573;
	public static final int mtrl_picker_date_header_title = 2131822574;
	public static final int mtrl_picker_date_header_unselected = 2131822575;
	public static final int mtrl_picker_day_of_week_column_header = 2131822576;
	public static final int mtrl_picker_invalid_format = 2131822577;
	public static final int mtrl_picker_invalid_format_example = 2131822578;
	public static final int mtrl_picker_invalid_format_use = 2131822579;
	public static final int mtrl_picker_invalid_range = 2131822580;
	public static final int mtrl_picker_navigate_to_year_description = 2131822581;
	public static final int mtrl_picker_out_of_range = 2131822582;
	public static final int mtrl_picker_range_header_only_end_selected = 2131822583;
	public static final int mtrl_picker_range_header_only_start_selected = 2131822584;
	public static final int mtrl_picker_range_header_selected = 2131822585;
	public static final int mtrl_picker_range_header_title = 2131822586;
	public static final int mtrl_picker_range_header_unselected = 2131822587;
	public static final int mtrl_picker_save = 2131822588;
	public static final int mtrl_picker_text_input_date_hint = 2131822589;
	public static final int mtrl_picker_text_input_date_range_end_hint = 2131822590;
	public static final int mtrl_picker_text_input_date_range_start_hint = 2131822591;
	public static final int mtrl_picker_text_input_day_abbr = 2131822592;
	public static final int mtrl_picker_text_input_month_abbr = 2131822593;
	public static final int mtrl_picker_text_input_year_abbr = 2131822594;
	public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131822595;
	public static final int mtrl_picker_toggle_to_day_selection = 2131822596;
	public static final int mtrl_picker_toggle_to_text_input_mode = 2131822597;
	public static final int mtrl_picker_toggle_to_year_selection = 2131822598;
	public static final int no_selection_enum = 2131822708;
	public static final int password_toggle_content_description = 2131822936;
	public static final int path_password_eye = 2131822937;
	public static final int path_password_eye_mask_strike_through = 2131822938;
	public static final int path_password_eye_mask_visible = 2131822939;
	public static final int path_password_strike_through = 2131822940;
	/**
	 * This is a blank final assigned in the static initializer.
	 */
	public static final int pdf_url;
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
	public static final int status_bar_notification_info_overflow = 2131823426;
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
	public static final int version = 2131823695;
	/**
	 * This is the last blank final, set in the static initializer. Any new field declared without
	 * an initializer must also get its assignment there.
	 */
	public static final int version_unknown;

	static {
		// Java requires each blank final above to be assigned exactly once here. Dropping an
		// assignment or adding a second one for the same field is a compile error.
		button_cancel = 2131821525;
		button_confirm = 2131821526;
		button_details_done = 2131821528;
		delete_widget_do_it = 2131821762;
		delete_widget_message = 2131821763;
		delete_widget_title = 2131821764;
		dialog_title_error = 2131821793;
		dialog_title_info = 2131821794;
		err_ioexception_interpret_error = 2131821838;
		err_ioexception_no_server_error = 2131821839;
		err_ioexception_service_error = 2131821840;
		err_ioexception_ssl_error = 2131821841;
		err_no_connection = 2131821843;
		err_session_timeout = 2131821847;
		err_technical_error = 2131821853;
		info_no_connection = 2131822238;
		pdf_url = 2131822968;
		version_unknown = 2131823696;
	}
}
