/*
 * Receives the watched securities returned for a note and alarm request and passes them to the
 * overview page's onArbitrageResults. A null or empty result list is dropped without any call, so
 * the page keeps the data it already shows.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.notiz.master;

import app.response.ResultListResponse;

import app.depot.request.NoteAlarmRequest;
import app.market.model.WatchedSecurity;
import app.http.caller.Request;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

public class AlarmListCallback extends SessionErrorHandler<NoteAlarmRequest, 
        ResultListResponse, Void> {
    private final NGNotizLimitMasterFragment.OverviewPage overview;

    public AlarmListCallback(NGNotizLimitMasterFragment.OverviewPage overview) {
        super(overview, true);
        this.overview = overview;
    }

    @Override
    public void onSuccessHook(Request<NoteAlarmRequest, Void> request, 
            ResultListResponse response) {
        WatchedSecurity[] result = response.getResultList();
        if (result != null && result.length > 0) {
            this.overview.onArbitrageResults(result);
        }
    }
}
