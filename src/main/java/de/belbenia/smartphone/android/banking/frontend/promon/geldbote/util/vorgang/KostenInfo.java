/*
 * Turns an AccountInfoResponse into cost data ready for display. This covers the base and
 * verification prices as German-formatted strings, a free-of-charge flag, the mTAN phone number,
 * and lists of Account and DocumentInfo objects built from the response's clearing accounts and
 * documents. Everything is computed once in the constructor. The getters return the stored strings
 * and the same list instances.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang;

import de.belbenia.smartphone.android.banking.model.ClearingAccount;

import app.banking.order.AccountInfoResponse;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.strings.NativeBridge;

public class KostenInfo implements Serializable
{
	/**
	 * The pattern comes from NativeBridge.a. Locale.GERMANY symbols make the comma the decimal
	 * separator and the dot the grouping separator.
	 */
	private final DecimalFormat decimalFormat = new DecimalFormat(NativeBridge.a(11455), new DecimalFormatSymbols(Locale.GERMANY));
	private final List<Account> kontenListe;
	private final List<DocumentInfo> dokumentenListe;
	private String grundpreis;
	private String vericodepreis;
	private boolean isNutzungKostenlos;
	private String mTANNr;

	public List<DocumentInfo> getDokumentenListe()
	{
		return dokumentenListe;
	}

	/**
	 * Grundpreis als formatierter String
	 */
	public String getGrundpreis()
	{
		return grundpreis;
	}

	public List<Account> getKontenListe()
	{
		return kontenListe;
	}

	public String getVericodepreis()
	{
		return vericodepreis;
	}


	public KostenInfo(AccountInfoResponse accountInfo)
	{
		kontenListe = new ArrayList<Account>();
		dokumentenListe = new ArrayList<DocumentInfo>();
		// default initialisieren
		grundpreis = decimalFormat.format(0L);
		vericodepreis = decimalFormat.format(0L);
		isNutzungKostenlos = false;
		if (accountInfo == null)
			return;
		// Grundpreis per default 0, auch wenn kein Wert geliefert wird
		BigDecimal grundpreisAmount = BigDecimal.ZERO;
		if (accountInfo.getKostenGrundpreis() != null)
		{
			grundpreisAmount = accountInfo.getKostenGrundpreis();
		}
		// Verifikationskosten
		BigDecimal vericodepreisAmount = BigDecimal.ZERO;
		if (accountInfo.getKostenVerifikation() != null)
		{
			vericodepreisAmount = accountInfo.getKostenVerifikation();
		}
		grundpreis = decimalFormat.format(grundpreisAmount);
		vericodepreis = decimalFormat.format(vericodepreisAmount);
		// compareTo ignores scale, so a backend value of 0.00 counts as zero, whereas
		// BigDecimal.equals would treat 0.00 and 0 as different. Both prices must be zero: for
		// example, 0 and 0.50 gives false.
		isNutzungKostenlos = (grundpreisAmount.compareTo(BigDecimal.ZERO) == 0) && (vericodepreisAmount.compareTo(BigDecimal.ZERO) == 0);
		// handy Nummer
		mTANNr = accountInfo.getTANmobilfunknummer();
		// Account info
		if(accountInfo.getVerrechnungskonten() != null)
		{
			// Each clearing account becomes one Account in backend order. A null element yields an
			// Account whose fields are null.
			for (ClearingAccount verrechnungsKonto : accountInfo.getVerrechnungskonten())
			{
				kontenListe.add(new Account(verrechnungsKonto));
			}
		}
		// Dokumente
		if(accountInfo.getDokumente() != null)
		{
			for(de.belbenia.smartphone.android.banking.model.DocumentInfo document : accountInfo.getDokumente())
			{
				dokumentenListe.add(new DocumentInfo(document));
			}
		}
	}

	/**
	 * Mobile Nummer für mTAN. Wenn kein Wert vorhanden, dann null.
	 *
	 * @return Mobile Nummer
	 */
	public String getmTANNr()
	{
		return mTANNr;
	}

	/**
	 * Wenn Grundpreis und Verifikationskosten 0 Euro -> Nutzung kostenlos sonst nicht kostenlos.
	 */
	public boolean isNutzungKostenlos()
	{
		return isNutzungKostenlos;
	}

}
