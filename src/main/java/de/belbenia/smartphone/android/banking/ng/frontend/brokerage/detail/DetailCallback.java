/*
 * Passes a successful quote detail response to the detail page: onSuccessHook gives the response's
 * MarketTicker array to DetailContent.showQuotes, which stores and lists it. Errors are handled by
 * SessionErrorHandler, which is built with the same page and the flag true.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.brokerage.detail;

import app.depot.request.MarketDataRequest;
import app.response.QuoteDetailResponse;
import app.http.caller.Request;

import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

public class DetailCallback extends SessionErrorHandler<MarketDataRequest, QuoteDetailResponse, Void> {
	private NGMarktdatenDetailFragment.DetailContent fragment;

	public DetailCallback(NGMarktdatenDetailFragment.DetailContent fragment) {
		super(fragment, true);
		this.fragment = fragment;
	}

	@Override
	public void onSuccessHook(Request<MarketDataRequest, Void> request, QuoteDetailResponse response) {
		fragment.showQuotes(response.getMarktdaten());
	}
}
