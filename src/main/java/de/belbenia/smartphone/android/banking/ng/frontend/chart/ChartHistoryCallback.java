package de.belbenia.smartphone.android.banking.ng.frontend.chart;

import app.depot.request.HistoryQuoteRequest;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;
import app.response.HistoryQuoteResponse;

/**
 * Handles the reply to the chart request of one range: the range's button is selected and the
 * quote history is drawn. A reply without quotes counts as failed and is shown as an error.
 */
public final class ChartHistoryCallback extends BankingTask<HistoryQuoteRequest, HistoryQuoteResponse, Void> {

    private final NGSecurityPriceChartActivity.ChartFragment fragment;

    private final ChartRange range;

    public ChartHistoryCallback(NGSecurityPriceChartActivity.ChartFragment fragment, ChartRange range) {
        super(fragment, true, true, BankingApplication.getLockRouter());
        this.fragment = fragment;
        this.range = range;
    }

    @Override
    public void onSuccessHook(Request<HistoryQuoteRequest, Void> request, HistoryQuoteResponse result) {
        fragment.onFrame(range);
        fragment.showHistory(result.getHistoryQuoteList(), range);
    }
}
