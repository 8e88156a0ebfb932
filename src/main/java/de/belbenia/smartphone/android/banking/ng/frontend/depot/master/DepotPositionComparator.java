/*
 * Orders depot positions by security name with case-sensitive String.compareTo. If either side,
 * its security or either name is null, the pair compares equal.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import app.market.model.DepotPosition;

import java.io.Serializable;
import java.util.Comparator;

public class DepotPositionComparator implements Serializable, Comparator<DepotPosition> {
	@Override
	public int compare(DepotPosition lhs, DepotPosition rhs) {

		if (lhs != null && rhs != null && lhs.getWertpapier() != null && rhs.getWertpapier() != null) {
			if (lhs.getWertpapier().getBezeichnung() != null && rhs.getWertpapier().getBezeichnung() != null) {
				return lhs.getWertpapier().getBezeichnung().compareTo(rhs.getWertpapier().getBezeichnung());
			}
		}

		return 0;
	}
}
