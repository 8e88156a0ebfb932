/*
 * Loads the trading places (arbitrage list) for a limit detail and reports the outcome to the
 * detail content. A response counts as successful only when the base check passes and it carries a
 * non-empty arbitrage list, which onSuccessHook hands over through onListingsLoaded. When the
 * request finishes without an okay status, the content's onSaveRequested is called instead.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.notiz.detail;

import app.response.ArbitrageResponse;

import app.main.BankingApplication;
import app.depot.request.PlacesRequest;
import app.http.caller.Request;
import app.dialog.task.BankingTask;

public class LimitArbitrageCallback 
        extends BankingTask<PlacesRequest, ArbitrageResponse, Void> {
    private NGLimitDetailFragment.LimitDetailContent fragment;

    public LimitArbitrageCallback(NGLimitDetailFragment.LimitDetailContent fragment) {
        super(fragment, true, true, BankingApplication.getLockRouter());
        this.fragment = fragment;
    }

    /**
     * Tightens the base check: a null or zero-length arbitrage list fails even if the base class
     * accepts the response.
     */
    @Override
    public boolean isSuccessful(ArbitrageResponse result) {
        boolean success = super.isSuccessful(result);

        return success 
                && result.getArbitrageliste() != null 
                && result.getArbitrageliste().length > 0;
    }

    @Override
    public void onSuccessHook(Request<PlacesRequest, Void> request, 
            ArbitrageResponse response) {
        this.fragment.onListingsLoaded(response.getArbitrageliste());
    }

    /**
     * Runs on every finish, but acts only when statusOkay is false.
     */
    @Override
    public void onFinished(Request<PlacesRequest, Void> request, 
            boolean statusOkay) {
        if (!statusOkay) {
            this.fragment.onSaveRequested();
        }
    }
}
