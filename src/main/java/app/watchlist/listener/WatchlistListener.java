package app.watchlist.listener;

import app.market.model.Watchlist;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

/**
 * Receives the outcome of a watchlist load. getWatchlistLoadActivity supplies the activity the loading task is
 * bound to.
 */
public interface WatchlistListener {

    void onWatchlists(Watchlist[] watchlists);

    void onLoadFailed();

    ScreenDelegate<?, ?> getWatchlistLoadActivity();
}
