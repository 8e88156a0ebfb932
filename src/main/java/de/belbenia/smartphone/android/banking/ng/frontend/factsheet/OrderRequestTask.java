/*
 * Runs a factsheet order request with session error handling and reports the result through a
 * FactsheetCallback. A success goes to onOrderResult. A failure whose status code is 100 goes to
 * onOrderStatus together with the stored request, and any other failure goes to the
 * SessionErrorHandler handling. The withDetails flag is passed unchanged to both callbacks.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import app.depot.request.FactsheetRequest;
import app.response.FactsheetResponse;
import app.http.caller.Request;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public class OrderRequestTask extends SessionErrorHandler<FactsheetRequest, FactsheetResponse, Void> {

    private FactsheetCallback callback;
    private boolean withDetails;
    private final FactsheetRequest order;

    public OrderRequestTask(ScreenDelegate delegate, FactsheetCallback callback, boolean withDetails, FactsheetRequest order) {
        super(delegate, true);

        this.callback = callback;
        this.withDetails = withDetails;
        this.order = order;
    }

    @Override
    public void onFailureHook(Request<FactsheetRequest, Void> request, FactsheetResponse response) {
        if (response.getStatusCode() == 100) {
            callback.onOrderStatus(order, response, withDetails);
        } else {
            super.onFailureHook(request, response);
        }
    }

    @Override
    public void onSuccessHook(Request<FactsheetRequest, Void> request, FactsheetResponse response) {
        callback.onOrderResult(response, withDetails);
    }
}
