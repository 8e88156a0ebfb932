package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import app.market.model.DepotTransaction;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Newest transaction first: the arguments are compared in reverse. A null entry or date compares
 * equal to anything.
 */
public class TransactionDateComparator implements Serializable, Comparator<DepotTransaction> {
	@Override
	public int compare(DepotTransaction lhs, DepotTransaction rhs) {

		if (lhs != null && rhs != null && lhs.getTransaktionsDatumDate() != null && rhs.getTransaktionsDatumDate() != null) {
			return rhs.getTransaktionsDatumDate().compareTo(lhs.getTransaktionsDatumDate());
		}

		return 0;
	}
}
