package app.response;

import app.market.model.StockQuote3;

import java.io.Serializable;

public class SecurityDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private SecurityDetailBody responseObject;

	/**
	 * Marktdaten der Wertpapiere
	 * @return Marktdaten der Wertpapiere
	 */
	public StockQuote3 getWertpapierDetail() {
		// Requires responseObject; without it this throws NullPointerException. A present body may
		// hold a null wpdetail.
		return responseObject.wpdetail;
	}

	/**
	 * Übergeordnetes Element
	 */
	private static class SecurityDetailBody implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Marktdaten der Wertpapiere
		 */
		private StockQuote3 wpdetail;
	}
}
