/*
 * Entry identified by its account number. getIdentifizierungsNummer delegates to getKontoNummer,
 * which returns null when unset.
 */
package de.belbenia.smartphone.android.banking.model;

public class PosteingangAnzeigeMitteilung extends PosteingangAnzeigeBase {

	private static final long serialVersionUID = -1823759291336759417L;

	private String kontoNummer;

	@Override
	public String getIdentifizierungsNummer() {
		return getKontoNummer();
	}

	public String getKontoNummer() {
		return kontoNummer;
	}

}
