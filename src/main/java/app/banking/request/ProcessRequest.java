/*
 * Bundles a money message with the rzbk value and account id it belongs to, all set once in the
 * constructor. getVorgang returns the message stored in vorgangsDaten.
 */
package app.banking.request;

import de.belbenia.smartphone.android.banking.model.MoneyMessage;

public class ProcessRequest {
	
	private MoneyMessage vorgangsDaten;
	private String rzbk;
	private String accountId;
	
	public ProcessRequest(String rzbk, String accountId, MoneyMessage vorgangsDaten)	{
		this.vorgangsDaten = vorgangsDaten;
		this.rzbk = rzbk;
		this.accountId = accountId;
	}
	
	public String getAccountId() {
		return accountId;
	}
	
	public String getRzbk() {
		return rzbk;
	}
	
	public MoneyMessage getVorgang() {
		return vorgangsDaten;
	}

}
