/*
 * Fills the rows of a contract list for choosing a recipient, giving the row whose contract is the
 * controller's reference account the selection color.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.banking.model.BankContract;
import de.sparda.banking.privat.R;

public final class SelectableRecipientAdapter extends ContractAdapter {

    private final TransactionRecipientDetailPrivateTransactionActivity.PrivateAccountController controller;

    public SelectableRecipientAdapter(TransactionRecipientDetailPrivateTransactionActivity.PrivateAccountController controller, Context context, AccountGroup[] accountGroups) {
        super(context, accountGroups);
        this.controller = controller;
    }

    @Override
    public void fillRow(View convertView, TextView[] texts, int position) {
        BankContract carrier = (BankContract) this.getItem(position);

        // Identity comparison: only the very same object as the reference account is highlighted.
        // The else branch clears the background because the passed row view can still carry the
        // highlight from an earlier position.
        if (carrier == this.controller.getReferenceAccount()) {
            convertView.setBackgroundResource(R.color.selection_color);
        } else {
           convertView.setBackgroundDrawable(null);
        }
        for (TextView te : texts) {
            if (te != null) {
                // Setting false before true forces a real change of the selected state on each
                // non-null text view, even when it was already selected.
                te.setSelected(false);
                te.setSelected(true);
            }
        }
    }
}
