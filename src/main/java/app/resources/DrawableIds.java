/*
 * Holds named int constants that other code reads by field name. They come in two forms that are
 * mixed together. Fields with a literal initializer are compile-time constants, so the compiler
 * copies each value into every class that reads it. Blank finals get their values only when the
 * static block runs, so every read goes through this class and first triggers its one-time
 * initialization. No methods, instances or mutable state exist, and every value is fixed once
 * initialization completes.
 */
package app.resources;

/**
 * Final, with only static fields, so it serves purely as a holder of names for values and is never
 * extended.
 */
public final class DrawableIds {
    /**
     * Blank final: the static block further down assigns it 2131230728. It is not a constant
     * expression, so it cannot appear as a switch case label or annotation argument.
     */
    public static final int abc_btn_borderless_material;

    public static final int abc_btn_check_material;

    public static final int abc_btn_check_material_anim;

    public static final int abc_btn_colored_material;

    public static final int abc_btn_default_mtrl_shape;

    public static final int abc_btn_radio_material;

    public static final int abc_btn_radio_material_anim;

    public static final int abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha;

    public static final int abc_dialog_material_background;

    /**
     * From here the fields carry literal initializers and are constant variables. A caller reading
     * abc_ic_arrow_drop_right_black_24dp gets 2131230748 compiled into its own class and never
     * initializes DrawableIds. Changing one of these numbers therefore requires recompiling every
     * reader, or old readers keep the old value.
     */
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230748;

    public static final int abc_ic_go_search_api_material = 2131230752;

    public static final int abc_ic_menu_overflow_material = 2131230755;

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

    public static final int abc_list_divider_material = 2131230769;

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

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

    public static final int abc_vector_test = 2131230812;

    public static final int btn_checkbox_checked_mtrl = 2131230850;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230851;

    public static final int btn_checkbox_unchecked_mtrl = 2131230852;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230853;

    public static final int btn_radio_off_mtrl = 2131230855;

    public static final int btn_radio_off_to_on_mtrl_animation = 2131230856;

    public static final int btn_radio_on_mtrl = 2131230857;

    public static final int btn_radio_on_to_off_mtrl_animation = 2131230858;

    /**
     * Same constant form as the fields above. No code in this class checks that values differ
     * between names, so any new entry must be given a number not already used if callers tell
     * entries apart by value.
     */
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

    public static final int tooltip_frame_dark = 2131231288;

    public static final int tooltip_frame_light = 2131231289;

    /**
     * Another blank final placed among the constants; its assignment is the first line of the
     * static block.
     */
    public static final int abc_ab_share_pack_mtrl_alpha;
    /**
     * These six are literal-initialized again, so they behave like the earlier constants even
     * though they sit right before the static block.
     */
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230732;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230737;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230738;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230739;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230740;

    static {
        // Runs once, when DrawableIds is first initialized, and must assign every blank final
        // exactly once. Dropping a line or assigning a field twice is a compile error. Assigning
        // by simple name to fields declared further down is legal, because Java's
        // forward-reference rule does not apply to the left side of an assignment.
        abc_ab_share_pack_mtrl_alpha = 2131230726;
        abc_btn_borderless_material = 2131230728;
        abc_btn_check_material = 2131230729;
        abc_btn_check_material_anim = 2131230730;
        abc_btn_colored_material = 2131230733;
        abc_btn_default_mtrl_shape = 2131230734;
        abc_btn_radio_material = 2131230735;
        abc_btn_radio_material_anim = 2131230736;
        abc_cab_background_internal_bg = 2131230741;
        abc_cab_background_top_material = 2131230742;
        abc_cab_background_top_mtrl_alpha = 2131230743;
        abc_dialog_material_background = 2131230745;
        // Worked case: abc_edit_text_material is declared after this block with no initializer. A
        // caller that reads it first causes this block to run and then sees 2131230746. Editing
        // this number changes what callers read without recompiling them.
        abc_edit_text_material = 2131230746;
        abc_ic_ab_back_material = 2131230747;
        abc_list_divider_mtrl_alpha = 2131230770;
        abc_popup_background_mtrl_mult = 2131230782;
        abc_spinner_textfield_background_material = 2131230795;
        abc_switch_track_mtrl_alpha = 2131230797;
        abc_tab_indicator_material = 2131230798;
        abc_text_cursor_material = 2131230800;
        abc_textfield_search_material = 2131230811;
        // Assignment order within the block carries no meaning, since no line reads another field.
        // Other threads only see the values after the whole block has finished.
        abc_ic_menu_selectall_mtrl_alpha = 2131230757;
        abc_text_select_handle_left_mtrl_dark = 2131230801;
        abc_text_select_handle_middle_mtrl_light = 2131230804;
        abc_switch_thumb_material = 2131230796;
        abc_ic_menu_share_mtrl_alpha = 2131230758;
        abc_textfield_search_default_mtrl_alpha = 2131230810;
        abc_text_select_handle_right_mtrl_dark = 2131230805;
        abc_ratingbar_material = 2131230784;
        abc_textfield_search_activated_mtrl_alpha = 2131230809;
        abc_seekbar_tick_mark_material = 2131230792;
        abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
        abc_textfield_activated_mtrl_alpha = 2131230807;
        abc_spinner_mtrl_am_alpha = 2131230794;
        abc_menu_hardkey_panel_mtrl_mult = 2131230781;
        abc_text_select_handle_middle_mtrl_dark = 2131230803;
        abc_ic_commit_search_api_mtrl_alpha = 2131230751;
        abc_seekbar_track_material = 2131230793;
        abc_text_select_handle_left_mtrl_light = 2131230802;
        abc_ic_menu_cut_mtrl_alpha = 2131230754;
        abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
        abc_text_select_handle_right_mtrl_light = 2131230806;
        abc_seekbar_thumb_material = 2131230791;
        abc_textfield_default_mtrl_alpha = 2131230808;
        abc_ratingbar_indicator_material = 2131230783;
        abc_ratingbar_small_material = 2131230785;
    }

    /**
     * Literal-initialized, so these two are compile-time constants even though they come after the
     * static block. Constant variables are set before any initializer code runs, so their position
     * has no effect on their values.
     */
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_control_background_material = 2131230744;

    /**
     * Apart from abc_ic_clear_material, every field from here to the closing brace is a blank
     * final assigned in the static block above. These fields are read through the class at run
     * time rather than inlined into callers.
     */
    public static final int abc_edit_text_material;

    public static final int abc_ic_ab_back_material;

    /**
     * The only literal-initialized field in this trailing run. It must not also be assigned in the
     * static block, because a final with an initializer cannot be assigned again.
     */
    public static final int abc_ic_clear_material = 2131230750;

    public static final int abc_list_divider_mtrl_alpha;

    public static final int abc_popup_background_mtrl_mult;

    public static final int abc_spinner_textfield_background_material;

    public static final int abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material;

    public static final int abc_text_cursor_material;

    public static final int abc_textfield_search_material;

    /**
     * These follow the same order as their assignments in the static block, from
     * abc_ic_menu_selectall_mtrl_alpha through abc_ratingbar_small_material, so the two lists can
     * be compared line by line; Java ignores this order.
     */
    public static final int abc_ic_menu_selectall_mtrl_alpha;
    public static final int abc_text_select_handle_left_mtrl_dark;
    public static final int abc_text_select_handle_middle_mtrl_light;
    public static final int abc_switch_thumb_material;
    public static final int abc_ic_menu_share_mtrl_alpha;
    public static final int abc_textfield_search_default_mtrl_alpha;
    public static final int abc_text_select_handle_right_mtrl_dark;
    public static final int abc_ratingbar_material;
    public static final int abc_textfield_search_activated_mtrl_alpha;
    public static final int abc_seekbar_tick_mark_material;
    public static final int abc_ic_menu_copy_mtrl_am_alpha;
    public static final int abc_textfield_activated_mtrl_alpha;
    public static final int abc_spinner_mtrl_am_alpha;
    public static final int abc_menu_hardkey_panel_mtrl_mult;
    public static final int abc_text_select_handle_middle_mtrl_dark;
    public static final int abc_ic_commit_search_api_mtrl_alpha;
    public static final int abc_seekbar_track_material;
    public static final int abc_text_select_handle_left_mtrl_light;
    public static final int abc_ic_menu_cut_mtrl_alpha;
    public static final int abc_ic_menu_paste_mtrl_am_alpha;
    public static final int abc_text_select_handle_right_mtrl_light;
    public static final int abc_seekbar_thumb_material;
    public static final int abc_textfield_default_mtrl_alpha;
    public static final int abc_ratingbar_indicator_material;
    /**
     * The last blank final, matching the last line of the static block. It holds 2131230785 once
     * initialization finishes.
     */
    public static final int abc_ratingbar_small_material;
}
