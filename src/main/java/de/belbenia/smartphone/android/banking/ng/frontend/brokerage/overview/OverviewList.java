/*
 * Wraps the market overview text list as a pager page. The entries come from the
 * marktdaten_uebersicht array, with the market data title as free text. A tap opens
 * NGMarktdatenDetailFragment with the tapped text and its code. The static getters let the inner
 * listener reach the adapter and the owning page.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.overview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.ng.frontend.brokerage.detail.NGMarktdatenDetailFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;
import de.sparda.banking.privat.R;

public class OverviewList extends ListControl<OverviewTextAdapter> {
	private NGBrokerageFragment.OverviewContent fragment;

	public OverviewList(NGBrokerageFragment.OverviewContent fragment) {
		super(fragment.getActivity(), new OverviewTextAdapter(fragment.getActivity(), fragment.getActivity().getResources().getStringArray(R.array.marktdaten_uebersicht), fragment.getActivity().getString(R.string.marktdaten_title)), false);
		this.fragment = fragment;
	}

	public static ListAdapter getListAdapter(OverviewList list) {
		return list.getAdapter();
	}

	public static NGBrokerageFragment.OverviewContent getFragment(OverviewList list) {
		return list.fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ListView createListView() {
		ListView list = super.createListView();
		list.setOnItemClickListener(new OverviewItemClickListener());
		return list;
	}
	
	/**
	 * Click listener for overview items.
	 */
	private final class OverviewItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onItemClick(
				AdapterView<?> parent,
				View view,
				int position,
				long id) {
			// The item comes from the adapter and is cast to String, because the adapter is built
			// from a string array.
			final Object item = ((OverviewTextAdapter) getListAdapter(OverviewList.this)).getItem(position);
			// the first list entry is the title, so the codes are shifted by one
			final String code = getFragment(OverviewList.this).getActivity().getResources().getStringArray(R.array.marktdaten_codes)[position - 1];

			// The order matches what NGMarktdatenDetailFragment reads: [0] is the display text and
			// adapter mode, and [1] is the filter code.
			String[] args = { (String) item, code};
			getFragment(OverviewList.this).showFragmentWithArgs(NGMarktdatenDetailFragment.class, 0, args, BackStackPolicy.Mode.ADD, 160);
		}

	}
}
