/*
 * Entry identified by its depot number. getIdentifizierungsNummer delegates to getDepotNummer,
 * which returns null when unset.
 */
package de.belbenia.smartphone.android.banking.model;

public class PosteingangAnzeigeWPMitteilung extends PosteingangAnzeigeBase {

	private static final long serialVersionUID = -679942383129196062L;

	private String depotNummer;

	public String getDepotNummer() {
		return depotNummer;
	}

	@Override
	public String getIdentifizierungsNummer() {
		return getDepotNummer();
	}

}
