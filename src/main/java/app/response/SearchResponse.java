/*
 * Search response whose body carries the stock quote results and the search groups used as tabs;
 * each getter reads one array from the same body.
 */
package app.response;

import app.market.model.SearchGroup;
import app.market.model.StockQuote;

import java.io.Serializable;

public class SearchResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private SearchBody responseObject;

	/**
	 *
	 * @return Suchergebnis
	 */
	public StockQuote[] getSuchergebnis() {
		// Both getters throw NullPointerException when no body is set; the arrays are returned as
		// stored.
		return responseObject.suchergebnis;
	}

	/**
	 *
	 * @return Gruppierung der Suchergebnisse
	 */
	public SearchGroup[] getTabs() {
		return responseObject.tabs;
	}
	
	/**
	 * Übergeordnetes Element
	 */
	static class SearchBody implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Suchergebnis
		 */
		private StockQuote[] suchergebnis;
		/**
		 * Gruppierung der Suchergebnisse
		 */
		private SearchGroup[] tabs;

		public SearchBody() {}
	}
}
