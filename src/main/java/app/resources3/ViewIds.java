/*
 * Holds int identifiers as public static final fields that other code reads by name, with no
 * methods or instance state. Most are constant variables that the compiler copies into the reading
 * classes. Fifteen are blank finals given their values in the static block at the end, so reading
 * one goes through this class and runs its initializer first. All values are distinct and lie from
 * 2131296256 to 2131297737, which does not overlap the 2131230726 to 2131231322 range of
 * DrawableIds, so an int from one table never equals an entry of the other. Declaration order is
 * mostly, but not wholly, ascending.
 */
package app.resources3;

/**
 * Final, with no instance members; its fields are read as ViewIds.name, and the static block below
 * is its only code.
 */
public final class ViewIds {

	/**
	 * The first six values rise but are not consecutive: 2131296256, 2131296259, 2131296260,
	 * 2131296263, 2131296265 and 2131296266. The next field then jumps to 2131296317, so
	 * arithmetic between identifiers does not yield a valid identifier in general.
	 */
	public static final int ALT = 2131296256;
	public static final int CTRL = 2131296259;
	public static final int FUNCTION = 2131296260;
	public static final int META = 2131296263;
	public static final int SHIFT = 2131296265;
	public static final int SYM = 2131296266;
	public static final int action0 = 2131296317;
	public static final int action_bar = 2131296318;
	public static final int action_bar_activity_content = 2131296319;
	public static final int action_bar_container = 2131296320;
	public static final int action_bar_root = 2131296321;
	public static final int action_bar_spinner = 2131296322;
	public static final int action_bar_subtitle = 2131296323;
	public static final int action_bar_title = 2131296324;
	/**
	 * Declared before action_container but holds the larger value, 2131296326 against 2131296325.
	 * Declaration order is therefore not numeric order, and code that needs the values sorted must
	 * sort them rather than rely on field order.
	 */
	public static final int action_context_bar = 2131296326;
	public static final int action_container = 2131296325;
	public static final int action_divider = 2131296327;
	public static final int action_image = 2131296328;
	public static final int action_menu_divider = 2131296329;
	public static final int action_menu_presenter = 2131296330;
	public static final int action_mode_bar = 2131296331;
	public static final int action_mode_bar_stub = 2131296332;
	public static final int action_mode_close_button = 2131296333;
	public static final int action_text = 2131296334;
	public static final int actions = 2131296336;
	public static final int activity_chooser_view_content = 2131296337;
	public static final int add = 2131296338;
	public static final int alertTitle = 2131296343;
	public static final int all = 2131296352;
	public static final int always = 2131296353;
	public static final int async = 2131296371;
	public static final int auto = 2131296372;
	public static final int beginning = 2131296377;
	public static final int blocking = 2131296384;
	public static final int bottom = 2131296393;
	public static final int btn_button = 2131296435;
	public static final int btn_button2 = 2131296436;
	public static final int btn_explode = 2131296448;
	public static final int btn_left = 2131296456;
	public static final int btn_right = 2131296465;
	/**
	 * Blank final set to 2131296475 in the static block. Like every field here that has no
	 * initializer, it cannot be a switch case label, and reads of it are not copied in at compile
	 * time.
	 */
	public static final int btn_switch_left;
	public static final int btn_switch_right;
	public static final int buttonPanel = 2131296492;
	/**
	 * These three blank finals receive 2131296494, 2131296495 and 2131296496, just after
	 * buttonPanel at 2131296492.
	 */
	public static final int button_nextpage;
	public static final int button_process;
	public static final int button_retry;
	public static final int cancel_action = 2131296509;
	public static final int card_view = 2131296511;
	public static final int center = 2131296523;
	public static final int center_horizontal = 2131296524;
	public static final int center_vertical = 2131296525;
	public static final int checkbox = 2131296526;
	public static final int chronometer = 2131296542;
	public static final int clip_horizontal = 2131296547;
	public static final int clip_vertical = 2131296548;
	public static final int collapseActionView = 2131296549;
	public static final int contentPanel = 2131296555;
	/**
	 * coordinator, at 2131296557, precedes container, at 2131296553, another place where the file
	 * departs from ascending order.
	 */
	public static final int coordinator = 2131296557;
	public static final int container = 2131296553;
	/**
	 * Blank final assigned 2131296558, which lies between container (2131296553) and custom
	 * (2131296567).
	 */
	public static final int cp_imageView;
	public static final int custom = 2131296567;
	public static final int customPanel = 2131296568;
	public static final int dashboard = 2131296577;
	public static final int decor_content_parent = 2131296590;
	public static final int default_activity_button = 2131296591;
	public static final int design_bottom_sheet = 2131296595;
	public static final int design_menu_item_action_area = 2131296596;
	public static final int design_menu_item_action_area_stub = 2131296597;
	public static final int design_menu_item_text = 2131296598;
	public static final int design_navigation_view = 2131296599;
	public static final int disableHome = 2131296601;
	public static final int edit_query = 2131296610;
	public static final int end = 2131296616;
	public static final int end_padder = 2131296617;
	public static final int enterAlways = 2131296618;
	public static final int enterAlwaysCollapsed = 2131296619;
	public static final int exitUntilCollapsed = 2131296622;
	public static final int expand_activities_button = 2131296623;
	public static final int expanded_menu = 2131296624;
	public static final int fill = 2131296633;
	public static final int fill_horizontal = 2131296634;
	public static final int fill_vertical = 2131296635;
	/**
	 * These two, 2131296630 and 2131296631, are smaller than the three values declared just above
	 * them, 2131296633 to 2131296635.
	 */
	public static final int fb_lyt_content = 2131296630;
	public static final int fb_lyt_floating_action_button = 2131296631;
	public static final int fixed = 2131296650;
	public static final int forever = 2131296652;
	/**
	 * Jumps by 112, from forever at 2131296652 to 2131296764.
	 */
	public static final int ghost_view = 2131296764;
	public static final int home = 2131296787;
	public static final int homeAsUp = 2131296788;
	public static final int horizontal = 2131296789;
	public static final int icon = 2131296794;
	public static final int icon_center = 2131296795;
	public static final int icon_group = 2131296797;
	public static final int icon_left = 2131296799;
	public static final int icon_right = 2131296801;
	public static final int ifRoom = 2131296802;
	public static final int image = 2131296803;
	public static final int img_delete = 2131296818;
	/**
	 * Blank final assigned 2131296819, filling the gap between img_delete (2131296818) and
	 * img_icon (2131296821).
	 */
	public static final int img_feature;
	public static final int img_icon = 2131296821;
	public static final int img_key_row = 2131296823;
	public static final int img_lower_row = 2131296828;
	public static final int img_middle_row = 2131296829;
	public static final int img_upper_row = 2131296843;
	public static final int img_value_row = 2131296844;
	public static final int info = 2131296853;
	public static final int italic = 2131296856;
	public static final int item_touch_helper_previous_elevation = 2131296857;
	public static final int largeLabel = 2131296876;
	public static final int lbl_editmode_touchinterceptor = 2131296940;
	public static final int lbl_empty_hint = 2131296957;
	public static final int lbl_empty_view = 2131296958;
	public static final int lbl_key = 2131296984;
	public static final int lbl_key_left = 2131296985;
	public static final int lbl_key_right = 2131296986;
	public static final int lbl_label = 2131296990;
	public static final int lbl_plus = 2131297030;
	public static final int lbl_right_title_above = 2131297034;
	public static final int lbl_right_title_overlap = 2131297035;
	public static final int lbl_secondary_title_overlap = 2131297040;
	public static final int lbl_section_header = 2131297042;
	public static final int lbl_special_text = 2131297047;
	public static final int lbl_text = 2131297056;
	public static final int lbl_title_above = 2131297059;
	public static final int lbl_title_overlap = 2131297060;
	public static final int lbl_value = 2131297070;
	public static final int lbl_value_left = 2131297071;
	public static final int lbl_value_lower_left = 2131297072;
	public static final int lbl_value_lower_right = 2131297073;
	public static final int lbl_value_middle_left = 2131297074;
	public static final int lbl_value_middle_right = 2131297075;
	public static final int lbl_value_right = 2131297076;
	public static final int lbl_value_upper_left = 2131297077;
	public static final int lbl_value_upper_right = 2131297078;
	public static final int left = 2131297088;
	public static final int line1 = 2131297091;
	public static final int line3 = 2131297092;
	public static final int list = 2131297097;
	public static final int listMode = 2131297098;
	public static final int list_item = 2131297099;
	public static final int list_refreshable = 2131297100;
	public static final int llt_section_header = 2131297103;
	/**
	 * Blank final assigned 2131297104, between llt_section_header (2131297103) and
	 * lower_relative_row (2131297107).
	 */
	public static final int loadscreen;
	public static final int lower_relative_row = 2131297107;
	public static final int masked = 2131297122;
	public static final int media_actions = 2131297123;
	public static final int message = 2131297134;
	public static final int middle = 2131297135;
	public static final int middle_relative_row = 2131297137;
	public static final int mini = 2131297138;
	public static final int multiply = 2131297166;
	public static final int navigation_header_container = 2131297169;
	public static final int never = 2131297174;
	public static final int none = 2131297183;
	public static final int normal = 2131297184;
	public static final int notification_background = 2131297186;
	public static final int notification_main_column = 2131297187;
	public static final int notification_main_column_container = 2131297188;
	public static final int parallax = 2131297203;
	public static final int parentPanel = 2131297204;
	public static final int parent_matrix = 2131297205;
	public static final int pin = 2131297238;
	/**
	 * Blank final assigned 2131297239, one above pin (2131297238) and below plh_page_indicator
	 * (2131297242).
	 */
	public static final int placeholder;
	public static final int plh_page_indicator = 2131297242;
	public static final int plh_paging_scroll_view = 2131297243;
	public static final int pnl_account_space_lower = 2131297300;
	public static final int pnl_account_space_middle = 2131297301;
	public static final int pnl_account_space_upper = 2131297302;
	public static final int pnl_background_align = 2131297310;
	public static final int pnl_buttons = 2131297319;
	public static final int pnl_input = 2131297340;
	public static final int pnl_lock = 2131297348;
	public static final int pnl_new = 2131297351;
	public static final int pnl_paging = 2131297357;
	public static final int pnl_section_header = 2131297360;
	public static final int pnl_space_key = 2131297369;
	public static final int pnl_space_value = 2131297370;
	public static final int prg_lock = 2131297392;
	public static final int progressBar = 2131297393;
	public static final int progress_circular = 2131297394;
	public static final int progress_horizontal = 2131297395;
	public static final int radio = 2131297396;
	public static final int recyler_view = 2131297402;
	public static final int right = 2131297404;
	public static final int right_icon = 2131297405;
	public static final int right_side = 2131297406;
	public static final int save_non_transition_alpha = 2131297414;
	public static final int scr_scroll = 2131297417;
	public static final int scroll = 2131297419;
	public static final int scrollIndicatorDown = 2131297420;
	public static final int scrollIndicatorUp = 2131297421;
	/**
	 * scrollView is 2131297422, while the next field, screen, is 2131297418, which is smaller even
	 * than scroll (2131297419), declared before both.
	 */
	public static final int scrollView = 2131297422;
	public static final int screen = 2131297418;
	public static final int scrollable = 2131297424;
	public static final int search_badge = 2131297426;
	public static final int search_bar = 2131297427;
	public static final int search_button = 2131297428;
	public static final int search_close_btn = 2131297429;
	public static final int search_edit_frame = 2131297430;
	public static final int search_go_btn = 2131297431;
	public static final int search_mag_icon = 2131297432;
	public static final int search_plate = 2131297433;
	public static final int search_src_text = 2131297434;
	public static final int search_voice_btn = 2131297435;
	public static final int select_dialog_listview = 2131297437;
	public static final int shortcut = 2131297443;
	public static final int showCustom = 2131297444;
	public static final int showHome = 2131297445;
	public static final int showTitle = 2131297446;
	public static final int smallLabel = 2131297454;
	public static final int snackbar_action = 2131297455;
	public static final int snackbar_text = 2131297456;
	public static final int snap = 2131297457;
	public static final int spacer = 2131297460;
	public static final int split_action_bar = 2131297467;
	public static final int src_atop = 2131297471;
	public static final int src_in = 2131297472;
	public static final int src_over = 2131297473;
	public static final int start = 2131297478;
	public static final int status_bar_latest_event_content = 2131297479;
	public static final int submenuarrow = 2131297483;
	public static final int submit_area = 2131297484;
	/**
	 * Blank final assigned 2131297488, although the next declared field holds 2131297487, so these
	 * names are also out of numeric order.
	 */
	public static final int switch_container;
	public static final int swipeRefreshLayout_listView = 2131297487;
	public static final int switch_enable_disable_dashboard = 2131297489;
	public static final int tabMode = 2131297495;
	public static final int tag_marquee_info = 2131297505;
	public static final int tag_spinner_popup_position = 2131297507;
	public static final int tag_transition_group = 2131297508;
	/**
	 * These two blank finals receive the consecutive values 2131297511 and 2131297512, between
	 * tag_transition_group (2131297508) and text (2131297517).
	 */
	public static final int take_picturebutton;
	public static final int take_picturebutton_container;
	public static final int text = 2131297517;
	public static final int text2 = 2131297518;
	public static final int textSpacerNoButtons = 2131297523;
	public static final int textSpacerNoTitle = 2131297524;
	public static final int text_center = 2131297535;
	public static final int text_left = 2131297539;
	public static final int text_right = 2131297540;
	public static final int textinput_counter = 2131297541;
	public static final int textinput_error = 2131297542;
	public static final int time = 2131297547;
	public static final int title = 2131297548;
	public static final int titleDividerNoCustom = 2131297549;
	public static final int title_panel_overlap = 2131297550;
	public static final int title_template = 2131297551;
	public static final int toolbar_below = 2131297555;
	public static final int toolbar_overlap = 2131297556;
	public static final int top = 2131297557;
	public static final int topPanel = 2131297558;
	public static final int touch_outside = 2131297560;
	public static final int transition_current_scene = 2131297574;
	public static final int transition_layout_save = 2131297575;
	public static final int transition_position = 2131297576;
	public static final int transition_scene_layoutid_cache = 2131297577;
	public static final int transition_transform = 2131297578;
	public static final int triangle = 2131297579;
	/**
	 * txt_text, at 2131297697, follows triangle, at 2131297579, a jump of 118.
	 */
	public static final int txt_text = 2131297697;
	public static final int underline = 2131297707;
	/**
	 * up (2131297711) is declared before uniform (2131297708) yet holds the larger value.
	 */
	public static final int up = 2131297711;
	public static final int uniform = 2131297708;
	public static final int upper_relative_row = 2131297712;
	public static final int useLogo = 2131297713;
	public static final int vertical = 2131297719;
	/**
	 * view_capture, view_offset_helper, view_review_image and view_take_image form the consecutive
	 * run 2131297722 to 2131297725, even though three of them get their values only in the static
	 * block.
	 */
	public static final int view_capture;
	public static final int view_offset_helper = 2131297723;
	public static final int view_review_image;
	public static final int view_take_image;
	/**
	 * visible, at 2131297727, is followed by viewAnimator, at 2131297721, which falls just below
	 * the run above rather than after it.
	 */
	public static final int visible = 2131297727;
	public static final int viewAnimator = 2131297721;
	public static final int webView = 2131297728;
	public static final int widget_view = 2131297735;
	public static final int withText = 2131297736;
	/**
	 * Last declared field and largest value in the table, 2131297737.
	 */
	public static final int wrap_content = 2131297737;

	// Assigned at class initialization, so these are not compile-time constants.
	static {
		// Runs once, when ViewIds is first initialized. Each of the fifteen blank finals declared
		// above must be assigned exactly once here, so adding a field without an initializer needs
		// a matching line in this block, and a missing or repeated assignment fails compilation.
		// Reading any field set here from another class forces this block to run, whereas reading
		// a constant field does not.
		btn_switch_left = 2131296475;
		btn_switch_right = 2131296476;
		button_nextpage = 2131296494;
		button_process = 2131296495;
		button_retry = 2131296496;
		cp_imageView = 2131296558;
		img_feature = 2131296819;
		loadscreen = 2131297104;
		placeholder = 2131297239;
		switch_container = 2131297488;
		take_picturebutton = 2131297511;
		take_picturebutton_container = 2131297512;
		view_capture = 2131297722;
		view_review_image = 2131297724;
		view_take_image = 2131297725;
	}
}
