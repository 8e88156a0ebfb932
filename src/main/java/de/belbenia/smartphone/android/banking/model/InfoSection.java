/*
 * Info section with a heading, a hint text and a list of GvDataPair entries; no method here
 * assigns them, so a freshly constructed instance returns null from every getter.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

public class InfoSection implements Serializable {

	private List<GvDataPair> gvDatenKeyValuePairs;

	private String hinweisText;

	private String ueberschrift;

	/**
	 * Default Konstruktor
	 */
	public InfoSection() {
		super();
	}

	public List<GvDataPair> getGvDatenKeyValuePairs() {
		return gvDatenKeyValuePairs;
	}

	public String getHinweisText() {
		return hinweisText;
	}

	public String getUeberschrift() {
		return ueberschrift;
	}

}
