/*
 * Holds named int constants for other code to read by field name. Literal-initialized compile-time
 * constants are mixed with blank finals that the static block at the end assigns. Readers of the
 * literal fields get the number compiled into their own class. Reads of the blank finals go
 * through this class and trigger its initialization first, so only those pick up an edited value
 * without recompiling callers.
 */
package app.resources;

public final class LayoutIds {
    public static final int abc_activity_chooser_view_list_item = 2131492871;

    public static final int select_dialog_item_material = 2131493183;

    /**
     * Blank final, given 2131492866 by the static block. Until then it is not a constant
     * expression, so it cannot be used as a switch case label.
     */
    public static final int abc_action_menu_item_layout;
    public static final int select_dialog_singlechoice_material = 2131493185;

    public static final int notification_template_custom_big = 2131493151;

    public static final int notification_action_tombstone = 2131493144;

    /**
     * Each of these four blank finals needs exactly one assignment in the static block, or the
     * class fails to compile.
     */
    public static final int abc_cascading_menu_item_layout;
    public static final int abc_screen_toolbar;
    public static final int abc_action_menu_layout;
    public static final int abc_list_menu_item_layout;

    public static final int abc_select_dialog_material = 2131492890;

    public static final int select_dialog_multichoice_material = 2131493184;

    public static final int abc_action_mode_bar = 2131492868;

    public static final int notification_template_part_time = 2131493157;

    public static final int abc_alert_dialog_material = 2131492873;

    public static final int notification_template_icon_group = 2131493152;

    public static final int custom_dialog = 2131492948;

    public static final int abc_screen_content_include = 2131492884;

    public static final int abc_tooltip;
    public static final int abc_popup_menu_header_item_layout;

    public static final int notification_action = 2131493143;

    public static final int abc_action_mode_close_item_material;
    public static final int abc_screen_simple_overlay_action_mode;
    public static final int abc_alert_dialog_button_bar_material = 2131492872;

    public static final int abc_dialog_title_material;
    public static final int notification_template_part_chronometer = 2131493156;

    public static final int abc_search_view;
    public static final int abc_popup_menu_item_layout;
    public static final int abc_list_menu_item_icon;

    public static final int abc_alert_dialog_title_material = 2131492874;

    public static final int abc_activity_chooser_view = 2131492870;

    public static final int abc_screen_simple;
    public static final int abc_list_menu_item_checkbox;
    public static final int abc_list_menu_item_radio;
    public static final int abc_search_dropdown_item_icons_2line;
    public static final int abc_action_bar_title_item;
    public static final int abc_expanded_menu_layout;
    public static final int support_simple_spinner_dropdown_item;

    /**
     * A literal constant even though it follows a run of blank finals; declaration order has no
     * effect on its value.
     */
    public static final int abc_action_bar_up_container = 2131492865;

    static {
        // Runs once at class initialization and is the only place this class's blank finals get
        // their values. Order here is free, because no line reads another field. Removing a line
        // leaves that field unassigned, which the compiler rejects.
        abc_action_menu_item_layout = 2131492866;
        abc_cascading_menu_item_layout = 2131492875;
        abc_screen_toolbar = 2131492887;
        abc_action_menu_layout = 2131492867;
        abc_list_menu_item_layout = 2131492880;
        abc_tooltip = 2131492891;
        abc_popup_menu_header_item_layout = 2131492882;
        abc_action_mode_close_item_material = 2131492869;
        abc_screen_simple_overlay_action_mode = 2131492886;
        abc_dialog_title_material = 2131492876;
        abc_search_view = 2131492889;
        abc_popup_menu_item_layout = 2131492883;
        abc_list_menu_item_icon = 2131492879;
        abc_screen_simple = 2131492885;
        abc_list_menu_item_checkbox = 2131492878;
        abc_list_menu_item_radio = 2131492881;
        abc_search_dropdown_item_icons_2line = 2131492888;
        abc_action_bar_title_item = 2131492864;
        abc_expanded_menu_layout = 2131492877;
        support_simple_spinner_dropdown_item = 2131493198;
    }
}
