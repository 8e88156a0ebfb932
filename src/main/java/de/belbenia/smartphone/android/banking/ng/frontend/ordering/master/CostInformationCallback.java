/*
 * Handles the response of a cost information request for an order. A zero-euro cost statement
 * brings up an info dialog, any other successful response opens the simulation result document at
 * the URL it carries, and a failure response shows an error dialog. All three go through the host.
 * When the task finishes without success, an error is logged and the host's view is refreshed for
 * the current order.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.ordering.master;

import app.response.CostStatementResponse;

import android.app.Activity;

import de.belbenia.smartphone.android.banking.ng.frontend.ordering.master.NGOrderingFragment.OrderingContent;
import de.sparda.banking.privat.R;

import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.log.AppLogFacade;
import app.main.BankingApplication;
import app.order.request.StockOrder;
import app.strings.NativeBridge;
import app.depot.request.OrderCheckRequest;

public class CostInformationCallback extends BankingTask<OrderCheckRequest, CostStatementResponse, Void> {

    private final OrderingContent host;

    public CostInformationCallback(OrderingContent host) {
        super(host, true, false, BankingApplication.getLockRouter());
        this.host = host;
    }

    @Override
    public void onSuccessHook(Request<OrderCheckRequest, Void> request, CostStatementResponse model) {
        if (model.isNullEuroKostenausweis()) {
            Activity ctx = host.getActivity();
            host.showDialog(ctx.getString(R.string.hinweis), ctx.getString(R.string.orderhinweis_kosteninformation_null_euro), null);
        } else {
            // The response model and its simulation result URL are passed together to
            // openDocument.
            String link=model.getSimulationResultatUrl();
            host.openDocument(model,link);
        }
    }

    @Override
    public void onFailureHook(Request<OrderCheckRequest, Void> request, CostStatementResponse result) {
        Activity ctx = host.getActivity();
        host.showDialog(ctx.getString(R.string.hinweis), ctx.getString(R.string.orderhinweis_fehler_kosteninformation), null);
    }

    @Override
    public void onFinished(Request<OrderCheckRequest, Void> request, boolean success) {
        // Only the unsuccessful case refreshes the view, passing false to updateView.
        // host.getModel() must hold a StockOrder for the cast to work.
        if (!success) {
            StockOrder order = (StockOrder) host.getModel();
            AppLogFacade.logError(NativeBridge.decode(13603), NativeBridge.decode(13604));
            host.updateView(order, false);
        }
    }
}
