/*
 * Serializable holder of the strings attribut, alterWert and neuerWert plus an int position,
 * exposed only through getters; no code here assigns them.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class AttributeChange implements Serializable {

	private static final long serialVersionUID = 1L;

	private String alterWert;

	private String attribut;

	private String neuerWert;

	private int position;

	public String getAlterWert() {
		return alterWert;
	}

	public String getAttribut() {
		return attribut;
	}

	public String getNeuerWert() {
		return neuerWert;
	}

	public int getPosition() {
		return position;
	}

}
