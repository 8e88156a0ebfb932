/*
 * Typed CallbackAdapter that fixes AppStep as the marker type and is built from a RequestFactory
 * listener plus the step it reports.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import app.http.caller.CallbackAdapter;
import app.task.request.BaseResponse;

public class ActionRequest<Q, R extends BaseResponse> extends CallbackAdapter<Q, R, AppStep> {


    public ActionRequest(RequestFactory<R> callback, AppStep step) {
        super(callback, step);
    }
}
