/*
 * Serializable product record with a company area, customer numbers, product and contract IDs,
 * depot and detail-query flags, and a text array. The POS_ constants fix five indices, 0 to 4, for
 * product name, account number, date, currency and balance.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class ProductInfo implements Serializable {

	private static final long serialVersionUID = 3046904541044567475L;

	private Integer unternehmensBereich;

	private Integer verbundKundenNummer;

	private String unionKundenNummer;

	private Integer produktId;

	private String vertragsKontoNummer;

	private String vermoegensWertId;

	private boolean isDepot;

	private boolean isDepotOnlinefaehig;

	private boolean isDetailabfrageMoeglich;

	private String[] texte;

	public boolean getIsDepotOnlinefaehig() {
		return isDepotOnlinefaehig;
	}

	public Integer getProduktId() {
		return produktId;
	}

	/**
	 * Returns the stored array itself, so changes made by the caller show up in this object; it
	 * may be null.
	 */
	public String[] getTexte() {
		return texte;
	}

	public String getUnionKundenNummer() {
		return unionKundenNummer;
	}

	public Integer getUnternehmensBereich() {
		return unternehmensBereich;
	}

	public Integer getVerbundKundenNummer() {
		return verbundKundenNummer;
	}

	public String getVermoegensWertId() {
		return vermoegensWertId;
	}

	public String getVertragsKontoNummer() {
		return vertragsKontoNummer;
	}

	public boolean isDepot() {
		return isDepot;
	}

	public boolean isDetailabfrageMoeglich() {
		return isDetailabfrageMoeglich;
	}

	/** Index für das Konto Produkt */
	public static final int POS_PRODUCT_NAME = 0;

	/** Index für die Kontonummer */
	public static final int POS_PRODUCT_ID = 1;

	/** Index für das Datum */
	public static final int POS_PRODUCT_DATE = 2;

	/** Index für die Währung */
	public static final int POS_PRODUCT_CURRENCY = 3;

	/** Index für den Kontostand */
	public static final int POS_PRODUCT_VALUE = 4;
}
