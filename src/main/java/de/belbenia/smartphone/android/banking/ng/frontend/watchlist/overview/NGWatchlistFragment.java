/*
 * Lists the user's watchlists and opens the quotes of a tapped one. bindContent sets up the list,
 * its adapter and a listener for the watchlist-changed result code. onResumeHook either shows the
 * watchlists kept in the WatchlistHolder model or requests them; WatchlistTask delivers the answer
 * to onWatchlists, which stores it and either shows it or falls back to an empty message. A tap
 * loads that list's elements, and WatchlistDetailsCallback passes them to openDetails, which
 * pushes the details fragment. onResultsReplay updates the entry counter of a changed watchlist
 * and refreshes the rows.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.watchlist.overview;

import app.depot.request.WatchlistElementsRequest;

import app.response.WatchlistElementsResponse;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.ng.frontend.common.NGAbstractContentFragment;
import de.belbenia.smartphone.android.banking.ng.frontend.watchlist.detail.NGWatchlistDetailsFragment;
import de.belbenia.smartphone.android.banking.ng.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.BackStackPolicy;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.watchlist.listener.WatchlistListener;
import app.watchlist.listener.WatchlistTask;
import app.market.model.DetailedQuote;
import app.market.model.Watchlist;
import app.depot.request.WatchlistRequest;
import app.dialog.task.BankingTask;
import ui.actionbar.ActionBarTheme;
import app.dialog.messages.EmptyViewHelper;
import app.dialog.messages.ResultCode;

import java.io.Serializable;
import java.math.BigInteger;

public class NGWatchlistFragment extends NGAbstractContentFragment<Serializable, NGWatchlistFragment.WatchlistHolder> {

    /**
     * Page model; watchlists stay null until the first load, which lets onResumeHook decide
     * whether to fetch.
     */
    static final class WatchlistHolder implements Serializable {
  	  private Watchlist[] watchlists;

  	  private WatchlistHolder() {
  	  }

  	  private static Watchlist[] getWatchlists(WatchlistHolder holder) {
  		  return holder.watchlists;
  	  }
  	  
  	  /**
  	   * Returns the array it stores; the caller ignores the return value.
  	   */
  	  private static Watchlist[] setWatchlists(WatchlistHolder holder, Watchlist[] lists) {
  		  holder.watchlists =lists;
  		  return lists;
  	  }
    }

    @Override
	public WatchlistContent createFragmentDelegate() {
	  return new WatchlistContent();
    }
    
    class WatchlistContent extends NGAbstractContentFragment<Serializable, WatchlistHolder>.ContentPage implements WatchlistListener {
      private final class WatchlistClickListener implements ListView.OnItemClickListener {
        private WatchlistClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
          WatchlistAdapter adapter = WatchlistContent.this.getAdapter();
          // The index is a row of the adapter, which holds only the filtered lists, so the tapped
          // watchlist is one actually shown.
          Watchlist clickedWatchlist = (Watchlist) adapter.getItemAt(index);
          loadDetails(clickedWatchlist);
        }
      }

      private ListView listView;
      private WatchlistAdapter adapter;

      public WatchlistContent() {
        super(NGWatchlistFragment.this, R.layout.default_list_wrapped, true, true, true);
      }

      public WatchlistAdapter getAdapter() {
        return this.adapter;
      }

      private void showWatchlists(Watchlist[] watchlists) {
        // setItems goes through WatchlistAdapter's filter, so lists with zero entries are dropped
        // here even though the holder keeps them.
        this.adapter.setItems(watchlists, getString(R.string.watchlist_overview));
        this.adapter.notifyDataSetChanged();
      }

      private void loadWatchlists() {
        enqueueRequest(ServiceProvider.getInstance().getWatchlistsCaller(), new WatchlistRequest(), new WatchlistTask(this), getString(R.string.watchlist_progress_lade_watchlists), true, true);
      }

      @Override
      public void onLoadFailed() {
        // Clears the rows and shows the overview-empty message; reached when a load returns null
        // or no watchlists.
        this.adapter.clearItems();
        ListView list = (ListView)this.getContentView().findViewById(R.id.list);
        EmptyViewHelper.attach(this.getActivity(), list, ListView.LayoutParams.WRAP_CONTENT, getString(R.string.watchlist_uebersicht_empty_message)).setTextStyle(Typeface.NORMAL);
      }

      @Override
      public void onResumeHook() {
        super.onResumeHook();
        WatchlistHolder holder = (WatchlistHolder)getModel();
        // Null means nothing loaded yet and an empty array means the last load found nothing; both
        // trigger a new request. For example, a holder already holding 3 watchlists is shown
        // without any request.
        if (WatchlistHolder.getWatchlists(holder) != null) {
          if (WatchlistHolder.getWatchlists(holder).length == 0)
            this.loadWatchlists();
          else
            showWatchlists(WatchlistHolder.getWatchlists(holder));
        }
        else
          this.loadWatchlists();
      }

      @Override
      public void bindContent(View view, Bundle model) {
        // Subscribes this page to the watchlist-changed result code, which onResultsReplay
        // handles.
        registerResultTimer(ResultCode.RESULT_CODE_WATCHLIST_CHANGED);
        setTitleText(getString(R.string.watchlist_title));
        this.listView = (ListView)view.findViewById(R.id.list);
        this.adapter = new WatchlistAdapter(this.getActivity());
        this.listView.setOnItemClickListener(new WatchlistClickListener());
        this.listView.setAdapter(this.adapter);
        ActionBarTheme.getCurrent().onStyleList(this.getActivity(), this.listView);
      }

      @Override
      public WatchlistHolder createModel() {
        return new WatchlistHolder();
      }

      @Override
      public void onResultsReplay(ResultCode resultCode, Serializable[] watchlistIds) {
        WatchlistHolder holder = (WatchlistHolder)this.getModel();
        Watchlist[] watchlists = WatchlistHolder.getWatchlists(holder);
        // Nothing has been loaded yet, so there is no counter to update.
        if (watchlists == null)
          return;
        // increment the entry counter of the watchlist the result refers to
        for (Watchlist watch : watchlists) {
          // The first result value is expected to be a BigInteger id; ids are compared as long
          // values, so every watchlist with that id is incremented.
          if (watch.getWatchlistId().longValue() == ((BigInteger)watchlistIds[0]).longValue())
            watch.incrementEintraege();
        }
        // A null title is enough here because WatchlistAdapter reports its own fixed section
        // title.
        this.adapter.setItems(watchlists, null);
        this.adapter.notifyDataSetChanged();
      }

      public void openDetails(DetailedQuote[] result, Watchlist watchlist) {
          NGWatchlistDetailsFragment.WatchlistDetailsArgs args = new NGWatchlistDetailsFragment.WatchlistDetailsArgs(watchlist, result);
          this.showFragmentWithArgs(NGWatchlistDetailsFragment.class, 0, args, BackStackPolicy.Mode.ADD, 160);
      }

      public void loadDetails(Watchlist watchlist) {
        // The request is keyed by the watchlist id; the callback also keeps the watchlist itself
        // so openDetails can pass it on with the quotes.
        WatchlistElementsRequest request = new WatchlistElementsRequest(watchlist.getWatchlistId());
        BankingTask<WatchlistElementsRequest, WatchlistElementsResponse, Void> callback = new WatchlistDetailsCallback(this, watchlist);
        enqueueRequest(ServiceProvider.getInstance().getWatchlistDetailsCaller(), request, callback, this.getString(R.string.watchlist_progress_lade_details), true, true);
      }

      @Override
      public void onWatchlists(Watchlist[] watchlists) {
    	  // The result is stored even when null or empty; onResumeHook then requests the
    	  // watchlists again on the next resume.
    	  WatchlistHolder.setWatchlists((WatchlistHolder)this.getModel(), watchlists);
        if (watchlists != null && watchlists.length > 0)
          this.showWatchlists(watchlists);
        else
          this.onLoadFailed();
      }

    @Override
    public void onAccountSelected(BankContract account) {
    }

    @Override
    public ScreenDelegate<?, ?> getWatchlistLoadActivity() {
        // This page is the delegate WatchlistTask runs against.
        return WatchlistContent.this;
    }

}
}
