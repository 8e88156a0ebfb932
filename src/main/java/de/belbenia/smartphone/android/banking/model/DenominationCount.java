/*
 * Pair of two ints fixed in the constructor, with no setters; toString lists nennwert, then
 * anzahl, each preceded by a string.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

/**
 * Nennwert und Anzahl.
 */
public class DenominationCount implements Serializable {

	private static final long serialVersionUID = 1L;

	private int nennwert;

	private int anzahl;


	public DenominationCount(int wert, int anz) {
		nennwert = wert;
		anzahl = anz;

	}

	public int getAnzahl() {
		return anzahl;
	}

	public int getNennwert() {
		return nennwert;
	}

	@Override
	public String toString() {
		return pssssqh.n_2.a(14810) + nennwert + pssssqh.n_2.a(14811) + anzahl;
	}
}
