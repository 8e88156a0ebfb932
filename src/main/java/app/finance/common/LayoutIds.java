package app.finance.common;

import de.sparda.banking.privat.R;

/**
 * Raw resources with the sample data of the finance screens, as the app's R assigns them.
 */
public final class LayoutIds {

    public static final int accounts = R.raw.accounts;

    public static final int transactions = R.raw.transactions;

    public static final int categories = R.raw.categories;

    public static final int budgets = R.raw.budgets;

    public static final int alerts = R.raw.alerts;

    public static final int alerts_setup = R.raw.alerts_setup;

    public static final int analysis = R.raw.analysis;

    public static final int calendar_monthly = R.raw.calendar_monthly;

    public static final int calendar_heatmap = R.raw.calendar_heatmap;

    public static final int calendar_patterns = R.raw.calendar_patterns;

    public static final int cash_flow = R.raw.cash_flow;

}
