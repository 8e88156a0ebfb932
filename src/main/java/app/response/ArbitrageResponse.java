package app.response;

import app.market.model.QuoteDetails;

import java.io.Serializable;

public class ArbitrageResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private ArbitrageBody responseObject;

	/**
	 * Marktdaten der Wertpapiere
	 * @return Marktdaten der Wertpapiere
	 */
	public QuoteDetails[] getArbitrageliste() {
		// Requires responseObject; a response without it throws NullPointerException here. The
		// array is returned as held.
		return responseObject.resultlist;
	}

	/**
	 * Übergeordnetes Element
	 */
	static class ArbitrageBody implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Marktdaten der Wertpapiere
		 */
		private QuoteDetails[] resultlist;

		public ArbitrageBody() {}
	}
}
