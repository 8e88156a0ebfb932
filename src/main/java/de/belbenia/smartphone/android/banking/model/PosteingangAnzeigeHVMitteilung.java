/*
 * Entry identified by its depot number. getIdentifizierungsNummer returns getDepotNummer, so it is
 * null when no depot number was set.
 */
package de.belbenia.smartphone.android.banking.model;

public class PosteingangAnzeigeHVMitteilung extends PosteingangAnzeigeBase {

	private static final long serialVersionUID = 9114058111229519198L;

	private String depotNummer;

	public String getDepotNummer() {
		return depotNummer;
	}

	@Override
	public String getIdentifizierungsNummer() {
		return getDepotNummer();
	}
}
