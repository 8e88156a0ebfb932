/*
 * Handles the response of an order price request. Only a response that carries a prepared order id
 * counts as successful, and the host receives that response as the updated preview. After the task
 * ends, when the flag passed to onFinished is false, the order is given a null prepared order
 * response and the host shows the order's getAngeboteError value.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.master;

import app.response.SecurityOrdersResponse;

import android.content.Context;

import de.belbenia.smartphone.android.banking.ng.frontend.ordering.master.NGOrderingFragment.OrderingContent;

import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.order.request.StockOrder;
import app.depot.request.OrderPriceRequest;

public final class PreparedOrderCallback extends BankingTask<OrderPriceRequest, SecurityOrdersResponse, Void> {

    private final OrderingContent host;

    public PreparedOrderCallback(OrderingContent host) {
        super(host, true, true, BankingApplication.getLockRouter());
        this.host = host;
    }

    @Override
    public boolean isSuccessful(SecurityOrdersResponse model) {
        // A response that passes the base check but has no prepared order id is treated as a
        // failure, so onPreviewUpdated never receives one without an id.
        return super.isSuccessful(model) && model.getPreparedOrderId() != null;
    }

    @Override
    public void onSuccessHook(Request<OrderPriceRequest, Void> request, SecurityOrdersResponse model) {
        host.onPreviewUpdated(model);
    }

    @Override
    public void onFinished(Request<OrderPriceRequest, Void> request, boolean wasCanceled) {
        // The base class runs its own finishing steps before the order is updated here.
        super.onFinished(request, wasCanceled);
        if (!wasCanceled) {
            StockOrder order = (StockOrder) host.getModel();
            order.attachPreparedOrder((Context) host.getActivity(), (SecurityOrdersResponse) null);
            host.showAngeboteError(order.getAngeboteError());
        }
    }
}
