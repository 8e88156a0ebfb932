/*
 * Handles the result of converting a recipient's account number and bank code into IBAN and BIC.
 * On success it keeps both values and shows an info dialog quoting the old and the new data, with
 * this object as the button listener. Confirming the dialog writes IBAN and BIC into the transfer
 * form, and cancelling leaves the form unchanged. A failed conversion only shows an error dialog.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.DialogInterface;

import app.http.caller.Request;
import app.dialog.task.AbstractTaskHandler;
import app.dialog.task.BankingTask;
import app.main.BankingApplication;
import app.banking.request.BankAccountRef;
import app.banking.order.BankAccountInfo;

import de.sparda.banking.privat.R;

public class TransactionConversionCallback extends BankingTask<BankAccountRef, BankAccountInfo, Void> implements DialogInterface.OnClickListener {

	private final TransactionFragment.TransactionViewController fragment;
	// durch onSuccess gefuellt.
	private String iban;
	private String bic;

	public TransactionConversionCallback(final TransactionFragment.TransactionViewController fragment) {
		super(fragment, true, true, BankingApplication.getLockRouter());
		this.fragment = fragment;
	}

	@Override
	public void onSuccessHook(Request<BankAccountRef,Void> inRequest, BankAccountInfo result) {
		this.iban = result.getIban();
		this.bic = result.getBic();
		// The positive button is labelled done and the negative one cancel; both clicks reach
		// onClick below.
		this.fragment.showDialog(
				this.fragment.getActivity().getString(R.string.dialog_title_info),
				this.fragment.getActivity().getString(
						R.string.transaction_conversion_success_msg,
						inRequest.getPayload().getKontonummer(),
						inRequest.getPayload().getBankleitzahl(),
						this.iban,
						this.bic),
				this.fragment.getActivity().getString(R.string.button_details_done), null,
				this.fragment.getActivity().getString(R.string.button_cancel), this);
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		if(which == DialogInterface.BUTTON_POSITIVE) {
			// Uses the values stored in onSuccessHook, which ran before the dialog that raises
			// this click was shown.
			this.fragment.applyRecipientBankData(iban, bic);
		}
	}
	
	@Override
	public void onFailureHook(Request<BankAccountRef,Void> inRequest, BankAccountInfo result) {
		this.fragment.showErrorDialog(this.fragment.getActivity().getString(R.string.transaction_conversion_fail_msg), (DialogInterface.OnClickListener) null);
	}
}
