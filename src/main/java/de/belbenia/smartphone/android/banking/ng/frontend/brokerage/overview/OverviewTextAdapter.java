/*
 * Renders each overview string as one themed text row, using the icon cell layout. New rows get a
 * minimum height of 45 dp, while recycled rows keep their earlier height. The text and the theme
 * are applied again on every call. isEnabled(position) is passed to the theme, so each row's
 * styling can follow whether its entry is enabled.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.overview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.sparda.banking.privat.R;

import app.ui.adapter2.ArrayPicker;
import ui.actionbar.ActionBarTheme;
import ui.actionbar.DisplayUtils;

/**
 * Adapter for the overview entries.
 *
 */
public final class OverviewTextAdapter extends ArrayPicker<String> {

	/**
	 * Creates a new OverviewTextAdapter.
	 * @param context the Android context
	 * @param purposes the entries
	 * @param freetext the title free text
	 */
	public OverviewTextAdapter(final Context context, final String[] purposes, final String freetext) {
		super(context, purposes, freetext);
	}

	@Override
	public View getItemView(
		final int position,
		final View convertView,
		final ViewGroup parent) {
		final Context context = getContext();
		View view = convertView;

		if (view == null) {
			final LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.cell_style_icon_default, parent, false);
			// The dp value is converted for the device density and truncated to an int. At a
			// density of 2.0, for example, this gives 90 px.
			view.setMinimumHeight((int) DisplayUtils.dpToPx(context, 45.0F));
		}

		final TextView nameText = (TextView) view.findViewById(R.id.lbl_text);
		nameText.setText((String) getItem(position));

		final ActionBarTheme theme = ActionBarTheme.getCurrent();
		// Styling runs for both new and recycled rows, so a reused row takes on the enabled state
		// of its new position.
		theme.onStyleView(context, view, true, false, isEnabled(position));
		theme.styleText(context, nameText, ActionBarTheme.TextSize.NORMAL);

		return view;
	}
}
