/*
 * List adapter for contracts grouped by account group. Each row shows the contract's label, its
 * IBAN or number, and an amount with its date when permission allows. Rows reuse a six-label
 * double key-value cell. A section header hides its title when the title is null or equals a fixed
 * NativeBridge text. Selection follows the editable flag, and fillRow is an empty hook called last
 * for each row.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.bank.setup.AmountFormatter;
import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.log.StringUtils;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import de.belbenia.smartphone.android.banking.frontend.common.AccountsAdapter;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.model.Permission;
import de.sparda.banking.privat.R;

import java.math.BigDecimal;

public class ContractAdapter extends AccountsAdapter {
    private boolean editable;

    /**
     * Rows are editable by default.
     */
    public ContractAdapter(Context context, AccountGroup[] groups) {
        this(context, groups, true);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view;
        ActionBarTheme theme = ActionBarTheme.getCurrent();
        Context context = getContext();
        TextView[] iconLabels;

        // Only a freshly inflated cell gets its tiny text styles and the start-ellipsized number
        // label; a recycled cell already carries them.
        if (convertView == null) {
            iconLabels = new TextView[6];
            view = KeyValueCells.inflateDoubleKeyValueCell(context, parent, false, false, true, iconLabels);

            theme.styleText(context, iconLabels[0], ActionBarTheme.TextSize.TINY);
            iconLabels[0].setEllipsize(TextUtils.TruncateAt.START);
            theme.styleText(context, iconLabels[2], ActionBarTheme.TextSize.TINY);
        } else {
            view = convertView;
            iconLabels = KeyValueCells.findDoubleKeyValueViews(view);
        }

        BankContract account = (BankContract) getItem(position);
        iconLabels[1].setText(account.getBezeichnung());

        // Prefer the formatted IBAN, fall back to the account number
        CharSequence number = StringUtils.isNotEmpty(account.getIban()) ? AmountFormatter.styleAccountPrefix(account.getIban()) : account.getNummer();
        iconLabels[0].setText(number);

        BigDecimal amount = null;
        // Without the balance display permission, amount stays null and both the amount label and
        // the date label are cleared below.
        if (account.hasPermission(Permission.SALDENVERFBETRAGANZEIGEN)) {
            // Contracts of Sparte 6 show the depot value, and all others show the capital balance.
            amount = account.getSparte() == 6 ? account.getDepotwert() :
                    account.getKapitalsaldo();
        }

        int textColor = theme.getDefaultTextColor();
        if (amount != null) {
            // The date stays empty when the contract has no balance date, even though an amount is
            // shown.
            iconLabels[2].setText(account.getSaldoDatum() != null ? FormatUtils.formatLocalMinute(account.getSaldoDatum()) : null);

            // A negative amount uses the negative_balance colour; any other amount uses the
            // theme's default text colour.
            int colorId = amount.signum() < 0 ? R.color.negative_balance : textColor;

            TextView amountLabel = iconLabels[3];

            amountLabel.setTextColor(ContextCompat.getColor(getContext(), colorId));
            amountLabel.setText(FormatUtils.formatAmountWithUnit(amount.doubleValue(), account.getWaehrung()));
        } else {
            iconLabels[3].setText(null);
            iconLabels[2].setText(null);
        }

        theme.onStyleView(context, view, true, true, true);
        fillRow(view, iconLabels, position);
        return view;
    }

    public ContractAdapter(Context context, AccountGroup[] groups, boolean editable) {
        super(context, groups);
        setEditable(editable);
    }

    /**
     * Rows can be picked only while the adapter is editable.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public boolean isRowSelectable(int position) {
        return editable;
    }

    @Override
    public View getSectionHeaderView(AccountGroup group, int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // A recycled header view is reused as is; only its visibility and text change.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.simple_group_section_header, parent, false);
        TextView label = (TextView) view.findViewById(R.id.lbl_section_header);

        String text = getSectionTitle(group, position);
        // The label is hidden rather than emptied, so a header without a title takes no space for
        // it.
        if (text == null || NativeBridge.a(3506).equals(text)) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setText(text);
        }

        return view;
    }

    /**
     * Does nothing here; a subclass can override it to add to each row after the row is filled and
     * styled.
     */
    public void fillRow(View view, TextView[] labels, int position) {
    }
}
