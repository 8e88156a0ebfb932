/*
 * Renders one label/value row for a single field of a depot tranche inside a section list. Each
 * TrancheField constant holds a label resource, a hasValue test and a formatValue method.
 * DepotSectionAdapter adds an item only when hasValue is true, which keeps formatValue's trim and
 * date formatting from receiving null. createView inflates a six-value cell and fills its first
 * two text views, while bindView refills a recycled view.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.sparda.banking.privat.R;

import app.market.model.DepotPosition;
import app.market.model.DepotTranche;
import app.log.FormatUtils;
import app.ui.adapter2.SectionAdapter;
import app.dialog.messages.KeyValueCells;
import ui.actionbar.ActionBarTheme;

public class TrancheItem implements SectionAdapter.SectionItem<DepotPosition> {

	/**
	 * Both the tranche and the field are fixed for the lifetime of the item.
	 */
	private final DepotTranche tranche;
	private final TrancheField field;

	public static enum TrancheField {

		/**
		 * Text fields are shown trimmed, so " XY " is displayed as "XY".
		 */
		LAGERSTELLE(R.string.label_lagerstelle) {
			@Override
			public boolean hasValue(final DepotTranche tranche) {
				return tranche.getLagerstelle() != null;
			}

			@Override
			public String formatValue(final Context context, final DepotTranche tranche) {
				return tranche.getLagerstelle().trim();
			}
		},
		VERWAHRART(R.string.label_verwahrart) {
			@Override
			public boolean hasValue(final DepotTranche tranche) {
				return tranche.getVerwahrart() != null;
			}

			@Override
			public String formatValue(final Context context, final DepotTranche tranche) {
				return tranche.getVerwahrart().trim();
			}
		},
		STUECKEART(R.string.label_stueckeart) {
			@Override
			public boolean hasValue(final DepotTranche tranche) {
				return tranche.getStueckeArt() != null;
			}

			@Override
			public String formatValue(final Context context, final DepotTranche tranche) {
				return tranche.getStueckeArt().trim();
			}
		},
		SPERREN(R.string.label_sperren) {
			@Override
			public boolean hasValue(final DepotTranche tranche) {
				return tranche.getSperreArt() != null;
			}

			@Override
			public String formatValue(final Context context, final DepotTranche tranche) {
				return tranche.getSperreArt().trim();
			}
		},
		SONDERHEITEN(R.string.label_sonderheiten) {
			@Override
			public boolean hasValue(final DepotTranche tranche) {
				return tranche.getSonderheit() != null;
			}

			@Override
			public String formatValue(final Context context, final DepotTranche tranche) {
				return tranche.getSonderheit().trim();
			}
		},
		/**
		 * The date field is formatted as a local date through FormatUtils instead of being
		 * trimmed.
		 */
		SPERREDATUM(R.string.label_sperredatum) {
			@Override
			public boolean hasValue(final DepotTranche tranche) {
				return tranche.getSperreDatumDate() != null;
			}

			@Override
			public String formatValue(final Context context, final DepotTranche tranche) {
				return FormatUtils.formatLocalDate(tranche.getSperreDatumDate());
			}
		};

		private final int labelResId;

		/**
		 * keyValue[0] receives the label and keyValue[1] the formatted value, so the array needs
		 * at least two entries.
		 */
		public static void fillRow(final TrancheField field, final Context context, final TextView[] keyValue,
				final DepotTranche tranche) {
			field.bindRow(context, keyValue, tranche);
		}

		private void bindRow(final Context context, final TextView[] keyValue, final DepotTranche tranche) {
			keyValue[0].setText(context.getString(this.labelResId));
			keyValue[1].setText(formatValue(context, tranche));
		}

		/**
		 * Liefert den anzuzeigenden Wert dieses Feldes für die Tranche.
		 */
		public abstract String formatValue(Context context, DepotTranche tranche);

		public abstract boolean hasValue(DepotTranche tranche);

		private TrancheField(final int labelResId) {
			this.labelResId = labelResId;
		}

	}


	public TrancheItem(final DepotTranche tranche, final TrancheField trancheField) {
		this.tranche = tranche;
		this.field = trancheField;
	}

	/**
	 * Refills a recycled row. If the view is null or no key/value views are found, nothing is
	 * filled and the view is returned unchanged.
	 */
	@Override
	public View bindView(final Context context, final View view, final DepotPosition model) {
		TextView[] tv = null;
		if (view != null) {
			tv = KeyValueCells.findKeyValueViews(view, false);
		} else {
			tv = null;
		}
		if (tv != null) {
			TrancheField.fillRow(this.field, context, tv, this.tranche);
		}
		return view;
	}

	@Override
	public View createView(final Context context, final ViewGroup parent, final DepotPosition model) {
		// inflateSixValuesCell fills this array; only the first two entries are used for the row.
		TextView[] tv = new TextView[6];
		final View inflateSixValuesCell = KeyValueCells.inflateSixValuesCell(context, parent, false, tv);
		// The value text gets the theme's default text color.
		tv[1].setTextColor(ContextCompat.getColor(context,
				ActionBarTheme.getCurrent().getDefaultTextColor()));
		TrancheField.fillRow(this.field, context, tv, this.tranche);
		// Theme styling is applied after the texts have been filled.
		ActionBarTheme.getCurrent().onStyleView(context, inflateSixValuesCell, true, true, false);
		return inflateSixValuesCell;
	}

	@Override
	public int getItemId() {
		// Every tranche row reports id 0 and view type 0.
		return 0;
	}

	@Override
	public int getViewType() {
		return 0;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public Object resolveItem(final DepotPosition model) {
		// A tranche row exposes no item object.
		return null;
	}


}
