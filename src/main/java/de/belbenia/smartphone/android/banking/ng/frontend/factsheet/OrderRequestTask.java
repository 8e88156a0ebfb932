package de.belbenia.smartphone.android.banking.ng.frontend.factsheet;

import app.core.mobile.banking.client.market.service.request.FactsheetRequest;
import app.core.mobile.banking.client.market.service.response.FactsheetResponse;
import app.http.caller.Request;
import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;
import de.belbenia.smartphone.android.common.frontend.activity.BaseActivity2;

public class OrderRequestTask extends SessionErrorHandler<FactsheetRequest, FactsheetResponse, Void> {

    private FactsheetCallback callback;
    private boolean withDetails;
    private final FactsheetRequest order;

    public OrderRequestTask(BaseActivity2 activity2, FactsheetCallback callback, boolean withDetails, FactsheetRequest order) {
        super(activity2, true);

        this.callback = callback;
        this.withDetails = withDetails;
        this.order = order;
    }

    @Override
    public void onError(Request<FactsheetRequest, Void> request, FactsheetResponse response) {
        if (response.getStatusCode() == 100) {
            callback.onOrderStatus(order, response, withDetails);
        } else {
            super.onError(request, response);
        }
    }

    @Override
    public void onSuccess(Request<FactsheetRequest, Void> request, FactsheetResponse response) {
        callback.onOrderResult(response, withDetails);
    }
}
