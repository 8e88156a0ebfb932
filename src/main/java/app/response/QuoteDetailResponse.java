/*
 * Response with two nested body levels: responseObject holds a resultlist body, which in turn
 * holds the optionsscheine ticker array that getMarktdaten returns.
 */
package app.response;

import app.market.model.MarketTicker;

import java.io.Serializable;

public class QuoteDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private OptionsResultBody responseObject;

	/**
	 * Marktdaten der Wertpapiere
	 * @return Marktdaten der Wertpapiere
	 */
	public MarketTicker[] getMarktdaten() {
		// Both nesting levels are dereferenced without guards, so a null outer or inner body
		// throws NullPointerException; the array may still be null or empty.
		return responseObject.resultlist.optionsscheine;
	}

	/**
	 * Übergeordnetes Element
	 */
	static class OptionsResultBody implements Serializable
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Resultatsliste
		 */
		private OptionsListBody resultlist;

		public OptionsResultBody() {}
	}

	/**
	 * Übergeordnetes Element
	 */
	static class OptionsListBody implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Marktdaten der Wertpapiere
		 */
		private MarketTicker[] optionsscheine;

		public OptionsListBody() {}
	}
}
