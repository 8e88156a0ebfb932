/*
 * Renders each MarketTicker as a six-cell row with a trend image. Price and change are formatted
 * according to the mode text given at construction. getItemView picks a down, even or up image
 * from the percentage change. It fills the ISIN, name, exchange, quote time, price and change
 * cells, then applies the theme. The mode decides both the currency label, through
 * getQuoteCurrency, and which amount formatter is used, so the title text passed by the detail
 * page also controls formatting.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sparda.banking.privat.R;

import app.market.model.MarketTicker;
import app.log.FormatUtils;
import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.KeyValueCells;

import app.strings.NativeBridge;

import java.math.BigDecimal;

/**
 * Quote list adapter.
 *
 */
public final class QuoteListAdapter extends ArrayPicker<MarketTicker> {
	/**
	 * The mode of the title free text element.
	 */
	private String mode;

	/**
	 * Creates a new QuoteListAdapter.
	 * @param context the Android context
	 * @param quotes the quotes
	 * @param freetext the title free text
	 */
	public QuoteListAdapter(final Context context, final MarketTicker[] quotes, final String freetext) {
		super(context, quotes, freetext);
		// Holds the same free text that was given to ArrayPicker. It must be non-null, because
		// equals is called on it for every row.
		mode = freetext;
	}

	/**
	 * Starts from a default label, which is always kept under one mode value. Under any other
	 * mode, the quote's Notierungsart decides. One type uses the quote's own Waehrung, a second
	 * uses a fixed label, and any other type keeps the default. The type must be non-null.
	 */
	private String getQuoteCurrency(final MarketTicker quote) {
		String quoteCurrency = NativeBridge.a(19177);
		if (!mode.equals(NativeBridge.a(19176))) {
			final String type = quote.getNotierungsart();
			if (type.equals(NativeBridge.a(19178))) quoteCurrency = quote.getWaehrung();
			else if (type.equals(NativeBridge.a(19179))) quoteCurrency = NativeBridge.a(19180);
		}

		return quoteCurrency;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getItemView(final int position, final View view, final ViewGroup parent) {
		final MarketTicker quote = getItemAt(position);
		final Context context = getContext();

		final BigDecimal diffPercent = quote.getNetChangePercent();
		// A missing percentage counts as 0.0 and gets the even image. For example, -0.5 gives the
		// down image, 0.0 the even image and 1.2 the up image.
		double diff = diffPercent != null ? diffPercent.doubleValue() : 0.0;
		int drawableResource = diff < 0.0 ? R.drawable.mini_kurs_down_ng
				: diff == 0.0 ? R.drawable.mini_kurs_even_ng : R.drawable.mini_kurs_up_ng;
		
		TextView[] cells;
		View convertView = view;

		// A new row fills the fresh cells array while inflating, and a recycled row looks up its
		// existing six views.
		if (convertView == null) {
			cells = new TextView[6];
			convertView = KeyValueCells.inflateSixValuesThreeImagesCell(context, parent, false, cells);
		} else {
			cells = KeyValueCells.findSixValueViews(convertView);
		}

		KeyValueCells.showSixRowImage(convertView, 0).setBackgroundResource(drawableResource);

		cells[0].setText(FormatUtils.placeholderIfBlank(quote.getIsin()));
		cells[1].setText(quote.getName());
		cells[2].setText(quote.getBoerseNameVwd());

		final String dateTime = FormatUtils.placeholderIfBlank(FormatUtils.formatDateTime(quote.getKursZeitAsDate()));
		cells[3].setText(dateTime);

		final String quoteCurrency = getQuoteCurrency(quote);
		final BigDecimal diffValue = quote.getNetChangeValue();
		String priceString;
		String diffString = null;

		// One mode formats price and change with formatPreciseAmount, and every other mode uses
		// formatAmountWithUnit. getLastPrice must be non-null in both cases.
		if (mode.equals(NativeBridge.a(19181))) {
			priceString = FormatUtils.formatPreciseAmount(quote.getLastPrice().doubleValue(), quoteCurrency);
			if (diffValue != null) diffString = FormatUtils.formatPreciseAmount(diffValue.doubleValue(), quoteCurrency);
		} else {
			priceString = FormatUtils.formatAmountWithUnit(quote.getLastPrice().doubleValue(), quoteCurrency);
			if (diffValue != null) diffString = FormatUtils.formatAmountWithUnit(diffValue.doubleValue(), quoteCurrency);
		}

		cells[4].setText(priceString);

		String percentString = null;
		// With a percentage present, the last cell shows it with two decimals and a suffix. When a
		// change value also exists, the change value, a separator and the percentage are shown.
		// Without a percentage, only the change string is shown, which stays null if the change
		// value is missing too.
		if (diffPercent != null) {
			percentString = FormatUtils.formatDecimals(diff, 2) + NativeBridge.a(19182);
			if (diffString == null) {
				cells[5].setText(percentString);
			} else {
				cells[5].setText(diffString + NativeBridge.a(19183) + percentString);
			}
		} else {
			cells[5].setText(diffString);
		}

		final ActionBarTheme theme = ActionBarTheme.getCurrent();
		// The theme is reapplied to every row, new or recycled.
		theme.onStyleView(context, convertView, false, true, true);

		return convertView;
	}
}
