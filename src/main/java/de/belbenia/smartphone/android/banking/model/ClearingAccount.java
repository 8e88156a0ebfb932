/*
 * Plain holder for an account's IBAN, owner name and account name, written and read through paired
 * setters and getters that do no checks, so any value, null included, is stored and returned as
 * given.
 */
package de.belbenia.smartphone.android.banking.model;

public class ClearingAccount {

	/**
	 * IBAN of the account
	 *
	 */
	private String iban;

	/**
	 * Name of the owner
	 *
	 */
	private String inhabername;

	/**
	 * Name of the account
	 *
	 */
	private String kontoname;

	public String getIban() {
		return iban;
	}

	public String getInhabername() {
		return inhabername;
	}

	public String getKontoname() {
		return kontoname;
	}

	public void setIban(String iban) {
		this.iban = iban;
	}

	public void setInhabername(String inhabername) {
		this.inhabername = inhabername;
	}

	public void setKontoname(String kontoname) {
		this.kontoname = kontoname;
	}
}
