/*
 * Passes a successful market data response to the detail page: onSuccessHook gives the response's
 * MarketTicker array to DetailContent.showQuotes. It matches DetailCallback except for the
 * response type, so both request paths end in the same display step.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.detail;

import app.depot.request.MarketDataRequest;
import app.response.MarketDataResponse;
import app.http.caller.Request;

import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

public class MarketDataCallback extends SessionErrorHandler<MarketDataRequest, MarketDataResponse, Void> {
	private NGMarktdatenDetailFragment.DetailContent fragment;

	public MarketDataCallback(NGMarktdatenDetailFragment.DetailContent fragment) {
		super(fragment, true);
		this.fragment = fragment;
	}

	@Override
	public void onSuccessHook(Request<MarketDataRequest, Void> request, MarketDataResponse response) {
		fragment.showQuotes(response.getMarktdaten());
	}
}
