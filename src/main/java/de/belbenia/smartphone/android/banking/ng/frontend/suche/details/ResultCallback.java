/*
 * Passes the response of a load-more search on to the ResultScreen that asked for it, which
 * appends the new quotes to its list. Error handling comes from SessionErrorHandler, built with
 * the screen's host.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.suche.details;

import app.depot.request.SecuritySearchRequest;

import app.http.caller.Request;
import app.response.SearchResponse;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

/**
 * Callback für die Behandlung der Anzeigedaten
 */
public class ResultCallback extends SessionErrorHandler<SecuritySearchRequest,SearchResponse,Void> {
    public ResultCallback(NGSucheResultActivity.ResultScreen screen) {
        super(screen.getHost(), true);
        this.screen = screen;
    }


    /**
     * The screen that receives the results; set once in the constructor.
     */
    private NGSucheResultActivity.ResultScreen screen;
    
    @Override
    public void onSuccessHook(Request<SecuritySearchRequest, Void> request, SearchResponse response) {
        // Appends the received quotes and updates the load-more row.
        screen.appendResults(response);
        
    }

}
