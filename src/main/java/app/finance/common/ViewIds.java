package app.finance.common;

import de.sparda.banking.privat.R;

/**
 * View ids of the personal-finance screens, as the app's R assigns them.
 */
public final class ViewIds {

    public static final int account_amount_text_view = R.id.account_amount_text_view;
    public static final int account_number_text_view = R.id.account_number_text_view;
    public static final int account_type_text_view = R.id.account_type_text_view;
    public static final int account_update_date_text_view = R.id.account_update_date_text_view;
    public static final int accounts_menu_transactions = R.id.accounts_menu_transactions;
    public static final int accounts_selector_activated_toggle = R.id.accounts_selector_activated_toggle;
    public static final int accounts_selector_first_line = R.id.accounts_selector_first_line;
    public static final int accounts_selector_second_line = R.id.accounts_selector_second_line;
    public static final int accounts_total_amount = R.id.accounts_total_amount;
    public static final int accounts_total_title = R.id.accounts_total_title;
    public static final int add_cash_transaction_list = R.id.add_cash_transaction_list;
    public static final int alert_row_description = R.id.alert_row_description;
    public static final int alert_row_icon = R.id.alert_row_icon;
    public static final int alert_row_title = R.id.alert_row_title;
    public static final int alerts_setup_info_icon = R.id.alerts_setup_info_icon;
    public static final int alerts_setup_row_activated_toggle = R.id.alerts_setup_row_activated_toggle;
    public static final int alerts_setup_row_icon = R.id.alerts_setup_row_icon;
    public static final int alerts_setup_row_title = R.id.alerts_setup_row_title;
    public static final int alerts_setup_value_edit_text = R.id.alerts_setup_value_edit_text;
    public static final int analysis_breadcrumb_linear_layout = R.id.analysis_breadcrumb_linear_layout;
    public static final int analysis_legend_view = R.id.analysis_legend_view;
    public static final int analysis_legend_view_widget = R.id.analysis_legend_view_widget;
    public static final int analysis_menu_transactions = R.id.analysis_menu_transactions;
    public static final int analysis_piechart_view = R.id.analysis_piechart_view;
    public static final int analysis_piechart_view_widget = R.id.analysis_piechart_view_widget;
    public static final int analysis_selected_category_amount = R.id.analysis_selected_category_amount;
    public static final int analysis_selected_category_linear_layout = R.id.analysis_selected_category_linear_layout;
    public static final int analysis_selected_category_name = R.id.analysis_selected_category_name;
    public static final int back_button = R.id.back_button;
    public static final int back_button_image_arrow = R.id.back_button_image_arrow;
    public static final int badgeCountTextView = R.id.badgeCountTextView;
    public static final int breadcrumb_all_categories_text_view = R.id.breadcrumb_all_categories_text_view;
    public static final int breadcrumb_selected_category_text_view = R.id.breadcrumb_selected_category_text_view;
    public static final int breadcrumb_separator_image_view = R.id.breadcrumb_separator_image_view;
    public static final int calendar_alert_image_view = R.id.calendar_alert_image_view;
    public static final int calendar_alerts_text = R.id.calendar_alerts_text;
    public static final int calendar_alerts_title = R.id.calendar_alerts_title;
    public static final int cash_flow_axis_chart_view = R.id.cash_flow_axis_chart_view;
    public static final int cash_flow_bar_chart_view = R.id.cash_flow_bar_chart_view;
    public static final int cash_flow_linear_chart_view = R.id.cash_flow_linear_chart_view;
    public static final int category_color_view = R.id.category_color_view;
    public static final int category_name_text_view = R.id.category_name_text_view;
    public static final int create_new_transaction = R.id.create_new_transaction;
    public static final int create_new_transaction_decimal_part = R.id.create_new_transaction_decimal_part;
    public static final int create_new_transaction_entire_part = R.id.create_new_transaction_entire_part;
    public static final int create_new_transaction_money_unit = R.id.create_new_transaction_money_unit;
    public static final int create_new_transaction_point = R.id.create_new_transaction_point;
    public static final int create_new_transaction_validate_button = R.id.create_new_transaction_validate_button;
    public static final int custom_progress_dialog_message_belbenia = R.id.custom_progress_dialog_message_belbenia;
    public static final int custom_progress_dialog_progress_belbenia = R.id.custom_progress_dialog_progress_belbenia;
    public static final int days = R.id.days;
    public static final int hidden_edit_text = R.id.hidden_edit_text;
    public static final int img_legend = R.id.img_legend;
    public static final int in_out_linear_layout = R.id.in_out_linear_layout;
    public static final int income_indicator = R.id.income_indicator;
    public static final int last_item_line_view = R.id.last_item_line_view;
    public static final int legend_linear_layout = R.id.legend_linear_layout;
    public static final int menu_item_accounts = R.id.menu_item_accounts;
    public static final int menu_item_chart_type = R.id.menu_item_chart_type;
    public static final int menu_item_filter = R.id.menu_item_filter;
    public static final int menu_item_save_alert_rules = R.id.menu_item_save_alert_rules;
    public static final int menu_item_setup_notifications = R.id.menu_item_setup_notifications;
    public static final int month_text_view = R.id.month_text_view;
    public static final int next = R.id.next;
    public static final int no_data_layout = R.id.no_data_layout;
    public static final int no_data_view_message = R.id.no_data_view_message;
    public static final int number_picker_decimal_part = R.id.number_picker_decimal_part;
    public static final int number_picker_entire_part = R.id.number_picker_entire_part;
    public static final int page_control_linear_layout = R.id.page_control_linear_layout;
    public static final int pager = R.id.pager;
    public static final int pattern_details_editing_linear_layout = R.id.pattern_details_editing_linear_layout;
    public static final int pattern_details_row_content = R.id.pattern_details_row_content;
    public static final int pattern_details_row_title = R.id.pattern_details_row_title;
    public static final int pie_chart_box = R.id.pie_chart_box;
    public static final int previous = R.id.previous;
    public static final int root_layout = R.id.root_layout;
    public static final int rv_list = R.id.rv_list;
    public static final int sort_type_linear_layout = R.id.sort_type_linear_layout;
    public static final int spending_indicator = R.id.spending_indicator;
    public static final int spf_base_list = R.id.spf_base_list;
    public static final int spf_base_root_linear_layout = R.id.spf_base_root_linear_layout;
    public static final int standard_list_checkbox = R.id.standard_list_checkbox;
    public static final int standard_list_checkbox_row_title = R.id.standard_list_checkbox_row_title;
    public static final int tabHost = R.id.tabHost;
    public static final int tabsHorizontalScroll = R.id.tabsHorizontalScroll;
    public static final int tabsText = R.id.tabsText;
    public static final int transaction_amount_text_view = R.id.transaction_amount_text_view;
    public static final int transaction_date_text_view = R.id.transaction_date_text_view;
    public static final int transaction_details_editing_linear_layout = R.id.transaction_details_editing_linear_layout;
    public static final int transaction_details_row_content = R.id.transaction_details_row_content;
    public static final int transaction_details_row_title = R.id.transaction_details_row_title;
    public static final int transaction_details_text_view = R.id.transaction_details_text_view;
    public static final int transaction_ghost_view = R.id.transaction_ghost_view;
    public static final int transaction_merchant_text_view = R.id.transaction_merchant_text_view;
    public static final int transaction_type_text_view = R.id.transaction_type_text_view;
    public static final int tv_analysis_sub_title = R.id.tv_analysis_sub_title;
    public static final int tv_legend_title = R.id.tv_legend_title;
    public static final int vertical_legend_box = R.id.vertical_legend_box;
    public static final int viewflipper = R.id.viewflipper;
    public static final int widget_container = R.id.widget_container;

    private ViewIds() {
    }
}
