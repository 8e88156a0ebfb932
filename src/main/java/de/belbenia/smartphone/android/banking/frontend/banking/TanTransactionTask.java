/*
 * Drives TAN entry for one transfer through the TanDialogHandler base class. The constructor sets
 * the base class up with the session's selected auth mode for the fragment's activity, the
 * TAN_INPUT request code, a default success message and the lock router. createParams starts from
 * the base parameters and adds a two-row summary of initiator IBAN and amount. It sets the enabled
 * flag only when the fragment's model is a SEPA payment. A failed request pops the fragment's
 * options menu back to its root.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;

import app.banking.order.OrderReservation;
import app.banking.request.StandingOrderIdRequest;
import app.dialog.messages.RequestCode;
import app.http.caller.Request;
import app.log.FormatUtils;
import app.main.BankingApplication;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDialogHandler;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanInputParams;
import de.belbenia.smartphone.android.banking.model.Transfer;
import de.sparda.banking.privat.R;

public final class TanTransactionTask extends TanDialogHandler<StandingOrderIdRequest, OrderReservation, Void> {
	private TransactionFragment.TransactionViewController transactionFragment;
	private Transfer transferData;

	public TanTransactionTask(TransactionFragment.TransactionViewController fragment, Transfer transfer) {
		super(fragment, true, SessionManager.getInstance().bankState().getSelectedAuthMode(fragment.getActivity()),
				RequestCode.TAN_INPUT, fragment.getActivity().getString(R.string.success_message_execute_transaction_default),
				BankingApplication.getLockRouter(), null);
		transactionFragment = fragment;
		transferData = transfer;
	}

	@Override
	public void onFinished(Request<StandingOrderIdRequest, Void> request, boolean success) {
		// The base handler finishes first. Only after that does a failure reset navigation to the
		// root.
		super.onFinished(request, success);
		if (!success)
			transactionFragment.getOptionsMenuHandler().popToRoot();
	}

	@Override
	public TanInputParams createParams(OrderReservation response, String errorMessage) {
		boolean export = this.transactionFragment.getModel().isSepaPayment();
		Context context = this.transactionFragment.getActivity();
		// keys and values are parallel arrays. Index 0 pairs the initiator IBAN label with
		// getAuftraggeber(false).getIban(). Index 1 pairs the amount label with getBetrag(),
		// converted to double and formatted by FormatUtils.
		String[] keys = new String[] { context.getString(R.string.transaction_summary_key_initiator_iban),
				context.getString(R.string.transaction_summary_key_amount) };
		String[] values = new String[] { this.transferData.getAuftraggeber(false).getIban(),
				FormatUtils.formatAmount(this.transferData.getBetrag()
						.doubleValue()) };
		TanInputParams result = super.createParams(response, errorMessage);
		// export is true only for SEPA payments, so other transfers get params with enabled set to
		// false.
		result.setEnabled(export);
		result.setMessages(context.getString(R.string.transaction_sepa),
				keys, values, false);
		return result;
	}
}
