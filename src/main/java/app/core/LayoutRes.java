/*
 * Mirrors the app's layout resource ids under the same names: each constant holds the int of the
 * matching R.layout field, so other code can reach a layout id through this class. The class
 * declares only constants, and every value comes straight from R.
 */
package app.core;

import de.sparda.banking.privat.R;

/**
 * Layout resources, as the app's R assigns them.
 */
public final class LayoutRes {

    /**
     * Each value equals the id that the resource build assigned; if a layout is renamed or removed
     * in the resources, its line here fails to compile.
     */
    public static final int actionbar_indeterminate_progress = R.layout.actionbar_indeterminate_progress;

    public static final int dashboard = R.layout.dashboard;

    public static final int default_list = R.layout.default_list;

    public static final int default_list_with_refresh = R.layout.default_list_with_refresh;

    public static final int embeddable_line = R.layout.embeddable_line;

    public static final int empty_adapter_view = R.layout.empty_adapter_view;

    public static final int icon_widget_toolbar = R.layout.icon_widget_toolbar;

    public static final int list_adapter_section_header_plain = R.layout.list_adapter_section_header_plain;

    public static final int list_adapter_section_header_style = R.layout.list_adapter_section_header_style;

    public static final int text_widget_toolbar = R.layout.text_widget_toolbar;

    /**
     * The vr_ constants name cell layouts that differ only in their suffixes, so the constant used
     * must match the layout file name exactly.
     */
    public static final int vr_double_key_value_cell = R.layout.vr_double_key_value_cell;

    public static final int vr_double_key_value_cell_left = R.layout.vr_double_key_value_cell_left;

    public static final int vr_double_key_value_cell_left_value = R.layout.vr_double_key_value_cell_left_value;

    public static final int vr_double_key_value_two_images_cell = R.layout.vr_double_key_value_two_images_cell;

    public static final int vr_key_value_cell = R.layout.vr_key_value_cell;

    public static final int vr_key_value_cell_plus = R.layout.vr_key_value_cell_plus;

    public static final int vr_key_value_two_images_cell = R.layout.vr_key_value_two_images_cell;

    public static final int vr_six_values_cell = R.layout.vr_six_values_cell;

    public static final int vr_six_values_three_images_cell = R.layout.vr_six_values_three_images_cell;

    public static final int vr_small_key_value_cell = R.layout.vr_small_key_value_cell;

    public static final int vr_small_key_value_two_images_cell = R.layout.vr_small_key_value_two_images_cell;

    public static final int widgetview = R.layout.widgetview;

}
