/*
 * Wraps the tops-and-flops list as a pager page and ties its lifecycle to the owning
 * OverviewContent. Attaching hides the banner and loads quotes only if none are stored. Detaching
 * shows the banner again where one is configured. reload always requests fresh data. A tapped row
 * opens NGFactsheetFragment for the quote's instrument ID, with no ISIN.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.overview;

import android.view.View;
import android.widget.AdapterView;

import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.NGFactsheetFragment;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.control.base.ListControl;

import app.market.model.TopFlopQuote;

public class TopsAndFlopsList extends ListControl<TopsAndFlopsAdapter> {
	private NGBrokerageFragment.OverviewContent fragment;
	private TopsAndFlopsAdapter adapter;

	public TopsAndFlopsList(NGBrokerageFragment.OverviewContent fragment, TopsAndFlopsAdapter adapter) {
		// The adapter goes to the superclass and is also kept here, so the click listener can read
		// TopFlopQuote items through the concrete adapter type.
		super(fragment.getActivity(), adapter, true);
		this.fragment = fragment;
		this.adapter = adapter;
	}

	public static TopsAndFlopsAdapter getAdapter(TopsAndFlopsList list) {
		return list.adapter;
	}

	public static NGBrokerageFragment.OverviewContent getFragment(TopsAndFlopsList list) {
		return list.fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reload() {
		fragment.loadTopsAndFlops();
	}

	@Override
	public void onAttach() {
		// The banner is hidden while this page is attached, and loading happens only when
		// OverviewContent has no stored result.
		fragment.findTargetFragment(View.GONE);
		fragment.loadIfEmpty();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Requests VISIBLE, but findTargetFragment shows the banner only if a banner URL is
		// configured.
		fragment.findTargetFragment(View.VISIBLE);
	}

	@Override
	public void configureList() {
		super.configureList();
		getListView().setOnItemClickListener(new TopFlopItemClickListener());
	}

	/**
	 * Click listener for tops and flops items.
	 */
	private final class TopFlopItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
			// The click position is passed directly to getItemAt to find the tapped quote.
			final TopFlopQuote quote = getAdapter(TopsAndFlopsList.this).getItemAt(position);

			getFragment(TopsAndFlopsList.this).showFragmentWithArgs(NGFactsheetFragment.class, 0, new NGFactsheetFragment.FactsheetArgs(quote.getInstrumentId(), null), BackStackPolicy.Mode.ADD, 160);
		}
	}
}
