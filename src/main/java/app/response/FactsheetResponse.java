package app.response;

import app.market.model.SecurityQuote;

import java.io.Serializable;

/**
 * Factsheet
 */
public class FactsheetResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private FactsheetBody responseObject;

	/**
	 *
	 * @param forDetails true, um die Eigenschaften zu extrahieren
	 * @return Detailinformationen des angefragten Wertpapiers
	 * */
	public SecurityQuote getFactsheet(boolean forDetails) {
		// Requires responseObject. The quote returned is the one held here, so extractProperties
		// changes it for every later caller and runs again on each call with true.
		final SecurityQuote result = responseObject.wpdetail;
		if (forDetails) {
			result.extractProperties();
		}
		return result;
	}

	/**
	 *
	 * @return Url zum MiniChart
	 */
	public String getMiniChartUrl() {
		return responseObject.miniChartUrl;
	}
	
	/**
	 * Übergeordnetes Element
	 */
	private static class FactsheetBody implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Detailinformationen des angefragten Wertpapiers
		 */
		private SecurityQuote wpdetail;
		/**
		 * Url zum MiniChart
		 */
		private String miniChartUrl;
	}
}
