/*
 * Shows watchlist names under one fixed section title and hides lists without entries. setItems
 * filters the array before handing it to ArrayPicker, and getItemView inflates a simple text cell
 * or reuses a recycled one, then styles it.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.watchlist.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sparda.banking.privat.R;

import app.market.model.Watchlist;
import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class WatchlistAdapter extends ArrayPicker<Watchlist> {

	/**
	 * Read from resources once at construction; getSectionTitle returns it for every section,
	 * whatever title setItems received.
	 */
	private final String title;

	public WatchlistAdapter(Context context) {
		super(context, null, null);
		title = context.getString(R.string.watchlist_overview);
	}

	@Override
	public String getSectionTitle(ArrayPicker.ItemGroup<Watchlist> items, int dummy) {
		return title;
	}

	/**
	 * Keeps input order and drops lists whose entry count is not positive; counts 3, 0 and 5 give
	 * a two-element array. Expects a non-null array and non-null counts.
	 */
	private static Watchlist[] filterNonEmpty(Watchlist[] watchlists) {
		List<Watchlist> filtered = new ArrayList<Watchlist>();
		for (Watchlist list : watchlists) {
			if (list.getAnzahlEintraege().intValue() > 0)
				filtered.add(list);
		}
		return filtered.toArray(new Watchlist[filtered.size()]);
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {

		Watchlist item = getItemAt(position);
		Context context = getContext();

		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.cell_style_icon_default, parent, false);
			// The 45 dp minimum is converted to pixels and set only on newly inflated cells;
			// recycled cells keep it.
			view.setMinimumHeight((int) DisplayUtils.dpToPx(context, 45.0F));
		}

		TextView lblText = (TextView) view.findViewById(R.id.lbl_text);
		lblText.setText(item.getWatchlistname());

		ActionBarTheme theme = ActionBarTheme.getCurrent();
		// The row's enabled state is passed into the theme styling.
		theme.onStyleView(context, view, true, false, isEnabled(position));
		theme.applyTextSize(context, lblText, ActionBarTheme.TextSize.NORMAL);

		return view;
	}

	@Override
	public void setItems(Watchlist[] items, String title) {
		super.setItems(filterNonEmpty(items), title);
	}
}
