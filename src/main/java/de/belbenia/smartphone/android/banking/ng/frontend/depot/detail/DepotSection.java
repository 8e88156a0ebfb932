package de.belbenia.smartphone.android.banking.ng.frontend.depot.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.DepotPosition;
import app.ui.adapter2.SectionAdapter;

/**
 * The rows of the depot position detail list above the tranches, in display order. A row is shown
 * only when isVisible holds for the position; it shows the label in the key cell and the formatted
 * value in the value cell.
 */
public enum DepotSection implements SectionAdapter.SectionItem<DepotPosition> {

	BEZEICHNUNG(R.string.ordering_tan_input_summary_bezeichnung) {
		@Override
		public boolean isVisible(final DepotPosition position) {
			return position.getWertpapier() != null && position.getWertpapier().getBezeichnung() != null;
		}

		@Override
		public String formatValue(final Context context, final DepotPosition position) {
			return position.getWertpapier().getBezeichnung().trim();
		}
	},
	WKN_ISIN(R.string.ordering_tan_input_summary_wkn_isin_key) {
		@Override
		public boolean isVisible(final DepotPosition position) {
			return position.getWertpapier() != null;
		}

		@Override
		public String formatValue(final Context context, final DepotPosition position) {
			return context.getString(R.string.ordering_tan_input_summary_wkn_isin_value,
					FormatUtils.placeholderIfBlank(position.getWertpapier().getWkn()),
					FormatUtils.placeholderIfBlank(position.getWertpapier().getIsin()));
		}
	},
	STUECK_NOMINAL(R.string.ordering_tan_input_summary_stueck_nominal) {
		@Override
		public boolean isVisible(final DepotPosition position) {
			return position.getStueckNominal() != null;
		}

		@Override
		public String formatValue(final Context context, final DepotPosition position) {
			final String amount = FormatUtils.formatDecimalRange(position.getStueckNominal().doubleValue(), 0, 4);
			return position.getWaehrungNominal() == null ? amount : amount + " " + position.getWaehrungNominal().trim();
		}
	},
	KURS(R.string.ordering_tan_input_summary_kurs) {
		@Override
		public boolean isVisible(final DepotPosition position) {
			return position.getAktuellerKursEUR() != null;
		}

		@Override
		public String formatValue(final Context context, final DepotPosition position) {
			// The quote is in EUR; its date follows when the position has one.
			final String kurs = FormatUtils.formatAmount(position.getAktuellerKursEUR().doubleValue());
			return position.getAktuellerKursDatumDate() == null ? kurs
					: kurs + " (" + FormatUtils.formatLocalDate(position.getAktuellerKursDatumDate()) + ")";
		}
	},
	BOERSENPLATZ(R.string.ordering_tan_input_summary_boerse) {
		@Override
		public boolean isVisible(final DepotPosition position) {
			return position.getBoersenplatz() != null;
		}

		@Override
		public String formatValue(final Context context, final DepotPosition position) {
			return position.getBoersenplatz().trim();
		}
	};

	private final int labelResId;

	DepotSection(final int labelResId) {
		this.labelResId = labelResId;
	}

	/**
	 * Liefert den anzuzeigenden Wert dieses Feldes für die Position; nur aufgerufen, wenn
	 * isVisible gilt.
	 */
	public abstract String formatValue(Context context, DepotPosition position);

	public abstract boolean isVisible(DepotPosition position);

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public int getItemId() {
		return ordinal();
	}

	/**
	 * Same cell as the tranche rows, so recycled cells of either are rebound through bindView.
	 */
	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public Object resolveItem(final DepotPosition position) {
		return position;
	}

	@Override
	public View createView(final Context context, final ViewGroup parent, final DepotPosition position) {
		return KeyValueCells.inflateLabelValueCell(context, parent, context.getString(this.labelResId), formatValue(context, position));
	}

	@Override
	public View bindView(final Context context, final View view, final DepotPosition position) {
		return view == null ? null : KeyValueCells.bindLabelValueCell(view, context.getString(this.labelResId), formatValue(context, position));
	}
}
