/*
 * Banking task that loads watchlists and reports to a WatchlistListener. On success it passes the
 * response's watchlists on; after any unsuccessful finish it calls onLoadFailed.
 */
package app.watchlist.listener;

import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.market.model.Watchlist;
import app.depot.request.WatchlistRequest;
import app.response.WatchlistsResponse;

public class WatchlistTask extends BankingTask<WatchlistRequest, WatchlistsResponse, Void> {

    private final WatchlistListener listener;

    public WatchlistTask(WatchlistListener listener) {
        // The task is bound to the activity the listener supplies.
        super(listener.getWatchlistLoadActivity(), true, true, BankingApplication.getLockRouter());
        this.listener = listener;
    }

    @Override
    public void onSuccessHook(Request<WatchlistRequest, Void> request, WatchlistsResponse response) {
        Watchlist[] watchlists = response.getWatchlists();
        listener.onWatchlists(watchlists);
    }

    @Override
    public void onFinished(Request<WatchlistRequest, Void> request, boolean isSuccess) {
        // The base handling runs first, so the listener learns of a failure only after it.
        super.onFinished(request, isSuccess);
        if (!isSuccess)
            listener.onLoadFailed();
    }
}
