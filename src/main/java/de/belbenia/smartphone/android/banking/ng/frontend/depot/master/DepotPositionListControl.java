/*
 * Shows a depot position list and opens the detail screen for a tapped position. The click
 * listener is built once in the constructor and attached to each list view that createListView
 * returns. On a tap it looks up the row in the adapter by position and acts only on DepotPosition
 * items.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.depot.master;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.ng.frontend.depot.detail.NGDepotbestandDetailsFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;

import app.market.model.DepotPosition;

public final class DepotPositionListControl extends ListControl<BaseAdapter> {

	private final AdapterView.OnItemClickListener itemClickListener;
	private final ScreenDelegate<?, ?> activity;

	public DepotPositionListControl(ScreenDelegate<?, ?> activity, BaseAdapter adapter) {
		super(activity.getActivity(), adapter, false);
		this.activity = activity;
		this.itemClickListener = new PositionClickListener();
	}

	@Override
	public ListView createListView() {
		ListView listView = super.createListView();
		listView.setOnItemClickListener(this.itemClickListener);
		return listView;
	}

	private final class PositionClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object item = getAdapter().getItem(position);
			// Summary rows and any other item that is not a position are ignored, so tapping them
			// does nothing.
			if (item instanceof DepotPosition) {
				activity.showFragmentWithArgs(NGDepotbestandDetailsFragment.class, 0, (DepotPosition) item, BackStackPolicy.Mode.ADD, 160);
			}
		}
	}
}
