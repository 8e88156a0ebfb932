/*
 * Serializable base for document entries. It holds shared metadata: dates kept as strings,
 * document type, split count and split number, document ids, a short title, and read and
 * extra-line flags. Each shown subclass implements getIdentifizierungsNummer from its own account
 * or depot number field. Only the read flag can be changed after loading.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.math.BigInteger;

public abstract class PosteingangAnzeigeBase implements Serializable {

	private static final long serialVersionUID = 4843102297208930971L;

	private String bestaetigtDatum;
	private BigInteger anzahlSplittings;
	private BigInteger dokTyp;
	private String dokuRZID;
	private String dokuUnternummer;
	private String kurzbezeichnung;
	private String dokumentId;
	private String erhaltenDatum;
	private String loeschungdatum;
	private BigInteger splittingNummer;

	private boolean gelesen;
	private boolean writeExtraBankmitteilungZeile;

	/**
	 * Each subclass decides which of its own fields identifies the entry. The result is null when
	 * that field is unset.
	 */
	public abstract String getIdentifizierungsNummer();

	public BigInteger getAnzahlSplittings() {
		return anzahlSplittings;
	}

	public String getBestaetigtDatum() {
		return bestaetigtDatum;
	}

	public BigInteger getDokTyp() {
		return dokTyp;
	}

	public String getDokuRZID() {
		return dokuRZID;
	}

	public String getDokuUnternummer() {
		return dokuUnternummer;
	}

	/**
	 * The getter name differs from the field name dokumentId.
	 */
	public String getDokumententId() {
		return dokumentId;
	}

	public String getErhaltenDatum() {
		return erhaltenDatum;
	}

	public String getKurzbezeichnung() {
		return kurzbezeichnung;
	}

	public String getLoeschungdatum() {
		return loeschungdatum;
	}

	public BigInteger getSplittingNummer() {
		return splittingNummer;
	}

	public boolean isGelesen() {
		return gelesen;
	}

	public boolean isWriteExtraBankmitteilungZeile() {
		return writeExtraBankmitteilungZeile;
	}

	/**
	 * The only setter in the base class, so the read state can be updated locally.
	 */
	public void setGelesen(boolean gelesen) {
		this.gelesen = gelesen;
	}

}
