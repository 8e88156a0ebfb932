/*
 * Holds a title and a list of DataElement entries, both set once in the constructor (items first,
 * then title) and exposed only through getters; serializing it also requires the list and its
 * elements to be serializable.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.bankeigene;

import de.belbenia.smartphone.android.banking.model.DataElement;

import java.io.Serializable;
import java.util.List;

/**
 * Model fuer Detail eines bankeigenen Finanzstatus.
 */
public class BankOwnStatusDetail implements Serializable {
	private String title;

	private List<DataElement> items;

	public BankOwnStatusDetail(List<DataElement> items, String title) {
		super();
		this.title = title;
		this.items = items;
	}

	public List<DataElement> getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}
}
