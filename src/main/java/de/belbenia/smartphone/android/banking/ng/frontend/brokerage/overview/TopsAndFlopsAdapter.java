/*
 * Renders TopFlopQuote items for the tops-and-flops page. Each item becomes a six-cell row with a
 * trend image, WKN, name, exchange, date, price, and change with percentage. The adapter starts
 * with no items and no free text, and the owning page fills it later through setItems. Every group
 * gets the same section title. createSpacerView supplies a plain text view with the not-available
 * message.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.overview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sparda.banking.privat.R;

import app.market.model.TopFlopQuote;
import app.log.FormatUtils;
import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.KeyValueCells;

import app.strings.NativeBridge;

public final class TopsAndFlopsAdapter extends ArrayPicker<TopFlopQuote> {

	public TopsAndFlopsAdapter(final Context context) {
		super(context, null, null);
	}

	@Override
	public String getSectionTitle(final ArrayPicker.ItemGroup<TopFlopQuote> group, final int position) {
		// The same title is returned for any group and position.
		return getContext().getString(R.string.topsandflops_dax30_title);
	}
	
	@Override
	public View getItemView(
		final int position,
		final View convertView,
		final ViewGroup parent) {
		final TopFlopQuote quote = getItemAt(position);
		final Context context = getContext();
		int drawableResource;

		// The percentage, change value and last price are read without null checks, so each quote
		// must carry all three. For example, -1.25 gives the down image, 0.0 the even image and
		// 0.8 the up image.
		if (quote.getNetchangePercent().doubleValue() < 0) drawableResource = R.drawable.mini_kurs_down_ng;
		else if (quote.getNetchangePercent().doubleValue() == 0.0) drawableResource = R.drawable.mini_kurs_even_ng;
		else drawableResource = R.drawable.mini_kurs_up_ng;

		TextView[] cells;
		View rowView = convertView;

		if (rowView == null) {
			cells = new TextView[6];
			rowView = KeyValueCells.inflateSixValuesThreeImagesCell(context, parent, false, cells);
		} else {
			cells = KeyValueCells.findSixValueViews(rowView);
		}

		KeyValueCells.showSixRowImage(rowView, 0).setBackgroundResource(drawableResource);

		cells[0].setText(FormatUtils.placeholderIfBlank(quote.getWkn()));
		cells[1].setText(quote.getWpName());
		cells[2].setText(quote.getBoerseNameVwd());

		final String dateTime = FormatUtils.placeholderIfBlank(FormatUtils.formatDateTime(quote.getDateAsDate()));
		cells[3].setText(dateTime);
		
		// The price goes through floatValue and the change through doubleValue, so the price is
		// narrowed to float precision before formatting.
		final String price = FormatUtils.formatAmount(quote.getLastPrice().floatValue());
		cells[4].setText(price);

		final String diffString = FormatUtils.formatAmount(quote.getNetchangeValue().doubleValue());
		final String percentString = FormatUtils.formatDecimals(quote.getNetchangePercent().doubleValue(), 2) + NativeBridge.a(6280);
		// The last cell is the change, then the string from NativeBridge.a(6281), then the
		// two-decimal percentage followed by the string from NativeBridge.a(6280).
		cells[5].setText(diffString + NativeBridge.a(6281) + percentString);

		final ActionBarTheme theme = ActionBarTheme.getCurrent();
		theme.onStyleView(context, rowView, false, true, true);
		return rowView;
	}
	
	@Override
	public View createSpacerView(final int position, final View convertView, final ViewGroup parent) {
		// A new unstyled TextView is built on each call, and convertView is not reused.
		final TextView labelText = new TextView(this.getContext());
        labelText.setText(R.string.topsandflops_dax30_nicht_vorhanden);
        return labelText;
	}
}
