/*
 * Holds the data of one transfer: amount, transaction id, contact IBAN and name, message text and
 * an image. Each setter returns this so the values can be chained, for example new
 * TransferMessage().setBetrag(b).setNachricht(t). Nothing is checked or defaulted, so a getter
 * returns null for any value that was not set.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.math.BigDecimal;

public class TransferMessage implements Serializable
{
	private BigDecimal betrag;
	private String vorgangsID;
	private String kontaktIban;
	private String kontaktName;
	private String nachricht;
	private Bitmap bild;

	public BigDecimal getBetrag()
	{
		return betrag;
	}

	public Bitmap getBild()
	{
		return bild;
	}

	public String getKontaktIban()
	{
		return kontaktIban;
	}

	public String getKontaktName()
	{
		return kontaktName;
	}

	public String getNachricht()
	{
		return nachricht;
	}

	public String getVorgangsID()
	{
		return vorgangsID;
	}

	public TransferMessage setBetrag(BigDecimal betrag)
	{
		// Stores the value as given; null and negative amounts are accepted.
		this.betrag = betrag;
		return this;
	}

	public TransferMessage setBild(Bitmap bild)
	{
		this.bild = bild;
		return this;
	}

	public TransferMessage setKontaktIban(String kontaktIban)
	{
		this.kontaktIban = kontaktIban;
		return this;
	}

	public TransferMessage setKontaktName(String kontaktName)
	{
		this.kontaktName = kontaktName;
		return this;
	}

	public TransferMessage setNachricht(String nachricht)
	{
		this.nachricht = nachricht;
		return this;
	}

	public TransferMessage setVorgangsID(String vorgangsID)
	{
		this.vorgangsID = vorgangsID;
		return this;
	}
}
