/*
 * Serializable wrapper for one label; toString returns it, so code that renders items by toString
 * shows the label, or null if unset.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class SelectionItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String itemLabel;

	/**
	 * @return the itemLabel
	 */
	public String getItemLabel() {
		return itemLabel;
	}

	@Override
	public String toString() {
		return itemLabel;
	}
}
