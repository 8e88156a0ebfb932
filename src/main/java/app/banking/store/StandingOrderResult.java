/*
 * Carries the standing orders an operation returned, together with the BankAccess they belong to;
 * the operation's OperationResult goes to ResponseStatusHolder.
 */
package app.banking.store;

import de.belbenia.smartphone.android.banking.model.BankAccess;
import de.belbenia.smartphone.android.banking.model.StandingOrder;

import app.calnerex.tan.ResponseStatusHolder;

public class StandingOrderResult extends ResponseStatusHolder {

	/**
	 * The array is stored and returned as the same reference, so the caller and this object share
	 * it.
	 */
	private StandingOrder[] remitts;
	private BankAccess access;
	
	public StandingOrderResult(final OperationResult connectionStatus, final StandingOrder[] remitts, final BankAccess access) {
		super(connectionStatus);
		this.remitts = remitts;
		this.access = access;
	}

	public BankAccess getAccess() {
		return access;
	}

	public StandingOrder[] getRemitts() {
		return remitts;
	}	
	
}
