/*
 * Entry identified by its account number. Unlike the other shown subclasses, that number can also
 * be changed through setKontoNummer.
 */
package de.belbenia.smartphone.android.banking.model;

public class PosteingangAnzeigeKontoauszug extends PosteingangAnzeigeBase {

	private static final long serialVersionUID = -3981087865394398265L;

	private String kontoNummer;

	@Override
	public String getIdentifizierungsNummer() {
		return getKontoNummer();
	}

	public String getKontoNummer() {
		return kontoNummer;
	}

	public void setKontoNummer(String kontoNummer) {
		this.kontoNummer = kontoNummer;
	}

}
