/*
 * Runs a PIN logon before a standing-order template is saved. startWith hands the access from
 * getBelbeniaAccess() to a LogonController, which reports back to this helper as its
 * LogonListener. On success the fragment saves the template under transactionKey with the flag
 * true. On failure the fragment leaves standing-order edit mode.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import app.banking.order.ProfileInfo;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.frontend.common.LogonController;

public class TanTransactionHelper implements LogonController.LogonListener {
	private final TransactionFragment.TransactionViewController fragment;
	private LogonController tanController;
	private final String transactionKey;

	public TanTransactionHelper(TransactionFragment.TransactionViewController fragment, String transactionKey) {
		// The controller gets this helper as its listener, so its outcome comes back only through
		// onLogonSuccess or onLogonFailed.
		this.tanController = new LogonController(fragment.getHostActivity(), TanTransactionHelper.this);
		this.fragment = fragment;
		this.transactionKey = transactionKey;
	}

	@Override
	public void onLogonSuccess(ProfileInfo profileInfo) {
		this.fragment.saveTemplate(transactionKey, true);
	}

	@Override
	public void onLogonFailed() {
		this.fragment.setStandingOrderEditMode(false);
	}

	public void startWith(LogonController.CancelListener listener) {
		// The PIN is always checked for the Belbenia access, whatever access is current.
		this.tanController.logonWithCancel(SessionManager.getInstance().bankState().getBelbeniaAccess(), listener);
	}
}
