/*
 * Pairs an OperationResult, handed to the ResponseStatusHolder superclass, with the BankContract
 * it concerns.
 */
package app.banking.store;

import de.belbenia.smartphone.android.banking.model.BankContract;

import app.calnerex.tan.ResponseStatusHolder;

public class ContractResult extends ResponseStatusHolder {

	private final BankContract vertragsgegenstand;
	
	public ContractResult(final OperationResult connectionStatus, final BankContract vertragsgegenstand) {
		super(connectionStatus);
		this.vertragsgegenstand = vertragsgegenstand;
	}

	public BankContract getVertragsgegenstand() {
		return vertragsgegenstand;
	}
}
