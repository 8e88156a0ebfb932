package de.belbenia.smartphone.android.banking.model;

import app.model.catalog.CatalogItem;

import java.io.Serializable;

/**
 * Bankkonto. Kann inkl. Name sein
 */
public class BankAccount implements Serializable, Cloneable {

	/**
	 * Bank account with optional name and address lines; clone gives a shallow copy.
	 */
	private static final long serialVersionUID = 1L;

	private String adresse1;

	private String adresse2;

	private String bankleitzahl;

	private String kontonummer;

	private String bic;

	private String iban;

	private Long empfaengerLaendercode;

	/**
	 * Transient: lost on serialization, while the Long empfaengerLaendercode survives, so after
	 * deserialization only the numeric code remains.
	 */
	private transient CatalogItem enumEmpfaengerLaendercode;

	private String name;

	/**
	 * Konstruktor
	 */
	public BankAccount() {
		super();
	}

	/**
	 * Konstruktor
	 * 
	 * @param biConto
	 */
	public BankAccount(AccountData biConto) {
		// Address lines and the country code stay null when built from an AccountData.
		this.bankleitzahl = biConto.getBlz();
		this.kontonummer = biConto.getNummer();
		this.bic = biConto.getBic();
		this.iban = biConto.getIban();
		this.name = biConto.getInhaber();

	}

	/**
	 * @return the adresse1
	 */
	public String getAdresse1() {
		return adresse1;
	}

	/**
	 * @return the adresse2
	 */
	public String getAdresse2() {
		return adresse2;
	}

	/**
	 * @return the bankleitzahl
	 */
	public String getBankleitzahl() {
		return bankleitzahl;
	}

	/**
	 * @return the bic
	 */
	public String getBic() {
		return bic;
	}

	/**
	 * @return the empfaengerLaendercode
	 */
	public Long getEmpfaengerLaendercode() {
		return empfaengerLaendercode;
	}

	/**
	 * @return the enumEmpfaengerLaendercode
	 */
	public CatalogItem getEnumEmpfaengerLaendercode() {
		return enumEmpfaengerLaendercode;
	}

	/**
	 * @return the iban
	 */
	public String getIban() {
		return iban;
	}

	/**
	 * @return the kontonummer
	 */
	public String getKontonummer() {
		return kontonummer;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param adresse1 the adresse1 to set
	 */
	public void setAdresse1(String adresse1) {
		this.adresse1 = adresse1;
	}

	/**
	 * @param adresse2 the adresse2 to set
	 */
	public void setAdresse2(String adresse2) {
		this.adresse2 = adresse2;
	}

	/**
	 * @param bankleitzahl the bankleitzahl to set
	 */
	public void setBankleitzahl(String bankleitzahl) {
		this.bankleitzahl = bankleitzahl;
	}

	/**
	 * @param bic the bic to set
	 */
	public void setBic(String bic) {
		this.bic = bic;
	}

	/**
	 * @param enumEmpfaengerLaendercode the enumEmpfaengerLaendercode to set
	 */
	public void setEmpfaengerLaendercode(CatalogItem enumEmpfaengerLaendercode) {
		this.enumEmpfaengerLaendercode = enumEmpfaengerLaendercode;
		// Passing null clears the item but keeps the previous numeric code.
		if (this.enumEmpfaengerLaendercode != null) {
			this.empfaengerLaendercode = this.enumEmpfaengerLaendercode.getCode();
		}

	}

	/**
	 * @param iban the iban to set
	 */
	public void setIban(String iban) {
		this.iban = iban;
	}

	/**
	 * @param kontonummer the kontonummer to set
	 */
	public void setKontonummer(String kontonummer) {
		this.kontonummer = kontonummer;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public BankAccount clone() {
		try {
			// Shallow: the clone shares the same CatalogItem reference; the other fields are
			// Strings and a Long.
			return (BankAccount) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot occur, because the class implements Cloneable.
			throw new Error(e);
		}
	}

}
