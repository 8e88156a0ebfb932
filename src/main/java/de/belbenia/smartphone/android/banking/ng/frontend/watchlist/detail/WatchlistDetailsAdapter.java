/*
 * Renders each DetailedQuote as a six-value cell: ISIN, short name, exchange, quote time, last
 * price, and change as amount plus percentage. A reminder indicator in image slot 2 comes from
 * InstrumentCache, looked up by the quote's arbitrage id. Cells are reused: a new cell is inflated
 * together with its six text views, while a recycled one has them looked up again. Missing values
 * fall back to a shared placeholder, and getCurrency picks the unit appended to amounts from the
 * quote's quotation type.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.watchlist.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.ng.frontend.common.ReminderIcon;
import de.sparda.banking.privat.R;

import app.instrument.cache.InstrumentCache;
import app.market.model.DecimalPushMessage;
import app.market.model.DetailedQuote;
import app.log.FormatUtils;
import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.KeyValueCells;
import app.strings.NativeBridge;

/**
 * ArrayAdapter für die Anzeige des aktuellen Watchlist Details
 * 
 */
public class WatchlistDetailsAdapter extends ArrayPicker<DetailedQuote> {


	public WatchlistDetailsAdapter(Context context, DetailedQuote[] items, String title) {
		super(context, items, title);
	}

	/**
	 * Chooses the unit shown after prices and changes: one quotation type uses the quote's own
	 * currency, a second uses a fixed unit, and any other type a further fixed string. Expects a
	 * non-null quotation type.
	 */
	private String getCurrency(DetailedQuote detailedQuote) {
		String notierungsart = detailedQuote.getNotierungsart();
		if (notierungsart.equals(NativeBridge.a(20854))) {
			return detailedQuote.getWaehrung();
		}
		if (notierungsart.equals(NativeBridge.a(20855))) {
			return NativeBridge.a(20856);
		}
		return NativeBridge.a(20857);
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {

		DetailedQuote item = getItemAt(position);
		Context context = getContext();
		TextView[] textViews;

		// Both branches leave textViews holding the same six slots: inflating fills the new array,
		// and a recycled cell returns its existing views.
		if (view == null) {
			textViews = new TextView[6];
			view = KeyValueCells.inflateSixValuesThreeImagesCell(context, parent, false,
					textViews);
		}
		else {
			textViews = KeyValueCells.findSixValueViews(view);
		}

		// Shows the reminder state for the cached instrument with the same arbitrage id; the cache
		// is filled when the details page finishes its note/alarm load.
		ReminderIcon.setIndicator(InstrumentCache.INSTANCE.getByArbitrageId(item.getArbitrageId()), KeyValueCells.showSixRowImage(view, 2));
		textViews[0].setText(FormatUtils.placeholderIfBlank(item.getIsin()));
		textViews[1].setText(item.getNameKurz());
		textViews[2].setText(item.getBoerseNameVwd());

		// Formatted as UTC time; a blank result is replaced by the placeholder.
		String zeit = FormatUtils.formatUtcTime(item.getKursZeitAsDate());
		zeit = FormatUtils.placeholderIfBlank(zeit);
		textViews[3].setText(zeit);

		String waehrung = getCurrency(item);
		DecimalPushMessage letzterKurs = item.getLetzterKurs();
		// One placeholder serves both the price cell and the change cell when their values are
		// missing.
		String placeholder = NativeBridge.a(20858);

		// Both the wrapper and its value must be present; the value is narrowed to float before
		// being formatted with the unit.
		if (letzterKurs != null && letzterKurs.getValue() != null) {
			textViews[4].setText(FormatUtils.formatAmountWithUnit(
            item.getLetzterKurs().getValue().floatValue(),waehrung));
		}
		else{
			textViews[4].setText(placeholder);
		}

		// The change is shown only when the absolute change and the percentage both carry a value.
		if ((item.getDiffAbs() != null) && (item.getDiffAbs().getValue() != null) && item.getDiffProz() != null
				&& item.getDiffProz().getValue() != null) {
			String diffAbs = FormatUtils.formatAmountWithUnit(item.getDiffAbs().getValue().floatValue(), waehrung);
			// Percentage is formatted to two decimals with a suffix, then joined to the absolute
			// change with a separator so both fit in the sixth cell.
			String diffProz = FormatUtils.formatDecimals(item.getDiffProz().getValue().floatValue(), 2) + NativeBridge.a(20859);
			textViews[5].setText(diffAbs + NativeBridge.a(20860) + diffProz);
		}
		else{
			textViews[5].setText(placeholder);
		}


		// Styling runs after the texts are set and applies to new and recycled cells alike.
		ActionBarTheme.getCurrent().onStyleView(context, view, false, true, true);
		return view;
	}

	@Override
	/**
	 * Creates a {@link TextView} showing the empty-list message.
	 */
	public View createSpacerView(int position, View convertView, ViewGroup parent) {
		// A fresh TextView is built on every call; convertView is not reused.
		TextView emptyView = new TextView(getContext());
		emptyView.setText(R.string.watchlist_empty_message);
		return emptyView;
	}



}
