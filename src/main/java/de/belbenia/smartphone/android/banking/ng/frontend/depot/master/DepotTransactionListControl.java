/*
 * Shows the depot transaction list and opens the transaction detail screen for a tapped row. One
 * click listener built in the constructor is attached to each list view that createListView
 * returns, and it fetches the tapped item from the adapter by position.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.ng.frontend.depot.detail.NGDepotumsaetzeDetailsFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;

import app.market.model.DepotTransaction;

public final class DepotTransactionListControl extends ListControl<BaseAdapter> {

	private final AdapterView.OnItemClickListener itemClickListener;
	private final ScreenDelegate<?, ?> activity;

	public DepotTransactionListControl(ScreenDelegate<?, ?> activity, BaseAdapter adapter) {
		super(activity.getActivity(), adapter, false);
		this.activity = activity;
		this.itemClickListener = new TransactionClickListener();
	}

	@Override
	public ListView createListView() {
		ListView listView = super.createListView();
		listView.setOnItemClickListener(this.itemClickListener);
		return listView;
	}

	private final class TransactionClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = getAdapter().getItem(position);
			// Only DepotTransaction items open details; any other item, including null, is
			// ignored.
			if (item instanceof DepotTransaction) {
				activity.showFragmentWithArgs(NGDepotumsaetzeDetailsFragment.class, 0, (DepotTransaction) item, BackStackPolicy.Mode.ADD, 160);
			}
		}
	}
}
