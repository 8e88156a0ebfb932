/*
 * Binds depot transactions to list cells with six values, under a title taken from the
 * termine_title string. A cell is inflated only when none is offered for reuse. The slots hold, in
 * order, WKN, name, short type description, settlement amount in euro, nominal value and
 * transaction date.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.sparda.banking.privat.R;

import app.dialog.messages.KeyValueCells;
import app.log.FormatUtils;
import app.market.model.DepotTransaction;
import app.market.model.codes.TransactionType;
import ui.actionbar.ActionBarTheme;
import app.ui.adapter2.ArrayPicker;

import java.io.Serializable;

public final class DepotTransactionAdapter extends ArrayPicker<DepotTransaction> {
	private final NGAbstractContentFragment<Serializable, Void> fragment;

	public DepotTransactionAdapter(NGAbstractContentFragment<Serializable, Void> fragment, DepotTransaction[] items) {
		super(fragment.getContext(), items, fragment.getString(R.string.termine_title));
		this.fragment = fragment;

	}

	@Override
	public View getItemView(int position, View previousView, ViewGroup parent) {
		Context context = getContext();
		TextView[] viewHolders;
		if (previousView == null) {
			viewHolders = new TextView[6];
			previousView = KeyValueCells.inflateSixValuesCell(context, parent, false, viewHolders);
		} else {
			viewHolders = KeyValueCells.findSixValueViews(previousView);
		}

		DepotTransaction transaction = (DepotTransaction) getItem(position);
		viewHolders[0].setText(FormatUtils.placeholderIfBlank(transaction.getWkn()));
		viewHolders[1].setText(FormatUtils.placeholderIfBlank(transaction.getBezeichnung()));

		TransactionType art = transaction.getDepotumsatzTransaktionsArt();
		// A missing type, amount or nominal value writes the placeholder for a null string instead
		// of skipping the slot, so a reused cell never keeps text from an earlier transaction.
		if (art != null) {
			viewHolders[2].setText(FormatUtils.placeholderIfBlank(art.getPrefetchedShortDescription()));
		} else {
			viewHolders[2].setText(FormatUtils.placeholderIfBlank((String) null));
		}
		if (transaction.getAbrechnungsBetragEUR() != null) {
			viewHolders[3].setText(FormatUtils.formatAmount(transaction.getAbrechnungsBetragEUR().doubleValue()));
		} else {
			viewHolders[3].setText(FormatUtils.placeholderIfBlank((String) null));
		}
		if (transaction.getNominalWert() != null) {
			// The nominal value is shown with two decimals and no unit suffix.
			viewHolders[4].setText(FormatUtils.formatDecimals(transaction.getNominalWert().doubleValue(), 2));
		} else {
			viewHolders[4].setText(FormatUtils.placeholderIfBlank((String) null));
		}
		viewHolders[5].setText(FormatUtils.formatLocalDate(transaction.getTransaktionsDatumDate()));

		ActionBarTheme.getCurrent().onStyleView(context, previousView, false, true, true);
		return (previousView);
	}

	@Override
	public View createSpacerView(int position, View previousView, ViewGroup parent) {
		TextView textView = new TextView(getContext());
		textView.setText(fragment.getString(R.string.depotumsaetze_empty_message));
		return (textView);
	}
}
