/*
 * Wraps one ContactItem as a group holding just that item, and uses the item's index as the group
 * index.
 */
package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import de.belbenia.smartphone.android.banking.model.Overview.ContactItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Group wrapping a single item to be shown in the overview list.
 */
public class BankAccountGroupItem implements TeaserGroup {
	private ContactItem account;

	public BankAccountGroupItem(ContactItem account) {
		this.account = account;
	}

	@Override
	public List<OverviewItem> getChildren() {
		List<OverviewItem> result = new ArrayList<OverviewItem>(1);
		result.add(account);

		return result;
	}

	@Override
	public Integer getGroupIndex() {
		// A missing index gives group index 0.
		if (account.getIndex() == null) {
			return 0;
		}

		return Integer.valueOf(account.getIndex());
	}
}
