package app.response;

import app.market.model.MarketTicker;

import java.io.Serializable;

public class MarketDataResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private MarketDataBody responseObject;

	/**
	 * Marktdaten der Wertpapiere
	 * @return Marktdaten der Wertpapiere
	 */
	public MarketTicker[] getMarktdaten() {
		// Requires responseObject; without it this throws NullPointerException. A present body may
		// still hold a null resultlist.
		return responseObject.resultlist;
	}

	/**
	 * Übergeordnetes Element
	 */
	static class MarketDataBody implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Marktdaten der Wertpapiere
		 */
		private MarketTicker[] resultlist;

		public MarketDataBody() {}
	}
}
