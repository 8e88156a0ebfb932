/*
 * Passes a successful search response to the SearchTabScreen that sent it, which updates the list
 * of result groups or the no-result hints. Error handling comes from SessionErrorHandler, built
 * with the screen's host.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.suche.master;

import app.depot.request.SecuritySearchRequest;

import app.http.caller.Request;
import app.response.SearchResponse;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

/**
 * Verarbeitet die Rückmeldung der Suchanfrage.
 */
public class SearchCallback extends SessionErrorHandler<SecuritySearchRequest, SearchResponse, Void> {

    /**
     * The screen that receives the results; set once in the constructor.
     */
    private NGSucheTabActivity.SearchTabScreen screen;

    public SearchCallback(NGSucheTabActivity.SearchTabScreen screen) {
        super(screen.getHost(), true);
        this.screen = screen;
    }

    @Override
    public void onSuccessHook(Request<SecuritySearchRequest, Void> request, SearchResponse response) {
        // Covers both the general search and the per-category search started from a tab.
        this.screen.onSearchLoaded(response);
    }
}
