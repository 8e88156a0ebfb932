/*
 * Read-only detail section holding a title, a heading flag and its list of DetailText entries; the
 * getters return the stored fields, the list without copying.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;
import java.util.List;

public class DetailSection implements Serializable {

	private static final long serialVersionUID = -4754282521280292392L;

	private boolean isUeberschrift;

	private String titel;

	private List<DetailText> detailTexte;

	/**
	 * @return the detailTexte
	 */
	public List<DetailText> getDetailTexte() {
		return detailTexte;
	}

	/**
	 * @return the isUeberschrift
	 */
	public boolean getIsUeberschrift() {
		return isUeberschrift;
	}

	/**
	 * @return the titel
	 */
	public String getTitel() {
		return titel;
	}

}
