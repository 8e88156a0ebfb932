/*
 * Wraps one TextWithImage as a group holding just that item, and uses the item's index as the
 * group index.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import de.belbenia.smartphone.android.banking.model.Overview.TextWithImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Group wrapping a single item to be shown in the overview list.
 */
public class BankModelGroupItem implements TeaserGroup {
	private TextWithImage item;

	public BankModelGroupItem(TextWithImage item) {
		this.item = item;
	}

	@Override
	public List<OverviewItem> getChildren() {
		List<OverviewItem> result = new ArrayList<OverviewItem>(1);
		result.add(item);
		return result;
	}

	@Override
	public Integer getGroupIndex() {
		// A missing index gives group index 0.
		if (item.getIndex() == null) {
			return 0;
		}

		return Integer.valueOf(item.getIndex());
	}
}
