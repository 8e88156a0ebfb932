/*
 * Holds an array of accounts and changes what counts as success: one known server message that
 * would otherwise mark a failure is turned into success, and the response is reset to match.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.AccountInfo;

public class AccountListResponse extends BaseResponse {

	private static final long serialVersionUID = 1L;
	
	private AccountInfo[] accountDatenListe;

	public AccountListResponse() {
		
	}
	
	/**
	 * Builds a response that already has the given status code, without any account data.
	 */
	public AccountListResponse(int statusCode) {
		super();
		super.setStatusCode(statusCode);
	}

	public AccountInfo[] getAccountDatenListe() {
		return accountDatenListe;
	}

	/**
	 * Returns null when the array is null or has length 0, and otherwise element 0.
	 */
	public AccountInfo getFirstAccount() {
		if (getAccountDatenListe() == null || getAccountDatenListe().length == 0) {
			return null;
		} else {
			return getAccountDatenListe()[0];
		}
	}

	@Override
	public boolean isSuccessful() {
		// The base class's verdict is kept unless the override below applies.
		boolean success = super.isSuccessful();
		if (!success) {
			// Checks containsMessages and a null first text before calling contains, so contains
			// never runs on a missing text.
			if (super.containsMessages() && super.getRawMessageTextAt(0) != null && getRawMessageTextAt(0).contains(app.strings.NativeBridge.a(7980))) {
				success = true;
				// Clears the messages and sets status code 0 on this object, so the change stays
				// after this call.
				super.setMessages(null);
				super.setStatusCode(0);
			}
		}
		return success;
	}

	/**
	 * @param accountDatenListe the accountDatenListe to set
	 */
	public void setAccountDatenListe(AccountInfo[] accountDatenListe) {
		this.accountDatenListe = accountDatenListe;
	}

}
