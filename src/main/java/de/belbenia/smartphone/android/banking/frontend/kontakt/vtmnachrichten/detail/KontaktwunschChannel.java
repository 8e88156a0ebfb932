/*
 * Lists the contact channels a contact request can use, each with a display label returned by
 * toString, a code sent with the request, and a hint given either as a string resource or as plain
 * text.
 */
package de.belbenia.smartphone.android.banking.frontend.kontakt.vtmnachrichten.detail;

import de.sparda.banking.privat.R;

public enum KontaktwunschChannel
{
	/**
	 * This is the only entry with noSelection set and a resource hint; its text hint is null,
	 * while the other entries use 0 as resource id and a text hint instead.
	 */
	KEINE_AUSWAHL("Keine Auswahl", "KEINE_AUSWAHL", R.string.Kontaktwunsch_hint_info, null, true),
	FAX("Fax", "FAX", 0, "Faxnummer", false),
	TELEFON("Telefon", "PHONE", 0, "Telefonnummer", false),
	EMAIL("E-Mail", "MAIL", 0, "E-Mail Adresse", false),
	BRIEF("Brief", "BRIEF", 0, "Adresse", false);
	
	private String label;
	private String code;
	private String hint;
	private int hintResId;
	private boolean noSelection;
	
	private KontaktwunschChannel(String label, String code, int hintResId, String hint, boolean noSelection) 
	{
		this.label = label;
		this.code = code;
		this.hintResId = hintResId;
		this.noSelection = noSelection;
		this.hint = hint;
	}

	public boolean isNoSelection()
	{
		return noSelection;
	}

	public int getHintResId()
	{
		return hintResId;
	}

	public String getCode() {
		return code;
	}
	
	/**
	 * Maps the no-selection entry to null so a caller can tell that no channel was chosen, e.g.
	 * EMAIL yields "MAIL" and KEINE_AUSWAHL yields null.
	 */
	public String getSelectedCode() 
	{
		return code.equals("KEINE_AUSWAHL") ? null : code;
	}
	
	public String getHint() {
		return hint;
	}
	
	@Override
	public String toString()
	{
		return label;
	}
}
