/*
 * Response unwrapping watchlist elements, typed as detailed quotes, from a nested body object.
 */
package app.response;

import app.market.model.DetailedQuote;

import java.io.Serializable;

public class WatchlistElementsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private WatchlistElementsBody responseObject;

	public DetailedQuote[] getWatchlistElements() {
		// Throws NullPointerException without a body; returns the array field itself.
		return responseObject.watchlistelemente;
	}
	
	/**
	 * Übergeordnetes Element
	 */
	static class WatchlistElementsBody implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private DetailedQuote[] watchlistelemente;

		public WatchlistElementsBody() {}
	}
}
