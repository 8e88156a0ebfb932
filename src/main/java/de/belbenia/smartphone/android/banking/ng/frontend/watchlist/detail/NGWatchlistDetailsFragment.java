/*
 * Shows the quotes of one watchlist in a list and opens a factsheet for a tapped entry. The
 * arguments carry both the watchlist and the quotes already loaded for it, so bindContent can
 * build the adapter straight from them. It then enqueues a note/alarm request whose
 * InstrumentLoadTask reports back through onInstrumentsLoaded. That fills the shared
 * InstrumentCache and redraws the list so each row's reminder icon reflects the loaded
 * instruments. The adapter field is only set in bindContent, so onResumeHook, onInstrumentsLoaded
 * and the click listener all expect bindContent to have run first.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.watchlist.detail;

import app.response.ResultListResponse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.factsheet.NGFactsheetFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.instrument.cache.InstrumentCache;
import app.instrument.cache.InstrumentLoadTask;
import app.instrument.cache.InstrumentSource;
import app.market.model.DetailedQuote;
import app.market.model.WatchedSecurity;
import app.market.model.Watchlist;
import app.depot.request.NoteAlarmRequest;
import app.http.caller.Caller;
import app.dialog.task.BankingTask;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.EmptyViewHelper;

import java.io.Serializable;

public class NGWatchlistDetailsFragment extends NGAbstractContentFragment<NGWatchlistDetailsFragment.WatchlistDetailsArgs, Void> {

	/**
	 * Serializable argument bundle pairing a watchlist with the quotes fetched for it; the
	 * accessors are private static, so only code inside the enclosing fragment reads the fields.
	 */
	public static class WatchlistDetailsArgs implements Serializable {
		private Watchlist watchlist;
		private DetailedQuote[] elements;

		public WatchlistDetailsArgs(Watchlist list, DetailedQuote[] result) {
			watchlist = list;
			elements = result;
		}

		private static DetailedQuote[] getElements(WatchlistDetailsArgs args) {
			return args.elements;
		}

		private static Watchlist getWatchlist(WatchlistDetailsArgs args) {
			return args.watchlist;
		}
	}

	@Override
	public WatchlistDetailsContent createFragmentDelegate() {
		return new WatchlistDetailsContent();
	}

	/**
	 * Implements InstrumentSource so the InstrumentLoadTask built in the constructor can hand
	 * loaded instruments and its delegate lookup back to this page.
	 */
	class WatchlistDetailsContent extends NGAbstractContentFragment<WatchlistDetailsArgs, Void>.ContentPage implements InstrumentSource {

		/**
		 * Created once per page and reused by the single request enqueued in bindContent.
		 */
		private final Caller<NoteAlarmRequest, ResultListResponse, Void> service;
		private WatchlistDetailsAdapter adapter;
		private final BankingTask<NoteAlarmRequest, ResultListResponse, Void> callback;

		public WatchlistDetailsContent() {
			// The default_list layout must contain a ListView with id list, which bindContent
			// looks up.
			super(NGWatchlistDetailsFragment.this, R.layout.default_list, true, true, true);
			service = ServiceProvider.getInstance().getNoteAlarmCaller();
			callback = new InstrumentLoadTask(this);
		}

		public WatchlistDetailsAdapter getAdapter(){
			return adapter;
		}

		@Override
		public void onResumeHook() {
			super.onResumeHook();
			// Re-renders every row on resume; getItemView reads InstrumentCache afresh, so cache
			// changes made elsewhere show up here.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void bindContent(View view, Bundle savedInstanceState)
		{
			WatchlistDetailsArgs args = getParams();
			// The watchlist name becomes the adapter title and the quotes array becomes its rows.
			adapter = new WatchlistDetailsAdapter(getActivity(), NGWatchlistDetailsFragment.WatchlistDetailsArgs.getElements(args), NGWatchlistDetailsFragment.WatchlistDetailsArgs.getWatchlist(args).getWatchlistname());
			ListView list = (ListView)view.findViewById(R.id.list);
			list.setOnItemClickListener(new DetailsClickListener());
			list.setAdapter(adapter);
			Activity activity = getActivity();
			ActionBarTheme.getCurrent().onStyleList(activity, list);
			// When the quotes array gives no rows, the list shows the watchlist-empty message
			// instead.
			EmptyViewHelper.attach(activity, list, ListView.LayoutParams.WRAP_CONTENT, getString(R.string.watchlist_empty_message));
			// Enqueued only after the adapter exists, because the callback ends in
			// onInstrumentsLoaded, which calls notifyDataSetChanged on it.
			this.enqueueRequest(service, new NoteAlarmRequest(), callback, NGWatchlistDetailsFragment.this.getString(R.string.progress_lade_notiz_kursalarm), true, true);
		}

		@Override
		public void onInstrumentsLoaded(WatchedSecurity[] instruments) {
			// The cache is a process-wide singleton, so instruments loaded here are also visible
			// to other screens reading it.
			InstrumentCache.INSTANCE.load(instruments);
			adapter.notifyDataSetChanged();
		}

		@Override
		public ScreenDelegate<?, ?> getInstrumentLoadActivity() {
			// The page itself is the screen delegate the load task runs against.
			return this;
		}

		@Override
		public void onAccountSelected(BankContract account) {

		}

		/**
		 * Opens the factsheet of the tapped watchlist entry.
		 * 
		 */
		private final class DetailsClickListener implements ListView.OnItemClickListener {

			/**
			 * Creates a new click listener.
			 */
			private DetailsClickListener() {
			}

			/**
			 * Builds the factsheet arguments for the given quote.
			 * 
			 * @param detailsQuote
			 *            The selected watchlist entry
			 */
			private NGFactsheetFragment.FactsheetArgs createFactsheetArgs(DetailedQuote detailsQuote) {
				// The factsheet is identified by the quote's instrument id together with its ISIN.
				return new NGFactsheetFragment.FactsheetArgs(detailsQuote.getInstrumentId(), detailsQuote.getIsin());
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Object item = getAdapter().getItem(position);
				// Only DetailedQuote items open a factsheet; any other object at the tapped
				// position is ignored.
				if (item instanceof DetailedQuote) {
					NGFactsheetFragment.FactsheetArgs args = createFactsheetArgs((DetailedQuote) item);
					WatchlistDetailsContent.this.openFragmentWithArg(NGFactsheetFragment.class, 0, args, BackStackPolicy.Mode.ADD);
				}
			}
		}
	}
}
