package app.response;

import app.market.model.TopFlopQuote;

import java.io.Serializable;

public class TopsAndFlopsResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private TopsAndFlopsBody responseObject;

	/**
	 * Marktdaten der Wertpapiere
	 * @return Marktdaten der Wertpapiere
	 */
	public TopFlopQuote[] getTopsAndFlops() {
		// Requires responseObject; without it this throws NullPointerException. A present body may
		// still hold a null topFlopListe.
		return responseObject.topFlopListe;
	}

	/**
	 * Übergeordnetes Element
	 */
	static class TopsAndFlopsBody implements Serializable {
		private static final long serialVersionUID = 1L;
		
		/**
		 * Marktdaten der Wertpapiere
		 */
		private TopFlopQuote[] topFlopListe;

		public TopsAndFlopsBody() {}
	}
}
