package app.finance.common;

import de.sparda.banking.privat.R;

/**
 * Dimensions of the personal-finance charts, as the app's R assigns them.
 */
public final class DimensionResources {

    public static final int analysis_legend_category_radius = R.dimen.analysis_legend_category_radius;
    public static final int analysis_legend_category_x_offset = R.dimen.analysis_legend_category_x_offset;
    public static final int analysis_legend_category_y_square_bottom_offset = R.dimen.analysis_legend_category_y_square_bottom_offset;
    public static final int analysis_legend_category_y_square_offset = R.dimen.analysis_legend_category_y_square_offset;
    public static final int analysis_legend_initial_offset = R.dimen.analysis_legend_initial_offset;
    public static final int analysis_legend_item_offset = R.dimen.analysis_legend_item_offset;
    public static final int analysis_legend_text_size = R.dimen.analysis_legend_text_size;
    public static final int analysis_legend_text_x_offset = R.dimen.analysis_legend_text_x_offset;
    public static final int analysis_legend_text_y_offset = R.dimen.analysis_legend_text_y_offset;
    public static final int calendar_alert_height = R.dimen.calendar_alert_height;
    public static final int calendar_alert_width = R.dimen.calendar_alert_width;
    public static final int calendar_dot_margins = R.dimen.calendar_dot_margins;
    public static final int calendar_dot_width_height = R.dimen.calendar_dot_width_height;
    public static final int calendar_message_height = R.dimen.calendar_message_height;
    public static final int calendar_message_width = R.dimen.calendar_message_width;
    public static final int calendar_notifications_margins = R.dimen.calendar_notifications_margins;
    public static final int cancel_touch_region_offset = R.dimen.cancel_touch_region_offset;
    public static final int cash_flow_axis_chart_text_x_position = R.dimen.cash_flow_axis_chart_text_x_position;
    public static final int cash_flow_axis_chart_x_position = R.dimen.cash_flow_axis_chart_x_position;
    public static final int cash_flow_axis_text_size = R.dimen.cash_flow_axis_text_size;

    private DimensionResources() {
    }
}
