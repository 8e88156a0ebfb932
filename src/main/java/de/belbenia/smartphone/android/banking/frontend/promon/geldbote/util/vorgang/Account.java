/*
 * Holds an IBAN and an account name, built from a single IBAN, from a name and IBAN pair, or from
 * a ClearingAccount. Each getter falls back to its own NativeBridge.a value when its field is
 * null.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang;

import de.belbenia.smartphone.android.banking.model.ClearingAccount;

import java.io.Serializable;

import app.strings.NativeBridge;

public class Account implements Serializable {

	public String getIban() {
		return iban != null ? iban : NativeBridge.a(11261);
	}
	
	public String getKontoname()
	{
		return kontoname != null ? kontoname : NativeBridge.a(11262);
	}
	
	private String iban;
	private String kontoname;
	
	public Account(String iban)
	{
		this.iban = iban;
		kontoname = NativeBridge.a(11260);
	}
	
	public Account(String kontoname, String iban)
	{
		this.iban = iban;
		this.kontoname = kontoname;
	}
	
	/**
	 * A null clearing account leaves both fields null, so both getters return their fallbacks.
	 */
	public Account(ClearingAccount verrechnungsKonto)
	{
		if(verrechnungsKonto == null)
			return;
		this.iban = verrechnungsKonto.getIban();
		this.kontoname = verrechnungsKonto.getKontoname();
	}
		
}
