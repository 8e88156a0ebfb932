/*
 * Entry holding both kontoNummer and kreditkartenNummer. getIdentifizierungsNummer returns the
 * kontoNummer field directly, never the kreditkartenNummer.
 */
package de.belbenia.smartphone.android.banking.model;

public class PosteingangAnzeigeKreditKarte extends PosteingangAnzeigeBase {

	private static final long serialVersionUID = -3990418364727469998L;

	private String kontoNummer;

	private String kreditkartenNummer;

	@Override
	public String getIdentifizierungsNummer() {
		return this.kontoNummer;
	}

	public String getKontoNummer() {
		return kontoNummer;
	}

	public String getKreditkartenNummer() {
		return kreditkartenNummer;
	}
}
