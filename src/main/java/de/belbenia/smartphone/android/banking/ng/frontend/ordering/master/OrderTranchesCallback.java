package de.belbenia.smartphone.android.banking.ng.frontend.ordering.master;

import app.http.caller.Request;
import app.dialog.task.BankingTask;
import app.main.BankingApplication;
import app.market.model.DepotTranche;
import app.order.request.StockOrder;
import app.depot.request.OfferRequest;
import app.response.OrderPreview;

/**
 * Callback of {@link OrderActions#loadHoldings(String, StockOrder)}. A result only counts as valid when it contains
 * at least one tranche; otherwise the order's preview is cleared and the order handed back to the host.
 */
public final class OrderTranchesCallback extends BankingTask<OfferRequest, OrderPreview, Void> {

    private final NGOrderingFragment.OrderingContent host;

    public OrderTranchesCallback(NGOrderingFragment.OrderingContent host) {
        super(host, true, true, BankingApplication.getLockRouter());
        this.host = host;
    }

    @Override
    public boolean isSuccessful(OrderPreview result) {

        // Valid only if the base check passes and at least one tranche came back; a null or empty
        // array counts as invalid.
        boolean v = super.isSuccessful(result);
        boolean f = false;

        if (v) {
            DepotTranche[] tranches = result.getTranches();
            f = (tranches != null && tranches.length > 0);
        }
        return f;
    }

    @Override
    public void onSuccessHook(Request<OfferRequest, Void> request, OrderPreview result) {
        this.host.openDocumentPreview(result);
    }

    @Override
    public void onFinished(Request<OfferRequest, Void> request, boolean completed) {

        // When loading did not complete, the preview is cleared and the order handed back to the
        // host.
        if (completed != true) {
            StockOrder stockOrder = (StockOrder) this.host.getModel();
            stockOrder.applyPreview(this.host.getHostActivity(), (OrderPreview) null);
            this.host.updateView(stockOrder, false);
        }
    }
}
