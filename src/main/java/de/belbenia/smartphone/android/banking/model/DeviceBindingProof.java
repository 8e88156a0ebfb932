/*
 * Holds one string, nachweisGeraetebindung, readable by its getter; the no-argument constructor
 * leaves it null.
 */
package de.belbenia.smartphone.android.banking.model;

public class DeviceBindingProof {
	
	private String nachweisGeraetebindung;

	public DeviceBindingProof() {
		super();
	}

	public String getNachweisGeraetebindung() {
		return nachweisGeraetebindung;
	}
}
