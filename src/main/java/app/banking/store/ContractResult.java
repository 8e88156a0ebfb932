package app.banking.store;

import de.belbenia.smartphone.android.banking.model.BankAccount3;

import app.calnerex.tan.ResponseStatusHolder;

/**
 * Pairs the operation result with the contract object it concerns. The object is fixed at
 * construction.
 */
public class ContractResult extends ResponseStatusHolder {

	private final BankAccount3 vertragsgegenstand;
	
	public ContractResult(final OperationResult connectionStatus, final BankAccount3 vertragsgegenstand) {
		super(connectionStatus);
		this.vertragsgegenstand = vertragsgegenstand;
	}

	public BankAccount3 getVertragsgegenstand() {
		return vertragsgegenstand;
	}
}
