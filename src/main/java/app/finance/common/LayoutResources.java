package app.finance.common;

import de.sparda.banking.privat.R;

/**
 * Layouts of the personal-finance screens, as the app's R assigns them.
 */
public final class LayoutResources {

    public static final int accounts_row = R.layout.accounts_row;
    public static final int accounts_selector_row = R.layout.accounts_selector_row;
    public static final int accounts_selector_view = R.layout.accounts_selector_view;
    public static final int accounts_view = R.layout.accounts_view;
    public static final int add_cash_transaction_view = R.layout.add_cash_transaction_view;
    public static final int alert_row = R.layout.alert_row;
    public static final int alerts_setup_row = R.layout.alerts_setup_row;
    public static final int alerts_view = R.layout.alerts_view;
    public static final int analysis_vertical_legend_row = R.layout.analysis_vertical_legend_row;
    public static final int analysis_view = R.layout.analysis_view;
    public static final int calendar_alerts_view = R.layout.calendar_alerts_view;
    public static final int calendar_control = R.layout.calendar_control;
    public static final int calendar_notifications_view = R.layout.calendar_notifications_view;
    public static final int calendar_pattern_details_row = R.layout.calendar_pattern_details_row;
    public static final int cash_flow_chart_view = R.layout.cash_flow_chart_view;
    public static final int create_new_transaction_view = R.layout.create_new_transaction_view;
    public static final int custom_progress_dialog_belbenia = R.layout.custom_progress_dialog_belbenia;
    public static final int custom_tabs = R.layout.custom_tabs;
    public static final int custom_title = R.layout.custom_title;
    public static final int list_section_header = R.layout.list_section_header;
    public static final int list_section_header_hidden = R.layout.list_section_header_hidden;
    public static final int no_data_view = R.layout.no_data_view;
    public static final int number_picker_float_dialog = R.layout.number_picker_float_dialog;
    public static final int number_picker_integer_dialog = R.layout.number_picker_integer_dialog;
    public static final int spf_base_list_view = R.layout.spf_base_list_view;
    public static final int spf_base_view = R.layout.spf_base_view;
    public static final int standard_list_checkbox_row = R.layout.standard_list_checkbox_row;
    public static final int tabs_bg_default = R.layout.tabs_bg_default;
    public static final int tabs_bg_evangelische = R.layout.tabs_bg_evangelische;
    public static final int tabs_bg_psd = R.layout.tabs_bg_psd;
    public static final int tabs_bg_wustenrot = R.layout.tabs_bg_wustenrot;
    public static final int transaction_categories_row = R.layout.transaction_categories_row;
    public static final int transaction_details_row = R.layout.transaction_details_row;
    public static final int transaction_details_text_row = R.layout.transaction_details_text_row;
    public static final int transactions_row = R.layout.transactions_row;
    public static final int widget_dashboard_analysis_fragment = R.layout.widget_dashboard_analysis_fragment;
    public static final int widget_dashboard_analysis_view_child_fragment = R.layout.widget_dashboard_analysis_view_child_fragment;

    private LayoutResources() {
    }
}
