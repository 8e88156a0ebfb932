package de.belbenia.smartphone.android.banking.model;

import f.b.a.w1.b;

import java.io.Serializable;
import java.util.List;

/**
 * Gemeldeter Bankausfall
 */
public class BankOutage implements Serializable {

	/**
	 * Outage report: bank code, affected identifiers and a start kept as a plain string. The
	 * fields are only read here.
	 */
	@b("blz")
	private String bankleitzahl;

	@b(value = "identifier")
	private List<String> betroffene;

	@b(value = "start")
	private String beginn;

	/**
	 * Konstruktor
	 */
	public BankOutage() {
		super();
	}

	/**
	 * Bankleitzahl der gestörten Bank
	 * 
	 * @return blz
	 */
	public String getBankleitzahl() {
		return bankleitzahl;
	}

	/**
	 * Liste der betroffenen Kennungen
	 * 
	 * @return identifierlist
	 */
	public List<String> getBetroffene() {
		return betroffene;
	}

	/**
	 * @return beginn
	 */
	public String getBeginn() {
		return beginn;
	}

}
