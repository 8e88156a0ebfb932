/*
 * Holds the account details returned by the server: a settlement account number, lists of accounts
 * and documents, a status number, two cost amounts and a phone number. It extends
 * ClearingAccountsResponse, so it also carries the clearing-account list and everything
 * BaseResponse provides. Each field has a plain getter and setter with no checks, so a field stays
 * null until its setter is called.
 */
package app.banking.order;

import de.belbenia.smartphone.android.banking.model.AccountInfo;
import de.belbenia.smartphone.android.banking.model.DocumentInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

public class AccountInfoResponse extends ClearingAccountsResponse implements Serializable {
	private String abrechnungskontonummer;
	private List<AccountInfo> accountDatenListe;
	/**
	 * BigInteger holds an integer of any size, so a large status number is not cut down the way an
	 * int would be.
	 */
	private BigInteger accountStatus;
	private List<DocumentInfo> dokumente;
	/**
	 * The two cost fields are BigDecimal, so amounts keep their exact decimal digits and scale
	 * instead of picking up binary rounding.
	 */
	private BigDecimal kostenGrundpreis;
	private BigDecimal kostenVerifikation;
	private String mTANmobilfunknummer;

	public String getAbrechnungskontonummer() {
		return abrechnungskontonummer;
	}

	public List<AccountInfo> getAccountDatenListe() {
		return accountDatenListe;
	}

	public BigInteger getAccountStatus() {
		return accountStatus;
	}

	public List<DocumentInfo> getDokumente() {
		return dokumente;
	}

	public BigDecimal getKostenGrundpreis() {
		return kostenGrundpreis;
	}

	public BigDecimal getKostenVerifikation() {
		return kostenVerifikation;
	}

	public String getTANmobilfunknummer() {
		return mTANmobilfunknummer;
	}

	public void setAbrechnungskontonummer(String abrechnungskontonummer) {
		this.abrechnungskontonummer = abrechnungskontonummer;
	}

	public void setAccountDatenListe(List<AccountInfo> accountDatenListe) {
		this.accountDatenListe = accountDatenListe;
	}

	public void setAccountStatus(BigInteger accountStatus) {
		this.accountStatus = accountStatus;
	}

	public void setDokumente(List<DocumentInfo> dokumente) {
		this.dokumente = dokumente;
	}

	public void setKostenGrundpreis(BigDecimal kostenGrundpreis) {
		this.kostenGrundpreis = kostenGrundpreis;
	}

	public void setKostenVerifikation(BigDecimal kostenVerifikation) {
		this.kostenVerifikation = kostenVerifikation;
	}

	/**
	 * Stores the given value in mTANmobilfunknummer, which getTANmobilfunknummer returns.
	 */
	public void setMTANmobilfunknummer(String token) {
		this.mTANmobilfunknummer = token;
	}

}
