/*
 * Receives the NewsResponse for a news request and passes its news array to the host's showNews.
 * Error handling is inherited from SessionErrorHandler, which is built with the same host and a
 * true flag.
 */
package de.belbenia.smartphone.android.banking.ng.frontend.news.detail;

import de.belbenia.smartphone.android.banking.ng.frontend.common.SessionErrorHandler;

import app.depot.request.NewsRequest;
import app.response.NewsResponse;
import app.http.caller.Request;

public class NewsDetailCallback extends SessionErrorHandler<NewsRequest, NewsResponse, Void> {

	private NGNewsDetailFragment.NewsDetailHost host;

	public NewsDetailCallback(NGNewsDetailFragment.NewsDetailHost host) {
		super(host, true);
		this.host = host;
	}

	@Override
	public void onSuccessHook(Request<NewsRequest, Void> request, NewsResponse response) {
		host.showNews(response.getNews());
	}

}
