package de.belbenia.smartphone.android.banking.frontend.meinebank.overview;

import de.belbenia.smartphone.android.banking.model.Teaser;

import java.io.Serializable;

/**
 * Holder for an array of items together with a label.
 * 
 */
public class AccountArrayHolder implements Serializable {
	/** The held items. */
	private Teaser.TeaserItem[] accounts;
	/** The label. */
	private String label;

	/**
	 * Creates the holder.
	 * 
	 * @param accounts
	 *            The held items
	 * @param label
	 *            The label
	 */
	public AccountArrayHolder(Teaser.TeaserItem[] accounts, String label) {
		super();
		// Stores the caller's array itself, so getAccounts returns that same array and later
		// changes to it are visible here. Serializing this holder requires the items to be
		// serializable.
		this.accounts = accounts;
		this.label = label;
	}

	/**
	 * Returns an item by position. If the position is not in the range an {@link IndexOutOfBoundsException} is thrown.
	 * 
	 * @param pos
	 *            The position of the item to get
	 * @return the item
	 */
	public Teaser.TeaserItem getAccount(int pos) {
		// If the array is null, this throws NullPointerException instead.
		return this.accounts[pos];
	}

	/**
	 * Returns the held items.
	 * 
	 * @return the held items
	 */
	public Teaser.TeaserItem[] getAccounts() {
		return this.accounts;
	}

	/**
	 * Returns the label.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		return this.label;
	}
}
