/*
 * Turns an array of NewsSecurity entries into list rows built as key-value cells. Each row shows
 * the entry's getWkn value in the first cell and a display name in the second.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.market.model.NewsSecurity;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.KeyValueCells;

public class InstrumentAdapter extends ArrayAdapter<NewsSecurity> {

	/**
	 * The same array that is handed to the superclass. getView indexes it directly, so positions
	 * must lie within its length.
	 */
	private NewsSecurity[] instruments;

	public InstrumentAdapter(Context context, NewsSecurity[] instruments) {
		super(context, 0, instruments);
		this.instruments = instruments;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView[] viewArray;
		View view;

		// New rows are inflated into a six-slot TextView array and styled once by the current
		// theme. Recycled rows recover their views through findKeyValueViews and are not styled
		// again.
		if (convertView == null) {
			viewArray = new TextView[6];
			view = KeyValueCells.inflateKeyValueCell(getContext(), parent, false, false, viewArray);
			ActionBarTheme.getCurrent().onStyleView(getContext(), view, true, true, true);
		} else {
			viewArray = KeyValueCells.findKeyValueViews(convertView, false);
			view = convertView;
		}

		NewsSecurity instrument = instruments[position];

		viewArray[0].setText(instrument.getWkn());
		// Uses getWpBezeichnung when it is not null and falls back to getName otherwise. Only the
		// first two cells are filled.
		String name = instrument.getWpBezeichnung() != null ? instrument.getWpBezeichnung() : instrument.getName();
		viewArray[1].setText(name);

		return view;
	}

}
