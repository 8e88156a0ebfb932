/*
 * Runs the request that adds a security to a watchlist and, on success, reports the stored
 * watchlist name and id back to the factsheet view.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import java.math.BigInteger;

import app.main.BankingApplication;
import app.depot.request.WatchlistAddRequest;
import app.banking.order.EmptyResponse;
import app.http.caller.Request;
import app.dialog.task.BankingTask;
import app.log.AppLog;
import app.strings.NativeBridge;

public class WatchlistAddCallback extends BankingTask<WatchlistAddRequest, EmptyResponse, Void> {
    private final NGFactsheetFragment.FactsheetView navigator;
    private String watchlistName;
    private BigInteger watchlistId;

    public WatchlistAddCallback(NGFactsheetFragment.FactsheetView navigator, String watchlistName, BigInteger watchlistId) {
        super(navigator, true, true, BankingApplication.getLockRouter());

        // Writes a debug log entry each time a callback is constructed.
        AppLog.logDebug(NativeBridge.a(3996), NativeBridge.a(3997));
        this.navigator = navigator;
        this.watchlistName = watchlistName;
        this.watchlistId = watchlistId;
    }

    @Override
    public void onSuccessHook(Request<WatchlistAddRequest, Void> request, EmptyResponse response) {
        AppLog.logDebug(NativeBridge.a(3998), NativeBridge.a(3999));
        // Only the success path notifies the view, passing the name and id given to the
        // constructor.
        this.navigator.onWatchlistItemAdded(this.watchlistName, this.watchlistId);
    }
}
