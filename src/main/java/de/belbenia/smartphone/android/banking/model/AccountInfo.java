/*
 * Holds one account's identifiers (account id, rzbk, IBAN), a phone number, a count of new items,
 * two timestamps kept as text and an integer status code. The class only writes rzbk and telNummer
 * itself, through its two setters; every other field is read through a getter and stays at its
 * default (null, or 0 for the status) unless something outside this class fills it.
 */
package de.belbenia.smartphone.android.banking.model;

import java.math.BigInteger;

public class AccountInfo {

	private String accountId;
	private String rzbk;
	private String iban;
	private String telNummer;
	/**
	 * BigInteger puts no fixed upper bound on the count; it is null, not zero, when unset.
	 */
	private BigInteger anzahlNeueVorgaenge;
	/**
	 * Both timestamps are stored as plain strings; nothing here parses or checks their format.
	 */
	private String letzterNeuEingestellterVorgangZeitpunkt;
	private String letzteAktualisierungVorgaengeZeitpunkt;
	/**
	 * The constants below define codes 1 to 5, but nothing checks that the stored value is one of
	 * them; 0 means no status was assigned.
	 */
	private int accountStatus;

	public static final int ACCOUNT_STATUS_CODE_WARTEND_AUF_VERIFIKATION = 1;
	public static final int ACCOUNT_STATUS_CODE_AKTIV = 2;
	public static final int ACCOUNT_STATUS_CODE_UNGUELTIG = 3;
	public static final int ACCOUNT_STATUS_CODE_GEKUENDIGT = 4;
	public static final int ACCOUNT_STATUS_CODE_GELOESCHT = 5;

	public AccountInfo() {
		super();
	}

	/**
	 * @return the accountId
	 */
	public String getAccountId() {
		return accountId;
	}

	/**
	 * @return the accountStatus
	 */
	public int getAccountStatus() {
		return accountStatus;
	}

	/**
	 * @return the anzahlNeueVorgaenge
	 */
	public BigInteger getAnzahlNeueVorgaenge() {
		return anzahlNeueVorgaenge;
	}

	/**
	 * @return the iban
	 */
	public String getIban() {
		return iban;
	}

	/**
	 * @return the letzteAktualisierungVorgaengeZeitpunkt
	 */
	public String getLetzteAktualisierungVorgaengeZeitpunkt() {
		return letzteAktualisierungVorgaengeZeitpunkt;
	}

	/**
	 * @return the letzterNeuEingestellterVorgangZeitpunkt
	 */
	public String getLetzterNeuEingestellterVorgangZeitpunkt() {
		return letzterNeuEingestellterVorgangZeitpunkt;
	}

	/**
	 * @return the rzbk
	 */
	public String getRzbk() {
		return rzbk;
	}

	/**
	 * @return the telNummer
	 */
	public String getTelNummer() {
		return telNummer;
	}

	public void setRzbk(String rzbk) {
		this.rzbk = rzbk;
	}

	public void setTelNummer(String telNummer) {
		this.telNummer = telNummer;
	}

}
