/*
 * Holds named int constants for other code to read by field name. Literal-initialized fields are
 * compile-time constants that are copied into their readers. The others are blank finals that the
 * static block at the end assigns once, when the class is first initialized, and their reads go
 * through this class at run time.
 */
package app.resources;

public final class StringIds {
    /**
     * Blank final; the static block gives it 2131821324, so it is not usable where a constant
     * expression is required.
     */
    public static final int abc_searchview_description_search;
    public static final int search_menu_title = 2131823259;

    public static final int abc_searchview_description_submit = 2131821325;

    /**
     * Like the other blank finals in this class, this one must be assigned exactly once in the
     * static block; an unassigned or twice-assigned field is a compile error.
     */
    public static final int abc_menu_delete_shortcut_label;
    public static final int abc_capital_on = 2131821310;

    public static final int abc_shareactionprovider_share_with = 2131821327;

    public static final int abc_menu_ctrl_shortcut_label;
    public static final int abc_menu_sym_shortcut_label;
    public static final int abc_activitychooserview_choose_application = 2131821308;

    public static final int abc_prepend_shortcut_label;
    public static final int abc_menu_function_shortcut_label;
    public static final int abc_shareactionprovider_share_with_application = 2131821328;

    public static final int abc_menu_space_shortcut_label;
    public static final int abc_action_menu_overflow_description = 2131821305;

    public static final int abc_searchview_description_query = 2131821323;

    public static final int abc_menu_shift_shortcut_label;
    public static final int abc_action_mode_done = 2131821306;

    public static final int abc_capital_off = 2131821309;

    public static final int status_bar_notification_info_overflow = 2131823426;

    public static final int abc_searchview_description_voice = 2131821326;

    public static final int abc_activity_chooser_view_see_all = 2131821307;

    public static final int abc_action_bar_home_description = 2131821303;

    public static final int abc_menu_enter_shortcut_label;
    public static final int abc_toolbar_collapse_description = 2131821329;

    public static final int abc_searchview_description_clear = 2131821322;

    public static final int abc_menu_meta_shortcut_label;
    public static final int abc_search_hint = 2131821321;

    public static final int abc_menu_alt_shortcut_label;

    public static final int abc_action_bar_up_description;

    static {
        // Runs once, when StringIds is first initialized. Every line assigns one blank final
        // declared above, and none reads another field, so the order of the lines does not matter.
        abc_searchview_description_search = 2131821324;
        abc_menu_delete_shortcut_label = 2131821313;
        abc_menu_ctrl_shortcut_label = 2131821312;
        abc_menu_sym_shortcut_label = 2131821319;
        abc_prepend_shortcut_label = 2131821320;
        abc_menu_function_shortcut_label = 2131821315;
        abc_menu_space_shortcut_label = 2131821318;
        abc_menu_shift_shortcut_label = 2131821317;
        abc_menu_enter_shortcut_label = 2131821314;
        abc_menu_meta_shortcut_label = 2131821316;
        abc_menu_alt_shortcut_label = 2131821311;
        abc_action_bar_up_description = 2131821304;
    }
}
