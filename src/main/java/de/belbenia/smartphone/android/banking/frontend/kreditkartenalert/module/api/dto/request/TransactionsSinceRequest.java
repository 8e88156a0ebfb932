/*
 * Request body for getAlertCounter holding one string, kreditkartenUmsaetzeSeit, which this class
 * keeps as text and never parses.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.request;

public class TransactionsSinceRequest {

	public String kreditkartenUmsaetzeSeit;

	public TransactionsSinceRequest(String kreditkartenUmsaetzeSeit) {
		super();
		this.kreditkartenUmsaetzeSeit = kreditkartenUmsaetzeSeit;
	}

	public String getKreditkartenUmsaetzeSeit() {
		return kreditkartenUmsaetzeSeit;
	}

}
