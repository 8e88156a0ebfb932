package de.belbenia.smartphone.android.banking.ng.frontend.notiz.detail;

import app.main.BankingApplication;
import app.banking.mobile.core.backend.market.api.request.PlacesRequest;
import app.banking.mobile.core.backend.market.api.response.PlacesResponse;
import app.http.caller.Request;
import app.dialog.task.BankingTask;

/**
 * Loads listing places for the limit detail page and passes them on after a successful call.
 */
public class LimitArbitrageCallback 
        extends BankingTask<PlacesRequest, PlacesResponse, Void> {
    private NGLimitDetailFragment.LimitDetailContent fragment;

    public LimitArbitrageCallback(NGLimitDetailFragment.LimitDetailContent fragment) {
        super(fragment, true, true, BankingApplication.getLockRouter());
        this.fragment = fragment;
    }

    @Override
    public boolean isResultValid(PlacesResponse result) {
        boolean success = super.isResultValid(result);

        // A missing or empty list makes the result invalid, even when the base check passes.
        return success 
                && result.getArbitrageliste() != null 
                && result.getArbitrageliste().length > 0;
    }

    @Override
    public void onSuccess(Request<PlacesRequest, Void> request, 
            PlacesResponse response) {
        this.fragment.onListingsLoaded(response.getArbitrageliste());
    }

    @Override
    public void onFinished(Request<PlacesRequest, Void> request, 
            boolean statusOkay) {
        // On a failed status the page's onSaveRequested is called, and no listings are delivered.
        if (!statusOkay) {
            this.fragment.onSaveRequested();
        }
    }
}
