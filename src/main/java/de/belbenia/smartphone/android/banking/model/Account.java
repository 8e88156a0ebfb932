/*
 * Serializable account model built from a BankContract: the constructor copies the number and IBAN
 * and maps the contract's bookings into Booking objects, and map turns a contract list into
 * accounts.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class Account implements Serializable {

	private String nummer;

	private String iban;

	private List<Booking> umsaetze;

	public Account(BankContract bc) {
		nummer = bc.getNummer();
		iban = bc.getIban();
		umsaetze = Booking.map(bc.getUmsaetze());
	}

	/**
	 * Returns a new LinkedList in input order; null or empty input gives an empty list, never
	 * null.
	 */
	public static List<Account> map(List<BankContract> bankContracts) {
		LinkedList<Account> accounts = new LinkedList<Account>();
		if (bankContracts != null && bankContracts.size() > 0) {
			for (BankContract v : bankContracts) {
				accounts.add(new Account(v));
			}
		}

		return accounts;
	}
}
