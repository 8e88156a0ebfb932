/*
 * Takes the order book response for a depot and groups it once with OrderbuchSections. It passes
 * the same grouping to the open, executed and hidden lists, and each list reads only its own
 * state.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.orderbuch.overview;

import app.depot.request.DepotNumberQuery;

import app.response.OrderbookPositionsResponse;

import de.belbenia.smartphone.android.banking.ng.frontend.common.DepotSelection;
import app.http.caller.Request;
import app.dialog.task.BankingTask;
import app.main.BankingApplication;

public class OrderbuchLoader extends BankingTask<DepotNumberQuery, OrderbookPositionsResponse, Void> {
    private NGOrderbuchFragment.OrderbuchContent fragment;

    public OrderbuchLoader(NGOrderbuchFragment.OrderbuchContent aFragment) {
        super(aFragment, true, true, BankingApplication.getLockRouter());
        this.fragment = aFragment;
    }

    @Override
    public void onSuccessHook(Request<DepotNumberQuery, Void> request, OrderbookPositionsResponse content) {
        // Uses the depot that is selected when the response arrives.
        OrderbuchSections events = new OrderbuchSections(DepotSelection.currentAccount().getNummer(), content);
        this.fragment.getOpenList().setSections(events);
        this.fragment.getExecutedList().setSections(events);
        this.fragment.getHiddenList().setSections(events);
    }
}
