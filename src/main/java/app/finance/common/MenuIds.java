package app.finance.common;

import de.sparda.banking.privat.R;

/**
 * Menus of the personal-finance screens, as the app's R assigns them.
 */
public final class MenuIds {

    public static final int accounts_menu = R.menu.accounts_menu;
    public static final int add_cash_transaction_menu = R.menu.add_cash_transaction_menu;
    public static final int alerts_menu = R.menu.alerts_menu;
    public static final int alerts_rules_menu = R.menu.alerts_rules_menu;
    public static final int analysis_menu = R.menu.analysis_menu;
    public static final int cash_flow_chart_menu = R.menu.cash_flow_chart_menu;
    public static final int cash_transactions_menu = R.menu.cash_transactions_menu;

    private MenuIds() {
    }
}
