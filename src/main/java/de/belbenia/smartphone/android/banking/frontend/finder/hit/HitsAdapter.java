/*
 * Renders each BankLocation hit as a key-value cell: the name on the value line, and the street
 * plus distance on the label line. A view is inflated and themed only when there is no convertView
 * to recycle; a recycled view has its text views looked up again.
 */
package de.belbenia.smartphone.android.banking.frontend.finder.hit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.model.BankLocation;
import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.strings.NativeBridge;
import ui.actionbar.ActionBarTheme;

import java.util.ArrayList;

public class HitsAdapter extends ArrayAdapter<BankLocation> {

	/**
	 * This is the same list that was given to super, and getView reads rows from it directly by
	 * position.
	 */
	private ArrayList<BankLocation> items;

	// ---------------------------- Constructors  ------------------------------

	public HitsAdapter(Context context, ArrayList<BankLocation> items) {
		super(context, 0, items);
		this.items = items;
	}

	// ---------------------------- Public methods  ------------------------------

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TextView[] textViews;
		View previousView;
		if (convertView == null) {
			textViews = new TextView[6];
			previousView = KeyValueCells.inflateKeyValueCell(getContext(), parent, false, false, textViews);
			ActionBarTheme.getCurrent().onStyleView(getContext(), previousView, true, true, true);
		} else {

			// Theme styling is applied only when a view is inflated, so a recycled view keeps the
			// styling it already has.
			textViews = KeyValueCells.findKeyValueViews(convertView, false);
			previousView = convertView;
		}

		// Slot 1 shows the name and slot 0 shows the address line, the reverse of the label/value
		// order in DetailsAdapter.
		TextView firstLine = textViews[1];
		TextView secondLine = textViews[0];

		// If the list is empty or the item is null, the texts are not touched, and a recycled view
		// keeps what it showed before.
		if (items != null && items.size() > 0) {
			BankLocation item = items.get(position);
			if (item != null) {

				firstLine.setText(item.getName());
				// The street is replaced by finder_no_address when it is null or equal to
				// NativeBridge string 6727. The distance is appended between strings 6728 and
				// 6729.
				secondLine.setText(
					((item.getStreet() != null)
						? (!NativeBridge.get(6727).equals(item.getStreet()) ? item.getStreet()
						: getContext().getString(R.string.finder_no_address)) : getContext()
						.getString(R.string.finder_no_address)) + NativeBridge.get(6728)
						+ item.getFormattedDistance() + NativeBridge.get(6729));
			}
		}

		return previousView;
	}

}
