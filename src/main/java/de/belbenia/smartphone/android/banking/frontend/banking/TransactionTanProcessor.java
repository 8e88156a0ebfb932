/*
 * Drives the TAN dialog for executing a transfer. The constructor hands the base handler the
 * fragment, the auth mode, the TAN-input request code, a default success message and the lock
 * router. createParams builds the summary that the user confirms, taking recipient and amount from
 * the given order and the SEPA flag from the fragment's model. When the request finishes without
 * success, the base handling runs first and the form is then sent back to its root step.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;

import app.http.caller.Request;
import app.dialog.messages.RequestCode;
import app.log.FormatUtils;
import app.main.BankingApplication;
import app.banking.request.TanOrderRequest;
import app.banking.order.OrderReservation;

import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDialogHandler;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.BankAccount;
import de.belbenia.smartphone.android.banking.model.SepaOrder;
import de.sparda.banking.privat.R;

public class TransactionTanProcessor extends TanDialogHandler<TanOrderRequest, OrderReservation, Void> {

	private final TransactionFragment.TransactionViewController fragment;
        
        /**
         * Supplies the recipient and amount for the summary; the SEPA choice itself comes from the
         * fragment's model, not from this order.
         */
        private final SepaOrder transfer;

	public TransactionTanProcessor(final TransactionFragment.TransactionViewController fragment, final AuthMode authMode, final SepaOrder transfer) {
		super(
				fragment,
				true,
				authMode,
				RequestCode.TAN_INPUT,
				fragment.getActivity().getString(R.string.success_message_execute_transaction_default),
                                BankingApplication.getLockRouter(),
                                null);
		this.fragment = fragment;
                this.transfer = transfer;
	}


	@Override
	public void onFinished(Request<TanOrderRequest,Void> inRequest, boolean success) {
		// The base handling runs first, before any navigation.
		super.onFinished(inRequest, success);
                // A failed request returns the form to its edit step so the next attempt starts fresh.
                if(!success) fragment.getOptionsMenuHandler().popToRoot();
	}
	
	public TransactionFragment.TransactionViewController getFragment() {
		return this.fragment;
	}
	
	@Override
	public TanInputParams createParams(OrderReservation params, String message) {
		// For SEPA the rows are IBAN, BIC and amount, otherwise account number, bank code and
		// amount; for example, a SEPA transfer of 12.5 shows the recipient's IBAN, BIC and the
		// formatted 12.5.
		final boolean sepa = this.fragment.getModel().isSepaPayment();
		final Context context = this.fragment.getActivity();
		final String[] keys = new String[] {
				context.getString(sepa ? R.string.transaction_summary_key_recipient_iban : R.string.transaction_summary_key_recipient_account),
				context.getString(sepa ? R.string.transaction_summary_key_recipient_bic : R.string.transaction_summary_key_recipient_bankcode),
				context.getString(R.string.transaction_summary_key_amount) };
		final BankAccount recipient = this.transfer.getEmpfaenger();
		final String[] values = new String[] {
				sepa ? recipient.getIban() : recipient.getKontonummer(),
				sepa ? recipient.getBic() : recipient.getBankleitzahl(),
				FormatUtils.formatAmount(this.transfer.getBetrag().doubleValue()) };
		TanInputParams result = super.createParams(params, message);
		// The returned params are enabled only for SEPA payments.
		result.setEnabled(sepa);
		// The title is the SEPA or the normal transfer text, followed by the three key/value
		// pairs.
		result.setMessages(
				context.getString(sepa ? R.string.transaction_sepa : R.string.transaction_normal),
				keys, values, false);
		return result;
	}
}
