/*
 * Callback for an alarm request started from the limit detail content. On success it calls
 * onEditConfirmed with the flag given at construction, so the flag travels from where the request
 * was started to where its result arrives.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.notiz.detail;

import app.depot.request.AlarmRequest;
import app.banking.order.EmptyResponse;
import app.http.caller.Request;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

public class LimitFlagCallback 
        extends SessionErrorHandler<AlarmRequest, EmptyResponse, Void> {
    private NGLimitDetailFragment.LimitDetailContent fragment;
    private boolean flag;

    public LimitFlagCallback(NGLimitDetailFragment.LimitDetailContent fragment, boolean flag) {
        super(fragment, true);
        this.fragment = fragment;
        this.flag = flag;
    }

    @Override
    public void onSuccessHook(Request<AlarmRequest, Void> request, 
            EmptyResponse response) {
        this.fragment.onEditConfirmed(this.flag);
    }
}
