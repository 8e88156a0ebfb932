/*
 * Response whose watchlists array sits inside a nested body; getWatchlists returns that array
 * directly.
 */
package app.response;

import app.market.model.Watchlist;

import java.io.Serializable;

public class WatchlistsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private WatchlistsBody responseObject;

	/**
	 *
	 * @return Die enthaltenen Watchlists
	 */
	public Watchlist[] getWatchlists() {
		// A null body throws NullPointerException; a null or empty array is returned as is.
		return responseObject.watchlists;
	}
	/**
	 * Übergeordnetes Element
	 */
	static class WatchlistsBody implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Die enthaltenen Watchlists
		 */
		private Watchlist[] watchlists;

		public WatchlistsBody() {}
	}
}
