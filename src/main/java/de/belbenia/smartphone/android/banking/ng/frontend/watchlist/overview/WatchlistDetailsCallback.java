/*
 * Receives the elements of one watchlist and asks the overview page to open its details with them;
 * a null or empty result opens nothing.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.watchlist.overview;

import app.depot.request.WatchlistElementsRequest;

import app.response.WatchlistElementsResponse;

import app.main.BankingApplication;
import app.market.model.DetailedQuote;
import app.market.model.Watchlist;
import app.http.caller.Request;
import app.dialog.task.BankingTask;

public class WatchlistDetailsCallback extends BankingTask<WatchlistElementsRequest, WatchlistElementsResponse, Void> {
   private final NGWatchlistFragment.WatchlistContent fragment;
   /**
    * Kept from construction so the details screen receives the watchlist the request was made for.
    */
   private final Watchlist watchlist;

   public WatchlistDetailsCallback(NGWatchlistFragment.WatchlistContent fragment, Watchlist watchlist) {
     // Registers the overview page and the application's lock router with the base task.
     super(fragment, true, true, BankingApplication.getLockRouter());
     this.fragment = fragment;
     this.watchlist = watchlist;
   }

   @Override
   public void onSuccessHook(Request<WatchlistElementsRequest, Void> request, WatchlistElementsResponse result) {
     DetailedQuote[] quotes = result.getWatchlistElements();
     // A null or empty quote array leaves the user on the overview without opening a screen.
     if ((quotes != null) && (quotes.length > 0))
       fragment.openDetails(result.getWatchlistElements(), watchlist);
   }
}
