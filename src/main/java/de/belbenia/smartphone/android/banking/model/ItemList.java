/*
 * Serializable container exposing a list of menu nodes through a getter only.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

public class ItemList implements Serializable {

	private List<MenuNode> items;

	public List<MenuNode> getItems() {
		return items;
	}
}
