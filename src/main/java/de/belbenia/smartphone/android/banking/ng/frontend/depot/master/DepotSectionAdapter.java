/*
 * Binds the depot sections to list rows: the first section shows one summary row, and every later
 * section shows one row per position. Both kinds share one cell with six text slots and images,
 * reused through the view the list passes back, so each branch clears or overwrites every slot it
 * uses to avoid stale text from an earlier row.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.common.ReminderIcon;
import de.sparda.banking.privat.R;

import app.ui.adapter2.SectionedAdapter;
import app.instrument.cache.InstrumentCache;
import app.log.FormatUtils;
import app.dialog.messages.KeyValueCells;
import app.market.model.DepotPosition;
import app.market.model.DepotSummary;
import app.market.model.codes.QuoteUnit;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import java.io.Serializable;
import java.util.Date;

public final class DepotSectionAdapter extends SectionedAdapter<DepotSection, Object> {
	private final NGAbstractContentFragment<Serializable, Void> fragment;

	public DepotSectionAdapter(NGAbstractContentFragment<Serializable, Void> fragment, DepotSection[] sections) {
		super(fragment.getContext(), sections, DepotSection.class);
		this.fragment = fragment;
	}

	@Override
	public int getSectionItemCount(DepotSection section) {
		return section.getRowCount();
	}

	@Override
	public boolean isRowSelectable(int position) {
		// Rows of the first section, the summary, cannot be selected, which matches the position
		// click listener ignoring them.
		if (getSectionForPosition(position) == 0) {
			return false;
		}
		return super.isRowSelectable(position);
	}

	@Override
	public Object getSectionItem(DepotSection section, int positionInSection) {
		// A summary section has a single row, so its summary is returned whatever
		// positionInSection is.
		if (section.getDepotPosition() != null) {
			return section.getDepotPosition();
		}
		if (section.getPositions() != null && section.getPositions().length > 0) {
			return section.getPositions()[positionInSection];
		}
		return null;
	}

	@Override
	public String getSectionTitle(DepotSection section, int totalPosition) {
		return section.getTitle();
	}

	@Override
	public View getItemView(int position, View previousView, ViewGroup parent) {
		Context context = getContext();
		TextView[] viewHolders;
		// A new cell is inflated only when the list offers none to reuse; otherwise the existing
		// text views are looked up again.
		if (previousView == null) {
			viewHolders = new TextView[6];
			previousView = KeyValueCells.inflateDoubleKeyValueTwoImagesCell(context, parent, false, viewHolders);
		} else {
			viewHolders = KeyValueCells.findDoubleKeyValueViews(previousView);
		}

		// The image is shown for every row and hidden again for the summary row, since a reused
		// cell may come from either kind of row.
		ImageView imageView = KeyValueCells.showDoubleRowImage(previousView, 1);

		// Relies on the summary section coming first, as updateSections builds it.
		if (getSectionForPosition(position) == 0) { // Row für Section DepotSummary
			KeyValueCells.hideRowImage(previousView, 1);
			DepotSummary depot = (DepotSummary) getItem(position);
			// The summary row carries the device's current date, not a date from the data.
			viewHolders[0].setText(FormatUtils.formatLocalDate(new Date()));
			viewHolders[1].setText(null);
			viewHolders[2].setText(null);
			viewHolders[3].setText(null);
			if (depot.getKursgewinnInEuro() != null) {
				// The sign text depends on whether the euro gain is negative: for -12.5 the first
				// lookup is used, for 0 or 12.5 the second.
				String plusMinus = depot.getKursgewinnInEuro().doubleValue() < 0 ? NativeBridge.lookup(17599) : NativeBridge.lookup(17600);
				viewHolders[1].setText(plusMinus);
			}
			if (depot.getKursgewinnInProzent() != null) {
				viewHolders[2].setText(FormatUtils.formatDecimals(depot.getKursgewinnInProzent().doubleValue(), 2) + NativeBridge.lookup(17601));
			}
			if (depot.getKursgewinnInEuro() != null) {
				viewHolders[3].setText(FormatUtils.formatAmount(depot.getKursgewinnInEuro().doubleValue()));
			}
		} else { // Row für Section DepotBestand
			DepotPosition depotPosition = (DepotPosition) getItem(position);
			// The indicator is looked up by WKN in InstrumentCache, which onInstrumentsLoaded
			// fills before the sections are built.
			ReminderIcon.setIndicator(InstrumentCache.INSTANCE.getByWkn(depotPosition.getWertpapier().getWkn()), imageView);
			viewHolders[0].setText(FormatUtils.placeholderIfBlank(depotPosition.getWertpapier().getWkn()));
			viewHolders[1].setText(FormatUtils.placeholderIfBlank(depotPosition.getWertpapier().getBezeichnung()));
			viewHolders[2].setText(null);
			QuoteUnit quoteUnit = depotPosition.getNotierungsart();
			// The quantity slot depends on the quote unit: an amount with the nominal currency for
			// PROZENT_WAEHRUNG, two decimals plus a suffix for STUECKE, and empty for any other
			// unit or a null quantity.
			if (quoteUnit == QuoteUnit.PROZENT_WAEHRUNG) {
				if (depotPosition.getStueckNominal() != null) {
					viewHolders[2].setText(FormatUtils.formatAmountWithUnit(depotPosition.getStueckNominal().doubleValue(), depotPosition.getWaehrungNominal()));
				}
			} else if (quoteUnit == QuoteUnit.STUECKE) {
				if (depotPosition.getStueckNominal() != null) {
					viewHolders[2].setText(FormatUtils.formatDecimals(depotPosition.getStueckNominal().doubleValue(), 2) + NativeBridge.lookup(17602));
				}
			}
			viewHolders[3].setText(null);
			if (depotPosition.getKurswertEUR() != null) {
				viewHolders[3].setText(FormatUtils.formatAmount(depotPosition.getKurswertEUR().doubleValue()));
			}
		}

		previousView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
		ActionBarTheme.getCurrent().onStyleView(context, previousView, false, true, true);
		return previousView;
	}

	@Override
	public View createSpacerView(int position, View previousView, ViewGroup parent) {
		TextView textView = new TextView(getContext());
		// The empty message depends on the section: the valuation message for the first section,
		// the holdings message for all others.
		if (getSectionForPosition(position) == 0) {
			textView.setText(fragment.getString(R.string.depotbewertung_empty_message));
		} else {
			textView.setText(fragment.getString(R.string.depotbestand_empty_message));
		}
		return textView;
	}
}
