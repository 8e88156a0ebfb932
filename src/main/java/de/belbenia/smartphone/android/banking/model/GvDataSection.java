/*
 * Serializable section pairing a heading with a list of info sections. Both are exposed only
 * through getters.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

public class GvDataSection implements Serializable {

	private String ueberschrift;

	private List<InfoSection> gvDatenListe;

	public List<InfoSection> getGvDatenListe() {
		return gvDatenListe;
	}

	public String getUeberschrift() {
		return ueberschrift;
	}
}
