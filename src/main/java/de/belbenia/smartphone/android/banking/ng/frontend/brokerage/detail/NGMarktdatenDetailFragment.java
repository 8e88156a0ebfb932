/*
 * Shows a refreshable list of market quotes for one overview entry and opens a factsheet when a
 * quote is tapped. The fragment only creates a DetailContent delegate, which reads two string
 * parameters. Index 0 is the title text, which QuoteListAdapter also uses as its formatting mode,
 * and index 1 is the filter sent with each request. loadQuotes chooses one of two callers by
 * filter, and both callbacks end in showQuotes. showQuotes saves the array in the QuoteHolder
 * model and refreshes the adapter. When the model already holds quotes, bindContent displays them
 * without a new request.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.detail;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.NGFactsheetFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.control.RefreshController;
import de.sparda.banking.privat.R;

import app.market.model.MarketTicker;
import app.depot.request.MarketDataRequest;
import app.response.MarketDataResponse;
import app.response.QuoteDetailResponse;
import app.http.caller.Caller;
import ui.actionbar.ActionBarTheme;

import app.strings.NativeBridge;

import java.io.Serializable;

public class NGMarktdatenDetailFragment extends NGAbstractContentFragment<String[], NGMarktdatenDetailFragment.QuoteHolder> {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ContentPage createFragmentDelegate() {
		return new DetailContent();
	}
	
	/**
	 * The fragment delegate.
	 * 
	 */
	class DetailContent extends ContentPage implements RefreshController.Reloadable {
		private Caller<MarketDataRequest, QuoteDetailResponse, Void> detailLoader;
		private Caller<MarketDataRequest, MarketDataResponse, Void> quotesLoader;
		private QuoteListAdapter adapter;
		/**
		 * Set from getParams in bindContent. Index 0 and index 1 are read directly, so callers
		 * must pass at least two entries.
		 */
		private String[] args;

		/**
		 * Creates a new DetailContent object.
		 */
		public DetailContent() {
			super(NGMarktdatenDetailFragment.this, R.layout.default_list_with_refresh, true, true, true);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void bindContent(View root, Bundle savedInstanceState) {
			this.setTitleRes(R.string.marktdaten_title);
			SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout_listView);
			ListView list = swipeLayout.findViewById(R.id.list_refreshable);
			// Connects swipe-to-refresh on the list to this page's reload method.
			RefreshController<DetailContent> refreshController = new RefreshController<>(swipeLayout, list, this);
			refreshController.attachListeners();

			final Activity activity = getActivity();
			this.args = getParams();
			// The adapter starts with no items and gets them only through showQuotes.
			this.adapter = new QuoteListAdapter(activity, null, args[0]);

			list.setOnItemClickListener(new ItemClickListener());
			list.setAdapter(adapter);
			ActionBarTheme.getCurrent().onStyleList(activity, list);
			
			// Both callers are fetched up front because loadQuotes may use either one, depending
			// on the filter.
			detailLoader = ServiceProvider.getInstance().getQuoteDetailCaller();
			quotesLoader = ServiceProvider.getInstance().getMarketDataCaller();
			
			// Quotes already in the model are shown directly, so the server is contacted only when
			// the model is empty.
			if (QuoteHolder.getQuotes(getModel()) == null) {
				loadQuotes(args[1]);
			} else {
				showQuotes(QuoteHolder.getQuotes(getModel()));
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void onAccountSelected(final BankContract account) {
		}

		@Override
		public QuoteHolder createModel() {
			return new QuoteHolder();
		}

		private void loadQuotes(String filter) {
			// One filter value, compared with the string from NativeBridge.a(11906), goes to the
			// quote detail caller with DetailCallback. Every other filter goes to the market data
			// caller with MarketDataCallback. The filter must be non-null, because equals is
			// called on it.
			if (filter.equals(NativeBridge.a(11906))) {
				final MarketDataRequest request = new MarketDataRequest(filter);
				enqueueRequest(detailLoader, request, new DetailCallback(this),
						getString(R.string.progress_lade_marktdatendetails), true, true);
			} else {
				final MarketDataRequest request = new MarketDataRequest(filter);
				enqueueRequest(quotesLoader, request, new MarketDataCallback(this),
						getString(R.string.progress_lade_marktdatendetails), true, true);
			}
		}

		public void showQuotes(MarketTicker[] quotes) {
			// The quotes are saved in the model before display, so a later bindContent can show
			// them again without loading.
			QuoteHolder.setQuotes(getModel(), quotes);

			// args[0] is passed again as the free text along with the new items, and
			// notifyDataSetChanged redraws the list.
			adapter.setItems(quotes, args[0]);
			adapter.notifyDataSetChanged();
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean onCreateOptionsMenuBase(final Menu menu, final MenuInflater inflater) {
			// Item id 0 is the refresh entry that handleMenuItem recognises.
			menu.add(0, 0, 0, R.string.menu_item_aktualisieren);
			return true;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean handleMenuItem(final MenuItem menuItem) {
			switch (menuItem.getItemId()) {
				case 0:
					// The menu refresh, like a swipe reload, repeats the request for the same
					// filter in args[1].
					loadQuotes(args[1]);
					break;
				default:
					return false;
			}
			return true;
		}

		/**
		 * Click listener for quote items.
		 */
		private final class ItemClickListener implements AdapterView.OnItemClickListener {

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onItemClick(
					AdapterView<?> parent,
					View view,
					int position,
					long id) {
				MarketTicker item = adapter.getItemAt(position);

				// The tapped quote's instrument ID and ISIN become the factsheet arguments, and
				// the factsheet is added to the back stack.
				openFragmentWithArg(NGFactsheetFragment.class, 0, new NGFactsheetFragment.FactsheetArgs(item.getInstrumentId(), item.getIsin()), BackStackPolicy.Mode.ADD);
			}

		}

		@Override
		public void reload() {
			loadQuotes(args[1]);
		}
	}
	
	/**
	 * Serializable model that keeps the last loaded quotes for the page. Static accessors take the
	 * holder explicitly, and setQuotes returns the array it was given.
	 */
	static final class QuoteHolder implements Serializable {
		/** The loaded quotes. */
		private MarketTicker[] quotes;

		/**
		 * Returns the quotes.
		 * @param holder the holder
		 * @return the quotes
		 */
		public static MarketTicker[] getQuotes(final QuoteHolder holder) {
			return holder.quotes;
		}

		/**
		 * Sets the quotes.
		 * @param holder the holder
		 * @param quotes the quotes
		 * @return the quotes
		 */
		public static MarketTicker[] setQuotes(final QuoteHolder holder, final MarketTicker[] quotes) {
			holder.quotes = quotes;

			return quotes;
		}
	}
}
