/*
 * Reply combining bank contact parameters with an AccountResult and the inherited status.
 */
package app.banking.account;

public class ContactResult extends StatusFactory {

	private BankParams contact;

	private AccountResult result;

	public BankParams getContact() {
		return contact;
	}

	public AccountResult getResult() {
		return result;
	}
}
