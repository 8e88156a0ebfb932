package app.finance.common;

import de.sparda.banking.privat.R;

/**
 * Colours of the personal-finance screens, as the app's R assigns them.
 */
public final class ColorResources {

    public static final int calendar_day_disabled_text_selector = R.color.calendar_day_disabled_text_selector;
    public static final int calendar_day_text_selector = R.color.calendar_day_text_selector;
    public static final int calendar_prev_next_month_day_text_selector = R.color.calendar_prev_next_month_day_text_selector;
    public static final int calendar_today_day_text_selector = R.color.calendar_today_day_text_selector;
    public static final int cash_flow_negative_amount_color = R.color.cash_flow_negative_amount_color;
    public static final int cash_flow_positive_amount_color = R.color.cash_flow_positive_amount_color;
    public static final int money_negative_amount_color = R.color.money_negative_amount_color;
    public static final int money_positive_amount_color = R.color.money_positive_amount_color;
    public static final int new_transaction_disabled_amount = R.color.new_transaction_disabled_amount;
    public static final int new_transaction_enabled_amount = R.color.new_transaction_enabled_amount;
    public static final int white = R.color.white;

    private ColorResources() {
    }
}
