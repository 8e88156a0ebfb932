/*
 * Lists the rows of a depot transaction detail view. Each constant pulls one value from a
 * DepotTransaction and turns it into display text, or into null when the transaction lacks that
 * value. isVisible decides from that text whether a row appears. createView and bindView then
 * place the constant's label string and the same text into a key-value cell. Every row uses view
 * type 0 and its ordinal as item id.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.DepotTransaction;
import app.ui.adapter2.SectionAdapter;

import java.math.BigDecimal;

/**
 * The rows of the depot transaction detail list, in display order. A row is shown only when the
 * transaction has a value for it; it shows the label in the key cell and the value in the value
 * cell.
 */
public enum UmsaetzeField implements SectionAdapter.SectionItem<DepotTransaction> {

	/**
	 * A missing date yields null, which isVisible treats as hidden.
	 */
	TRANSAKTIONSDATUM(R.string.transaction_details_date) {
		@Override
		String getText(final DepotTransaction transaction) {
			return transaction.getTransaktionsDatumDate() == null ? null
					: FormatUtils.formatLocalDate(transaction.getTransaktionsDatumDate());
		}
	},
	/**
	 * Shows the short description of the transaction type, or null when the type is absent.
	 */
	TRANSAKTIONSART(R.string.transaction_details_auftragsart) {
		@Override
		String getText(final DepotTransaction transaction) {
			return transaction.getDepotumsatzTransaktionsArt() == null ? null
					: transaction.getDepotumsatzTransaktionsArt().getPrefetchedShortDescription();
		}
	},
	BEZEICHNUNG(R.string.ordering_tan_input_summary_bezeichnung) {
		@Override
		String getText(final DepotTransaction transaction) {
			return transaction.getBezeichnung();
		}
	},
	WKN(R.string.ordering_tan_input_summary_wkn_isin_key) {
		@Override
		String getText(final DepotTransaction transaction) {
			return transaction.getWkn();
		}
	},
	/**
	 * The BigDecimal is converted to double before formatting, with 2 and 4 passed as the decimal
	 * range bounds.
	 */
	NOMINALWERT(R.string.ordering_tan_input_summary_stueck_nominal) {
		@Override
		String getText(final DepotTransaction transaction) {
			return transaction.getNominalWert() == null ? null
					: FormatUtils.formatDecimalRange(transaction.getNominalWert().doubleValue(), 2, 4);
		}
	},
	/**
	 * The price goes through formatInCurrency together with the transaction currency.
	 */
	ABRECHNUNGSKURS(R.string.ordering_tan_input_summary_kurs) {
		@Override
		String getText(final DepotTransaction transaction) {
			return formatInCurrency(transaction.getAbrechnungsKurs(), transaction.getWaehrung());
		}
	},
	/**
	 * Uses the EUR amount and formatAmount, so the transaction currency is not consulted for this
	 * row.
	 */
	ABRECHNUNGSBETRAG(R.string.transaction_details_amount) {
		@Override
		String getText(final DepotTransaction transaction) {
			return transaction.getAbrechnungsBetragEUR() == null ? null
					: FormatUtils.formatAmount(transaction.getAbrechnungsBetragEUR().doubleValue());
		}
	},
	AUFTRAGSNUMMER(R.string.ordering_tan_input_summary_auftragsnummer) {
		@Override
		String getText(final DepotTransaction transaction) {
			// 0 means the transaction came without an order number.
			return transaction.getAuftragsNummer() == 0 ? null : String.valueOf(transaction.getAuftragsNummer());
		}
	},
	INFORMATIONSTEXT(R.string.hinweis) {
		@Override
		String getText(final DepotTransaction transaction) {
			return transaction.getInformationstext();
		}
	};

	/**
	 * String resource id of the row label, resolved with context.getString each time a cell is
	 * created or bound.
	 */
	private final int labelResId;

	UmsaetzeField(final int labelResId) {
		this.labelResId = labelResId;
	}

	/**
	 * Liefert den anzuzeigenden Wert dieses Feldes, oder null, wenn der Umsatz keinen hat.
	 */
	abstract String getText(DepotTransaction transaction);

	/**
	 * A row is visible only when getText returns text with something other than whitespace: null
	 * or "  " hides it, while "X" shows it.
	 */
	public boolean isVisible(final DepotTransaction transaction) {
		final String text = getText(transaction);
		return text != null && text.trim().length() > 0;
	}

	/**
	 * A null value gives null. With no currency the value is formatted as a plain decimal with
	 * bounds 2 and 4; otherwise the currency is trimmed first, so " EUR " is passed on as "EUR".
	 */
	private static String formatInCurrency(final BigDecimal value, final String currency) {
		if (value == null) {
			return null;
		}
		return currency == null ? FormatUtils.formatDecimalRange(value.doubleValue(), 2, 4)
				: FormatUtils.formatPreciseAmount(value.doubleValue(), currency.trim());
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	/**
	 * Item ids follow declaration order, so reordering or inserting constants changes the ids.
	 */
	@Override
	public int getItemId() {
		return ordinal();
	}

	@Override
	public int getViewType() {
		return 0;
	}

	/**
	 * Resolves to the display text, the same value that isVisible and the cells use.
	 */
	@Override
	public Object resolveItem(final DepotTransaction transaction) {
		return getText(transaction);
	}

	@Override
	public View createView(final Context context, final ViewGroup parent, final DepotTransaction transaction) {
		return KeyValueCells.inflateLabelValueCell(context, parent, context.getString(this.labelResId), getText(transaction));
	}

	/**
	 * All rows share one cell type, so any recycled cell is refilled for this row.
	 */
	@Override
	public View bindView(final Context context, final View view, final DepotTransaction transaction) {
		return view == null ? null : KeyValueCells.bindLabelValueCell(view, context.getString(this.labelResId), getText(transaction));
	}
}
