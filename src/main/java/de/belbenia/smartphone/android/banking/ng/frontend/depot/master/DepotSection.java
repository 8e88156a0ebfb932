/*
 * One section of the depot list, holding either a sorted array of positions or a single summary,
 * never both; getRowCount derives the row count from whichever of the two is set.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import app.market.model.DepotPosition;
import app.market.model.DepotSummary;

import java.util.Arrays;

public final class DepotSection {
	private final String title;
	private final DepotPosition[] positions;
	private final DepotSummary depotPosition;

	public DepotSection(String title, DepotPosition[] positions) {
		this.title = title;
		// Sorts the caller's array in place by security name, so the caller sees the new order
		// too.
		Arrays.sort(positions, new DepotPositionComparator());
		this.positions = positions;

		this.depotPosition = null;
	}

	public DepotSection(String title, DepotSummary depotPosition) {
		this.title = title;

		this.positions = null;
		this.depotPosition = depotPosition;
	}

	public int getRowCount() {
		if (getDepotPosition() != null) {
			return 1;
		}
		if (getPositions() != null) {
			return getPositions().length;
		}
		return 0;
	}

	public DepotSummary getDepotPosition() {
		return depotPosition;
	}

	public DepotPosition[] getPositions() {
		return positions;
	}

	public String getTitle() {
		return title;
	}

	@Override
	public String toString() {
		return title;
	}

}
