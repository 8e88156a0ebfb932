package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.detail;

import framework.banking.mobile.core.backend.brokerage.service.request.MarketDataRequest;
import framework.banking.mobile.core.backend.brokerage.service.response.MarketDataResponse;
import app.http.caller.Request;

import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

/**
 * Passes the market data of a market data response to the detail list. Errors go through
 * SessionErrorHandler.
 */
public class MarketDataCallback extends SessionErrorHandler<MarketDataRequest, MarketDataResponse, Void> {
	private NGMarktdatenDetailFragment.DetailContent fragment;

	public MarketDataCallback(NGMarktdatenDetailFragment.DetailContent fragment) {
		super(fragment, true);
		this.fragment = fragment;
	}

	@Override
	public void onResult(Request<MarketDataRequest, Void> request, MarketDataResponse response) {
		fragment.showQuotes(response.getMarktdaten());
	}
}
