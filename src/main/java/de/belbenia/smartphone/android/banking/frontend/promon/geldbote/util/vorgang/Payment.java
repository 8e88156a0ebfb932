/*
 * Wraps a backend payment for display. The constructor formats the amount once, picks an
 * AmountStyle from the payment's color code, and prefixes the text for the negative and positive
 * styles. The amount, IBAN and name getters read the wrapped object on every call. They fall back
 * to zero or to NativeBridge.a values when the object or the field is null.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util.vorgang;

import de.sparda.banking.privat.R;

import app.log.FormatUtils;

import java.math.BigDecimal;

import app.strings.NativeBridge;

public class Payment
{
	private de.belbenia.smartphone.android.banking.model.Payment zahlungData;
	private String formattedBetrag;
	private AmountStyle betragMetadaten;

	/**
	 * Farb-Konstanten für die Anzeige der Zahlungsbeträge
	 */
	public enum AmountStyle
	{
		POSITIV("positiv", R.color.money_positive_green_amount_color), NEGATIV("negativ", R.color.money_negative_amount_color), DEFAULT("", R.color.textColorSecondary);

		private final String identifier;
		private final int colorId;

		private AmountStyle(final String identifier, final int colorId)
		{
			this.colorId = colorId;
			this.identifier = identifier;
		}

		public int getColorId()
		{
			return colorId;
		}

		/**
		 * A null or unmatched code gives DEFAULT. Because DEFAULT's identifier is the empty
		 * string, an empty code also maps to DEFAULT through the loop.
		 */
		public static AmountStyle getById(final String id)
		{
			for (AmountStyle status : AmountStyle.values())
			{
				if (status.identifier.equals(id))
				{
					return status;
				}
			}
			return DEFAULT;
		}
	}

	public Payment(de.belbenia.smartphone.android.banking.model.Payment zahlungsDaten)
	{
		// Without payment data, zahlungData stays null, so getBetrag returns zero and the contact
		// getters return their fallbacks.
		if (zahlungsDaten == null)
		{
			formattedBetrag = NativeBridge.a(11165);
			betragMetadaten = AmountStyle.DEFAULT;
			return;
		}
		this.zahlungData = zahlungsDaten;

		// zahlungData is already set at this point, so a null backend amount formats as zero
		// through getBetrag.
		formattedBetrag = FormatUtils.formatAmount(getBetrag().doubleValue());
		betragMetadaten = AmountStyle.getById(zahlungsDaten.getBetragFarbe());
		// DEFAULT keeps the amount without a prefix. NEGATIV prepends NativeBridge.a(11166) and
		// POSITIV prepends NativeBridge.a(11167).
		if (betragMetadaten == AmountStyle.NEGATIV)
		{
			formattedBetrag = NativeBridge.a(11166) + formattedBetrag;
		}
		else if (betragMetadaten == AmountStyle.POSITIV)
		{
			formattedBetrag = NativeBridge.a(11167) + formattedBetrag;
		}
	}

	/**
	 * Betrag
	 */
	public BigDecimal getBetrag()
	{
		if (zahlungData != null && zahlungData.getBetrag() != null)
		{
			return zahlungData.getBetrag();
		}
		return BigDecimal.ZERO;
	}

	public AmountStyle getBetragMetadaten()
	{
		return betragMetadaten;
	}

	public String getFormattedBetrag()
	{
		return formattedBetrag;
	}



	/**
	 * IBAN der anderen Seite
	 */
	public String getKontaktiban()
	{
		if (zahlungData != null && zahlungData.getKontaktIban() != null)
		{
			return zahlungData.getKontaktIban();
		}
		return NativeBridge.a(11168);
	}

	/**
	 * Name der anderen Seite
	 */
	public String getKontaktname()
	{
		if (zahlungData != null && zahlungData.getKontaktName() != null)
		{
			return zahlungData.getKontaktName();
		}
		return NativeBridge.a(11169);
	}

}
