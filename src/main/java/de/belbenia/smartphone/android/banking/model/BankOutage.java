package de.belbenia.smartphone.android.banking.model;

import com.google.gson.annotations.SerializedName;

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
	@SerializedName("blz")
	private String bankleitzahl;

	@SerializedName(value = "identifier")
	private List<String> betroffene;

	@SerializedName(value = "start")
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
