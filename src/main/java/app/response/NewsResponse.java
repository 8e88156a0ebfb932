/*
 * Response that unwraps an array of news items from a nested body; getNews returns the field
 * itself without filtering.
 */
package app.response;

import app.market.model.NewsItem;

import java.io.Serializable;

/**
 * News
 */
public class NewsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private NewsBody responseObject;

	/**
	 *
	 * @return die angeforderten News
	 */
	public NewsItem[] getNews() {
		// A missing body makes this call throw NullPointerException.
		return responseObject.resultlist;
	}
	/**
	 * Übergeordnetes Element
	 */
	private static class NewsBody implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * News
		 */
		private NewsItem[] resultlist;
	}
}
