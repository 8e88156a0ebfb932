/*
 * List adapter that renders each AccountTransaction into a six-value cell: booking date,
 * counterparty name, description, valuta date, amount formatted in the adapter's currency, and
 * category. It reuses recycled rows where possible and styles the footer special row with the
 * current ActionBarTheme. Pending transactions get the pending color, and unseen ones show a
 * marker panel when highlighting is enabled.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.model.AccountTransaction;
import de.sparda.banking.privat.R;

import app.bank.setup.AmountFormatter;
import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import ui.actionbar.ActionBarTheme;
import app.ui.adapter2.SpecialRowAdapter;

import java.util.ArrayList;

public final class TransactionsAdapter
        extends SpecialRowAdapter<AccountTransaction> {

    private Context baseContext;
    private String currency;
    private boolean highlightPending;

    public TransactionsAdapter(Activity activity, String currency, boolean highlightPending) {
        // Starts with an empty list; rows arrive later through add, for example from
        // TransactionsPagingState. SpecialRowAdapter interprets the numeric and flag arguments.
        super(activity, 0, 76, true, true, new ArrayList<AccountTransaction>());
        this.baseContext = activity.getBaseContext();
        this.currency = currency;
        this.highlightPending = highlightPending;
    }

    @Override
    public View getNormalView(int position, View convertView, ViewGroup parent) {
        // A null result means no reusable row; a new cell is then inflated, with tvs passed in to
        // receive its six views.
        View result = asNormalRow(convertView);
        TextView[] tvs = null;
        if (result != null) {
            tvs = KeyValueCells.findSixValueViews(result);
        } else {
            tvs = new TextView[6];
            result = KeyValueCells.inflateSixValuesCell(baseContext, parent, false, tvs);
        }

        AccountTransaction ub = getItem(position);
        // A new TransactionItem is derived on every bind, so the purpose-text parsing runs again
        // for this row.
        TransactionItem item = TransactionItem.fromTransaction(ub);

        tvs[0].setText(FormatUtils.formatLocalDate(item.getBookingDate()));
        tvs[1].setText(item.getCounterpartyName());

        // Optional description taken from the purpose text
        if (item.getExtraInfo() != null) {
            tvs[2].setText(item.getExtraInfo());
        } else {
            // Clearing explicitly matters because a recycled row still holds the previous
            // transaction's text.
            tvs[2].setText(null);
        }

        tvs[3].setText(FormatUtils.formatLocalDate(item.getValutaDate()));

        AmountFormatter
                .setAmountTextWithFormat(baseContext, tvs[4], item.getAmount(), currency);

        tvs[5].setText(item.getCategory());

        View v = result.findViewById(R.id.pnl_new);
        // The marker is hidden with INVISIBLE rather than GONE, so it keeps its space and the
        // layout does not shift between rows.
        if (highlightPending && item.isUnseen()) {
            v.setVisibility(View.VISIBLE);
            v.setBackgroundResource(
                    ActionBarTheme.getCurrent().resolveResource(4000));
        } else {
            v.setVisibility(View.INVISIBLE);
        }

        // The else branch resets colors because recycled rows keep the colors of the transaction
        // they showed before.
        if (item.isPending()) {
            tvs[3].setTextColor(ContextCompat.getColor(baseContext, R.color.pending_color));
            tvs[0].setTextColor(ContextCompat.getColor(baseContext, R.color.pending_color));
            tvs[5].setTextColor(ContextCompat.getColor(baseContext, R.color.pending_color));
            tvs[2].setTextColor(ContextCompat.getColor(baseContext, R.color.pending_color));
            tvs[4].setTextColor(ContextCompat.getColor(baseContext, R.color.pending_color));
            tvs[1].setTextColor(ContextCompat.getColor(baseContext, R.color.pending_color));
        } else {
            tvs[3].setTextColor(ContextCompat.getColor(baseContext, R.color.black));
            tvs[0].setTextColor(ContextCompat.getColor(baseContext, R.color.black));
            tvs[5].setTextColor(ContextCompat.getColor(baseContext, R.color.black));
            tvs[2].setTextColor(ContextCompat.getColor(baseContext, R.color.black));
            tvs[1].setTextColor(ContextCompat.getColor(baseContext, R.color.black));
        }

        ActionBarTheme.getCurrent().onStyleView(getContext(), result, true, true, true);

        return result;
    }

    @Override
    public void onSpecialRowCreated(TextView footerLabel) {
        ActionBarTheme.getCurrent()
                .styleText(baseContext, footerLabel, ActionBarTheme.TextSize.NORMAL);
    }

    /**
     * Every position reports as enabled, so each row can receive clicks.
     */
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
}
