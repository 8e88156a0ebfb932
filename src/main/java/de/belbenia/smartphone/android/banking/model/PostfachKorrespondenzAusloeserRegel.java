/*
 * Serializable pair of rule id and display name, both settable. toString returns the name, so the
 * object can be shown directly wherever its string form is used.
 */
package de.belbenia.smartphone.android.banking.model;

import java.io.Serializable;

public class PostfachKorrespondenzAusloeserRegel implements Serializable {

	private static final long serialVersionUID = -2131272933305362332L;

	private String bezeichnung;
	private String regelId;

	public String getBezeichnung() {
		return bezeichnung;
	}

	public String getRegelId() {
		return regelId;
	}

	public void setBezeichnung(String bezeichnung) {
		this.bezeichnung = bezeichnung;
	}

	public void setRegelId(String regelId) {
		this.regelId = regelId;
	}

	@Override
	public String toString() {
		return getBezeichnung();
	}
}
