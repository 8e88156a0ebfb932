package de.belbenia.smartphone.android.banking.ng.frontend.ordering.master;

import android.content.Context;

import de.belbenia.smartphone.android.banking.ng.frontend.ordering.master.NGOrderingFragment.OrderingContent;

import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.order.request.StockOrder;
import app.banking.core.base.main.order.service.request.OrderPriceRequest;
import app.banking.core.base.main.order.service.response.PreparedOrder;

public final class PreparedOrderCallback extends BankingTask<OrderPriceRequest, PreparedOrder, Void> {

    private final OrderingContent host;

    public PreparedOrderCallback(OrderingContent host) {
        super(host, true, true, BankingApplication.getLockRouter());
        this.host = host;
    }

    @Override
    public boolean isValidOrder(PreparedOrder model) {
        // A response without a prepared order id counts as invalid even when the base check
        // passes.
        return super.isValidOrder(model) && model.getPreparedOrderId() != null;
    }

    @Override
    public void onSuccess(Request<OrderPriceRequest, Void> request, PreparedOrder model) {
        host.triggerCheck(model);
    }

    @Override
    public void onFinished(Request<OrderPriceRequest, Void> request, boolean wasCanceled) {
        super.onFinished(request, wasCanceled);
        // When the flag is false, the prepared order is detached by attaching null, and the
        // order's message is then shown as an error.
        if (!wasCanceled) {
            StockOrder order = (StockOrder) host.getModel();
            order.attachPreparedOrder((Context) host.getActivity(), (PreparedOrder) null);
            host.showAngeboteError(order.getOrderMessage());
        }
    }
}
