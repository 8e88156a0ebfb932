package app.response;

import app.market.model.SecurityDetail;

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
	public SecurityDetail getWertpapierDetail() {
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
		private SecurityDetail wpdetail;
	}
}
