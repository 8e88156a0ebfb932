/*
 * Describes one document through nine values. There is no constructor with arguments and no
 * getter, so each value is set one by one through its own setter. Any value not set stays null, or
 * false for writeExtraBankmitteilungZeile. dokTyp and the splitting count and number are
 * BigInteger.
 */
package app.banking.request;

import java.math.BigInteger;

public class DocumentDetails {
	private String dokumentId;

	private BigInteger dokTyp, anzahlSplittings, splittingNummer;
	private String dokuRZID, dokuUnternummer, referenzId, kurzbezeichnung;
	private boolean writeExtraBankmitteilungZeile;

	public void setAnzahlSplittings(BigInteger anzahlSplittings) {
		this.anzahlSplittings = anzahlSplittings;
	}

	public void setDokTyp(BigInteger dokTyp) {
		this.dokTyp = dokTyp;
	}

	public void setDokuRZID(String dokuRZID) {
		this.dokuRZID = dokuRZID;
	}

	public void setDokuUnternummer(String dokuUnternummer) {
		this.dokuUnternummer = dokuUnternummer;
	}

	public void setDokumentId(String dokumentId) {
		this.dokumentId = dokumentId;
	}

	public void setKurzbezeichnung(String kurzbezeichnung) {
		this.kurzbezeichnung = kurzbezeichnung;
	}

	public void setReferenzId(String referenzId) {
		this.referenzId = referenzId;
	}

	public void setSplittingNummer(BigInteger splittingNummer) {
		this.splittingNummer = splittingNummer;
	}

	public void setWriteExtraBankmitteilungZeile(boolean writeExtraBankmitteilungZeile) {
		this.writeExtraBankmitteilungZeile = writeExtraBankmitteilungZeile;
	}
}
