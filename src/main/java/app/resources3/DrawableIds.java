/*
 * Holds a flat table of int identifiers as public static final fields that other code reads by
 * name, with no methods, instance state or logic. Most fields are constant variables, whose values
 * the Java compiler copies into each class that reads them. Three are blank finals set in the
 * static block at the end, so a read of one of them goes through this class and first runs its
 * initializer. The values rise strictly in declaration order from 2131230726 to 2131231322, and no
 * two fields share a value, so each number names exactly one field here.
 */
package app.resources3;

/**
 * Final and holding only static fields, so its data is reached as DrawableIds.name and no instance
 * carries anything.
 */
public final class DrawableIds {
  /**
   * Values usually step by one but skip some numbers. For example, abc_btn_check_material is
   * 2131230729 and the next field is 2131230731, so no field holds 2131230730. Code must not
   * compute one identifier from another by adding an offset, nor assume a run of values has no
   * holes.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
  public static final int abc_action_bar_item_background_material = 2131230727;
  public static final int abc_btn_borderless_material = 2131230728;
  public static final int abc_btn_check_material = 2131230729;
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
  /**
   * Another skipped number: abc_ic_arrow_drop_right_black_24dp is 2131230748 and this is
   * 2131230750.
   */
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
  /**
   * The value 2131230769 is skipped between abc_item_background_holo_light and this field.
   */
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
   * Jumps by 26, from abc_vector_test at 2131230812 to 2131230838. A new entry keeps the ascending
   * order only if its value falls between those of its neighbours.
   */
  public static final int avd_hide_password = 2131230838;
  public static final int avd_show_password = 2131230839;
  public static final int blow_up = 2131230846;
  /**
   * camera_icon, camera_ripple and capture_close take the consecutive values 2131230924 to
   * 2131230926.
   */
  public static final int camera_icon = 2131230924;
  public static final int camera_ripple = 2131230925;
  public static final int capture_close = 2131230926;
  public static final int circle_badge = 2131230938;
  public static final int configure = 2131230958;
  public static final int control_ripple = 2131230959;
  public static final int design_bottom_navigation_item_background = 2131230987;
  public static final int design_fab_background = 2131230988;
  public static final int design_ic_visibility = 2131230989;
  public static final int design_ic_visibility_off = 2131230990;
  public static final int design_password_eye = 2131230991;
  public static final int design_snackbar_background = 2131230992;
  public static final int gallery_icon = 2131230995;
  /**
   * Declared without a value and set to 2131231004 in the static block, which still keeps
   * ascending order between gallery_icon (2131230995) and i_camera1 (2131231010). Because it is
   * not a constant expression, it cannot be used as a case label in a switch statement. A read
   * from another class is not copied in at compile time.
   */
  public static final int girocode;
  public static final int i_camera1 = 2131231010;
  public static final int i_camera2 = 2131231011;
  public static final int i_checkmark = 2131231012;
  public static final int i_hold_parallel_1 = 2131231013;
  public static final int i_hold_parallel_2 = 2131231014;
  public static final int i_rotate_off = 2131231015;
  public static final int i_rotate_on = 2131231016;
  public static final int i_zoomin_off = 2131231017;
  public static final int i_zoomin_on = 2131231018;
  public static final int i_zoomout_off = 2131231019;
  public static final int i_zoomout_on = 2131231020;
  public static final int ic_btn_auswahldialog = 2131231022;
  /**
   * The five ic_demo fields and ic_drawer_menu form the unbroken run 2131231035 to 2131231040.
   */
  public static final int ic_demo_bill = 2131231035;
  public static final int ic_demo_check_back = 2131231036;
  public static final int ic_demo_check_front = 2131231037;
  public static final int ic_demo_dl_front = 2131231038;
  public static final int ic_demo_passport = 2131231039;
  public static final int ic_drawer_menu = 2131231040;
  public static final int ic_photo_camera = 2131231101;
  /**
   * Its name breaks the alphabetical run of the neighbouring names, but its value, 2131231122,
   * still lies between 2131231101 above and 2131231207 below.
   */
  public static final int cyvaren_ripple = 2131231122;
  public static final int navigation_empty_icon = 2131231207;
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
  /**
   * Blank final assigned 2131231249 in the static block, between notify_panel_notification_icon_bg
   * (2131231220) and scale_down (2131231252).
   */
  public static final int rechnung;
  public static final int scale_down = 2131231252;
  public static final int scale_up = 2131231253;
  /**
   * Blank final assigned 2131231254, one above scale_up (2131231253) and two below section_header
   * (2131231256).
   */
  public static final int scan_ueberweisung;
  public static final int section_header = 2131231256;
  public static final int tooltip_frame_dark = 2131231288;
  public static final int tooltip_frame_light = 2131231289;
  public static final int torchoff = 2131231290;
  public static final int torchon = 2131231291;
  public static final int translucent_background = 2131231296;
  public static final int transparent_background = 2131231297;
  /**
   * Last field and largest value in the table, 2131231322.
   */
  public static final int widget_border = 2131231322;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // Runs once, when DrawableIds is first initialized. Each of the three blank finals declared
    // above must be assigned exactly once here. Dropping an assignment or adding a second one for
    // the same field fails compilation, so adding a field without an initializer requires a
    // matching line in this block.
    girocode = 2131231004;
    rechnung = 2131231249;
    scan_ueberweisung = 2131231254;
  }
}
