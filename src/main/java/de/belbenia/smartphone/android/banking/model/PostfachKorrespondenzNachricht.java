/*
 * Serializable message record with attachment list, subject, sender and recipient data, dates kept
 * as strings, plain and HTML bodies, and a reply flag. Some fields are only read here and others
 * only written, so each side of a message exchange fills the part it needs.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

public class PostfachKorrespondenzNachricht implements Serializable {

	private static final long serialVersionUID = 8525350323972492267L;

	/**
	 * No default list is created, and there is no setter. The getter returns null unless the field
	 * was filled from outside this class.
	 */
	private List<PostfachKorrespondenzDateiAnhang> anhaenge;
	/**
	 * Defaults to false, so replies are off unless the field was filled.
	 */
	private boolean antwortErlaubt;
	private String beraterName;
	private String betreff;
	private String docId;
	private String empfaengerId;
	private String empfaengerName;
	/**
	 * Dates are plain strings; this class neither parses nor formats them.
	 */
	private String erhaltenDatum;
	private String erstellerId;
	private String erstellerName;
	/**
	 * The only date with a setter, so marking a message read can be recorded on the object itself.
	 */
	private String gelesenDatum;
	private String kundenEmailAdresse;
	private String kundenNummer;
	private String kundenTelefonNummer;
	private String loeschungDatum;
	private String nachricht;
	private String parentDocId;
	private String regelId;
	/**
	 * Read through getMessageHtml, whose name differs from the field.
	 */
	private String htmlNachricht;


	public List<PostfachKorrespondenzDateiAnhang> getAnhaenge() {
		return anhaenge;
	}

	public String getBetreff() {
		return betreff;
	}

	public String getDocId() {
		return docId;
	}

	public String getEmpfaengerName() {
		return empfaengerName;
	}

	public String getErhaltenDatum() {
		return erhaltenDatum;
	}

	public String getErstellerName() {
		return erstellerName;
	}

	public String getGelesenDatum() {
		return gelesenDatum;
	}

	public String getKundenNummer() {
		return kundenNummer;
	}

	public String getLoeschungDatum() {
		return loeschungDatum;
	}

	/**
	 * Returns the HTML body as stored. The plain body from getNachricht is a separate field and is
	 * not derived from it.
	 */
	public String getMessageHtml() {
		return htmlNachricht;
	}

	public String getNachricht() {
		return nachricht;
	}

	public boolean isAntwortErlaubt() {
		return antwortErlaubt;
	}

	public void setBeraterName(String beraterName) {
		this.beraterName = beraterName;
	}

	public void setBetreff(String betreff) {
		this.betreff = betreff;
	}

	public void setGelesenDatum(String gelesenDatum) {
		this.gelesenDatum = gelesenDatum;
	}

	public void setKundenEmailAdresse(String kundenEmailAdresse) {
		this.kundenEmailAdresse = kundenEmailAdresse;
	}

	public void setKundenNummer(String kundenNummer) {
		this.kundenNummer = kundenNummer;
	}

	public void setKundenTelefonNummer(String kundenTelefonNummer) {
		this.kundenTelefonNummer = kundenTelefonNummer;
	}

	public void setNachricht(String nachricht) {
		this.nachricht = nachricht;
	}

	public void setParentDocId(String parentDocId) {
		this.parentDocId = parentDocId;
	}

	public void setRegelId(String regelId) {
		this.regelId = regelId;
	}
}
