/*
 * Renders trading offers as six-column rows and builds the header row for the same list. Each item
 * row shows the local quote time, the exchange name, bid and ask, absolute and percent change, and
 * the price, each at two decimals, and always leaves the sixth column empty. The row background
 * follows the quote's checkRefreshed value: zero gives a plain or selected background, positive
 * starts a highlight transition, and negative reverses it. The controller reports which offer is
 * selected and receives the selected row's text views, and it reverses forward transitions later
 * through startRefreshAnimation.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.detail.boersenplatz;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.sparda.banking.privat.R;

import app.market.model.ExchangeQuote;
import app.market.model.TradingOffer;
import app.market.model.codes.InstrumentFlags;
import app.ui.adapter2.ArrayPicker;
import app.log.FormatUtils;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.KeyValueCells;

import java.math.BigDecimal;

import app.strings.NativeBridge;

/** Adapter für die Liste mit den Handelsangeboten. */
final public class BoersenplatzAdapter extends ArrayPicker<TradingOffer> {

	/**
	 * Gives access to the current selection and to the refresh-animation and selection-marking
	 * callbacks; set once in the constructor.
	 */
	private final BoersenplatzListController controller;

	public BoersenplatzAdapter(final BoersenplatzListController controller, final Context context) {
		super(context, null, null);
		this.controller = controller;
	}

	@Override
	public View getItemView(final int position, View convertView, final ViewGroup parent) {
		// The six text views of the row, filled either by inflation or by looking them up in a
		// recycled view.
		final TextView[] values;
		if (convertView == null) {
			values = new TextView[6];
			final Context context = getContext();
			// Passing the empty array lets the helper fill it with the new cell's six text views.
			convertView = KeyValueCells.inflateSixValuesCell(context, parent, false, values);
			ActionBarTheme.getCurrent().onStyleView(context, convertView, false, true, true);
		} else {
			values = KeyValueCells.findSixValueViews(convertView);
		}
		final TradingOffer thisOffer = getItemAt(position);
		final ExchangeQuote angebot = thisOffer.getBoersenplatzAngebot();
		// The sign of this value picks the background handling below, and its magnitude is used as
		// a transition duration in milliseconds.
		final int state = angebot.checkRefreshed();
		if (state == 0) {
			// eine eventuell noch laufende Übergangsanimation zurücksetzen
			final Drawable currentBackground = convertView.getBackground();
			if (currentBackground instanceof TransitionDrawable) {
				((TransitionDrawable) currentBackground).resetTransition();
			}
			// Compared by reference, so only the exact instance held by the controller counts as
			// selected.
			if (thisOffer == controller.getSelectedOffer()) {
				convertView.setBackgroundResource(R.color.selected_exchange_place_background);
			} else {
				convertView.setBackgroundDrawable(null);
			}
		} else {
			final Context context = getContext();
			final int drawableId;
			if (thisOffer == controller.getSelectedOffer()) {
				drawableId = R.drawable.push_refresh_indicator_selected;
			} else {
				drawableId = R.drawable.push_refresh_indicator;
			}
			// The cast needs both drawable resources to be transition drawables.
			final TransitionDrawable transition = (TransitionDrawable) ContextCompat.getDrawable(getContext(), drawableId);
			convertView.setBackgroundDrawable(transition);
			// Example: a state of 800 fades the highlight in over 800 ms, and the controller's
			// timer fires after 800 ms and reverses it over 500 ms.
			if (state > 0) {
				transition.startTransition(state);
				controller.startRefreshAnimation(transition, state, convertView, values, controller.getSelectedOffer());
			} else {
				// A negative state is negated to get the duration, so -300 reverses the transition
				// over 300 ms.
				transition.reverseTransition(-state);
			}
			// The style is applied again because the background was just replaced.
			ActionBarTheme.getCurrent().onStyleView(context, convertView, false, true, true);
		}
		if (thisOffer == controller.getSelectedOffer()) {
			controller.applySelectedViews(values);
		} else {
			// A recycled view may have belonged to the selected row, so its selected flag is
			// cleared on all six views.
			for (final TextView textView : values) {
				textView.setSelected(false);
			}
		}
		values[0].setText(FormatUtils.formatLocalTime(angebot.getKursDatum()));
		values[1].setText(InstrumentFlags.getName(angebot.getBoersenplatz()));
		final BigDecimal geldkurs = angebot.getGeldkurs();
		final BigDecimal briefkurs = angebot.getBriefkurs();
		final String geldBrief;
		// If either price is missing, the cell gets null text instead of a half-filled pair.
		if (geldkurs != null && briefkurs != null) {
			geldBrief = FormatUtils.formatDecimals(geldkurs.doubleValue(), 2) + NativeBridge.a(14131) + FormatUtils.formatDecimals(briefkurs.doubleValue(), 2);
		} else {
			geldBrief = null;
		}
		values[2].setText(geldBrief);
		final BigDecimal diffAbs = angebot.getDiffAbs();
		final BigDecimal diffProz = angebot.getDiffProz();
		final String diffTxt;
		if (diffAbs != null && diffProz != null) {
			// Both change values are needed. They are joined by strings from NativeBridge.a, like
			// the bid/ask pair above.
			diffTxt = FormatUtils.formatDecimals(diffAbs.doubleValue(), 2) + NativeBridge.a(14132) + FormatUtils.formatDecimals(diffProz.doubleValue(), 2) + NativeBridge.a(14133);
		} else {
			diffTxt = null;
		}
		values[3].setText(diffTxt);
		final BigDecimal thisKurs = angebot.getKurs();
		values[4].setText(thisKurs != null ? FormatUtils.formatDecimals(thisKurs.doubleValue(), 2) : null);
		// The sixth column sits under the volume heading but is always cleared here, including the
		// text left by a recycled view.
		values[5].setText(null);
		return convertView;
	}

	@Override
	public View getDefaultRowView(final int position, View convertView, final ViewGroup parent) {
		final TextView[] values;
		if (convertView == null) {
			values = new TextView[6];
			final Context context = getContext();
			convertView = KeyValueCells.inflateSixValuesCell(context, parent, false, values);
			// The light gray background and style are set only when the header is inflated,
			// because a reused header view keeps them.
			convertView.setBackgroundColor(Color.LTGRAY);
			ActionBarTheme.getCurrent().onStyleView(context, convertView, false, true, false);
		} else {
			values = KeyValueCells.findSixValueViews(convertView);
		}
		// Darstellung der Überschrift
		values[0].setText(R.string.ordering_zeit);
		values[1].setText(R.string.ordering_boersenplatz_name);
		values[2].setText(R.string.ordering_geld_brief);
		values[3].setText(R.string.ordering_diff);
		values[4].setText(R.string.ordering_kurs);
		values[5].setText(R.string.ordering_volumen);
		return convertView;
	}

	/**
	 * Every row counts as selectable, whatever the group, position or accessibility flag.
	 */
	public boolean isSelectable(final ArrayPicker.ItemGroup<TradingOffer> group, final int position, final boolean forAccessibility) {
		return true;
	}
}
