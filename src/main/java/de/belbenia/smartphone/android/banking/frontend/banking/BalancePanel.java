/*
 * Drives the balance strip of a screen, a key label and a value label inside the balance panel
 * view, all themed at construction. A panel serves a single account, or through createAggregate an
 * aggregate whose key text from NativeBridge also replaces any currency as the display unit.
 * showBalance and addBalance keep a running balance and colour negative values. showTransactions
 * shows a count and a sum, and refresh switches between the available and unavailable states.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.log.FormatUtils;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

public final class BalancePanel {
    private ScreenDelegate<?,?> activity;
    private View balancePanel;
    private TextView keyLabel;
    private TextView valueLabel;
    /**
     * Set by showAvailable and showUnavailable; refresh flips it.
     */
    private boolean balanceAvailable;
    /**
     * Holds the last value passed to showBalance; addBalance adds onto it, while showTransactions
     * leaves it untouched.
     */
    private BigDecimal balance;
    /**
     * Null for a single-account panel; otherwise it selects the aggregate strings and replaces the
     * currency passed to the display methods.
     */
    private String aggregateKey;
    private String currency;

    /**
     * The screen must already contain the pnl_balance view with both labels, because they are
     * looked up and styled here before the initial state is applied.
     */
    private BalancePanel(ScreenDelegate<?,?> activity, boolean showBalance, String key) {
        ActionBarTheme theme = ActionBarTheme.getCurrent();
        this.activity = activity;
        final View panel = activity.findViewById(R.id.pnl_balance);
        this.balancePanel = panel;

        panel.setBackgroundResource(theme.resolveResource(3003));

        final TextView keyLabel = (TextView) panel.findViewById(R.id.lbl_balance_key);
        this.keyLabel = keyLabel;
        final Activity hostActivity = activity.getActivity();
        keyLabel.setTextColor(ContextCompat.getColor(hostActivity, theme.getTextColor(2001)));

        final TextView valueLabel = (TextView) panel.findViewById(R.id.lbl_balance_value);
        this.valueLabel = valueLabel;

        theme.styleText(hostActivity, keyLabel, ActionBarTheme.TextSize.NORMAL);
        theme.styleText(hostActivity, valueLabel, ActionBarTheme.TextSize.NORMAL);

        this.aggregateKey = key;

        if (showBalance)
            showAvailable();
        else
            showUnavailable();
    }

    public static BalancePanel create(ScreenDelegate<?,?> activity, boolean showBalance) {
        return new BalancePanel(activity, showBalance, null);
    }

    private void showAvailable() {
        this.balanceAvailable = true;
        keyLabel.setText(aggregateKey == null ? R.string.transactions_balance_key : R.string.accounts_aggregate_balance_key);
    }

    private void showUnavailable() {
        this.balanceAvailable = false;
        final TextView keyLabel = this.keyLabel;
        keyLabel.setText(aggregateKey == null ? R.string.transactions_balance_not_available :
                R.string.accounts_aggregate_balance_not_available);
        final TextView valueLabel = this.valueLabel;
        // Clearing the value keeps an old amount from showing next to a not-available key.
        valueLabel.setText(null);
    }

    /**
     * Flips the state on each call, so two calls in a row return to the first state; a value
     * cleared by showUnavailable is not restored.
     */
    public void refresh() {
        if (balanceAvailable)
            showUnavailable();
        else
            showAvailable();
    }

    public static BalancePanel createAggregate(ScreenDelegate<?,?> activity) {
        return new BalancePanel(activity, true, NativeBridge.a(3606));
    }

    public boolean isBalanceAvailable() {
        return balanceAvailable;
    }

    public void showBalance(BigDecimal balance, String currency) {
        this.balance = balance;
        this.currency = currency;
        if (balance == null)
            this.valueLabel.setText(null);
        else {
            // For example, -0.01 takes the negative_balance colour, while 0 and positive values
            // take the theme's text colour.
            int colorId = balance.signum() < 0 ? R.color.negative_balance : ActionBarTheme.getCurrent().getTextColor(2001);

            keyLabel.setText(aggregateKey == null ? R.string.transactions_balance_key :
                    R.string.accounts_aggregate_balance_key);

            final TextView valueLabel = this.valueLabel;
            valueLabel.setTextColor(ContextCompat.getColor(valueLabel.getContext(), colorId));
            final TextView valueLabel1 = this.valueLabel;
            double doubleValue = balance.doubleValue();
            // Only the local parameter is replaced, so the currency field keeps the caller's value
            // for later addBalance calls.
            if (aggregateKey != null)
                currency = aggregateKey;
            valueLabel1.setText(FormatUtils.formatAmountWithUnit(doubleValue, currency));
        }
    }

    public void showTransactions(List<AccountTransaction> transactions, String currency) {
        if (transactions != null) {
            // The amounts are summed as double values and turned back into a BigDecimal only to
            // test the sign.
            double amount = 0;
            int count = transactions.size();
            Iterator<AccountTransaction> iterator = transactions.iterator();
            while (iterator.hasNext()) {
                AccountTransaction transaction = iterator.next();

                amount += transaction.getBetrag().doubleValue();
            }

            final TextView keyLabel = this.keyLabel;
            keyLabel.setText(count + NativeBridge.a(3607) + activity.getString(R.string.results_found));
            BigDecimal balance = new BigDecimal(amount);

            int colorId = balance.signum() < 0 ? R.color.negative_balance : ActionBarTheme.getCurrent().getTextColor(2001);

            final TextView valueLabel = this.valueLabel;
            valueLabel.setTextColor(ContextCompat.getColor(valueLabel.getContext(), colorId));
            final TextView valueLabel1 = this.valueLabel;
            double doubleValue = balance.doubleValue();
            if (aggregateKey != null)
                currency = aggregateKey;
            valueLabel1.setText(FormatUtils.formatAmountWithUnit(doubleValue, currency));
        } else {
            this.keyLabel.setText(NativeBridge.a(3608));
            final TextView valueLabel2 = this.valueLabel;
            double d = 0;
            if (aggregateKey != null)
                currency = aggregateKey;
            valueLabel2.setText(FormatUtils.formatAmountWithUnit(d, currency));
        }
    }

    public void addBalance(BigDecimal amount) {
        BigDecimal balance = this.balance;

        // Without an earlier balance the amount becomes the balance; otherwise it is added. For
        // example, showBalance(100) followed by addBalance(-30) shows 70 in the currency stored by
        // the last showBalance.
        if (balance == null) {
            showBalance(amount, currency);
        } else
            showBalance(balance.add(amount), currency);
    }

    public void setPanelVisible(boolean visible) {
        if (visible)
            balancePanel.setVisibility(View.VISIBLE);
        else
            balancePanel.setVisibility(View.GONE);
    }
}
