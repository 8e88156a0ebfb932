/*
 * Lists standing orders in sections, one section per StandingOrders group taken from the owner's
 * model, with each group's header as the section title. getItemView fills a six-value cell for
 * each order with its schedule, recipient, reference, next execution, amount and an update hint. A
 * cell is inflated and styled only when no view is offered for reuse; otherwise the existing
 * cell's views are looked up and overwritten.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import de.belbenia.smartphone.android.banking.model.StandingOrder;
import de.belbenia.smartphone.android.banking.model.StandingOrders;
import de.sparda.banking.privat.R;

import app.ui.adapter2.SectionedAdapter;
import app.dialog.messages.KeyValueCells;
import ui.actionbar.ActionBarTheme;
import app.log.FormatUtils;
import app.strings.NativeBridge;

public final class StandingOrdersAdapter extends SectionedAdapter<StandingOrders, StandingOrder> {
	private StandingOrdersOverviewFragment.OverviewDelegate owner;
	/**
	 * Text colors of the hint cell as first inflated, kept so that a reused cell which showed the
	 * highlighted update hint can be reset to its normal color.
	 */
	private ColorStateList defaultHintColors;
		
	public StandingOrdersAdapter(final StandingOrdersOverviewFragment.OverviewDelegate owner) {
		super(
			owner.getContext(),
			owner.getModel().getGroupDauerueberweisungenPerKonto(),
			StandingOrders.class);
		this.owner = owner;
	}

	@Override
	public int getSectionItemCount(final StandingOrders inSection) {
		return inSection.getDauerueberweisungen().length;
	}

	@Override
	public StandingOrder getSectionItem(final StandingOrders owner, final int offset) {
		return owner.getDauerueberweisungen()[offset];
	}

	@Override
	public String getSectionTitle(final StandingOrders owner, final int headerPosition) {
		return owner.getHeader();
	}
	
	@Override
	public View getItemView(int position, View reuse, ViewGroup parent) {
		// Single-slot holder so both branches can assign the six cell views; as filled below,
		// index 0 is the schedule, 1 the recipient, 2 the reference, 3 the next execution, 4 the
		// amount and 5 the hint.
		final TextView[][] cells = { null };
		if(reuse == null) {
			cells[0] = new TextView[6];
			final Context context = this.getContext();
			reuse = KeyValueCells.inflateSixValuesCell(context, parent, false, cells[0]);
			ActionBarTheme.getCurrent().onStyleView(context, reuse, true, true, true);
			// Captured only on inflation, which happens before any cell can be reused, so the
			// color is set by the time the hint branch below needs it.
			this.defaultHintColors = cells[0][5].getTextColors();
		} else {
			cells[0] = KeyValueCells.findSixValueViews(reuse);
		}
		final StandingOrder order = (StandingOrder) this.getItem(position);
                // Used both when an order has no reference line and as the hint text when no
                // future bookings exist.
                final String fallbackText = NativeBridge.lookup(13546);
                if (order.getVerwendungszwecke().length > 0)
                    cells[0][2].setText(order.getVerwendungszwecke()[0]);
		else
                    cells[0][2].setText(fallbackText);
		
		cells[0][1].setText(order.getEmpfaenger().getName());
		cells[0][4].setText(FormatUtils.formatAmount(order.getBetrag().doubleValue()));
		cells[0][0].setText(FormatUtils.placeholderIfBlank(order.getTurnusDescription(this.owner)));
		// A suspended next execution gets a looked-up text appended to its date.
		if(order.getNaechsteAusloesungAusgesetzt())
                    cells[0][3].setText(order.getNaechsteAusfuehrung() + NativeBridge.lookup(13547));
		else
                    cells[0][3].setText(order.getNaechsteAusfuehrung());
                if(order.isFlgZukuenftigeVormerkungenVorhanden()) {
                    cells[0][5].setText(R.string.standing_orders_updates_hint);
                    cells[0][5].setTextColor(ContextCompat.getColor(owner.getContext(), R.color.background_unread_message_light));
                } else {
                    // Text and color are both reset, since a recycled cell may still show another
                    // order's highlighted hint.
                    cells[0][5].setText(fallbackText);
                    cells[0][5].setTextColor(this.defaultHintColors);
                }
		return reuse;
	}
}
