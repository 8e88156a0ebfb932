package de.belbenia.smartphone.android.banking.ng.frontend.suche.details;

import app.http.caller.Request;
import app.market.request.SearchRequest;
import app.market.response.SearchResponse;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

/**
 * Callback für die Behandlung der Anzeigedaten
 */
public class ResultCallback extends SessionErrorHandler<SearchRequest,SearchResponse,Void> {
    /**
     * Forwards a successful follow-up search to the result screen. Errors are handled by
     * SessionErrorHandler.
     */
    public ResultCallback(NGSucheResultActivity.ResultScreen screen) {
        super(screen.getHost(), true);
        this.screen = screen;
    }


    private NGSucheResultActivity.ResultScreen screen;
    
    @Override
    public void onResult(Request<SearchRequest, Void> request, SearchResponse response) {
        // The response is appended, not used as a replacement, so each response must be the page
        // that follows the current count.
        screen.appendResults(response);
        
    }

}
