package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import app.market.model.DepotTransaction;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Newest transaction first: the arguments are compared in reverse. A null entry or date sorts
 * after all dated entries and compares equal to other null entries or dates.
 */
public class TransactionDateComparator implements Serializable, Comparator<DepotTransaction> {
	@Override
	public int compare(DepotTransaction lhs, DepotTransaction rhs) {

		boolean lhsMissing = lhs == null || lhs.getTransaktionsDatumDate() == null;
		boolean rhsMissing = rhs == null || rhs.getTransaktionsDatumDate() == null;
		if (!lhsMissing && !rhsMissing) {
			return rhs.getTransaktionsDatumDate().compareTo(lhs.getTransaktionsDatumDate());
		}

		return lhsMissing == rhsMissing ? 0 : (lhsMissing ? 1 : -1);
	}
}
