/*
 * Serializable wrapper around a list of bank connections. The constructor stores the list
 * reference as given, and the getter returns it.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

public class AccountAccessList implements Serializable {

	private List<BankConnection> zugaenge;

	public AccountAccessList(List<BankConnection> zugaenge) {
        this.zugaenge = zugaenge;
    }

	public List<BankConnection> getZugaenge() {
		return zugaenge;
	}
}
