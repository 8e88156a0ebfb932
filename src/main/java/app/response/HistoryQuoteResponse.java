package app.response;

import app.market.model.SecurityQuotes;
import app.market.model.ServiceError;

import java.io.Serializable;

public class HistoryQuoteResponse extends BaseResponse {
	private static final long serialVersionUID = 1L;

	/**
	 * Übergeordnetes Element
	 */
	private HistoryQuoteBody responseObject;

	/**
	 *
	 * @return Historische Kursdaten
	 */
	public SecurityQuotes getHistoryQuoteList() {
		return responseObject.historyQuoteList;
	}
	
	/**
	 * true, wenn historische Kurse nicht verfügbar sind
	 * @return Kurse nicht verfügbar 
	 */
	public boolean isNoData() {
		// True only with a body whose error reports no data, or whose quote list exists but holds
		// a null or empty quote array.
		return (responseObject != null)
				&& ((responseObject.error != null) && responseObject.error.isNoData()
						|| (responseObject.historyQuoteList != null)
						&& ((responseObject.historyQuoteList.getQuote() == null) || (responseObject.historyQuoteList
								.getQuote().length == 0)));
	}

	/**
	 * true, wenn historische Kursdaten ohne Fehler vorliegen
	 * @return Antwort erfolgreich
	 */
	@Override
	public boolean isSuccessful() {
		boolean result = super.isSuccessful();
		if (result && (responseObject == null)) {
			// ohne responseObject gilt die Antwort trotz erfolgreichem Status als nicht erfolgreich
			result = false;
			setStatusCode(200);
		}
		else if (responseObject != null) {
			// With a body present the outcome depends only on the body: no error and at least one
			// quote, whatever super reported.
			result = responseObject.error == null && responseObject.historyQuoteList != null
					&& responseObject.historyQuoteList.getQuote() != null
					&& responseObject.historyQuoteList.getQuote().length > 0;
		}
		return result;
	}
	
	/**
	 * Übergeordnetes Element
	 */
	private static class HistoryQuoteBody implements Serializable {
		private static final long serialVersionUID = 1L;

		/**
		 * Historische Kursdaten
		 */
		private SecurityQuotes historyQuoteList;
		/**
		 * Fehler
		 */
		private ServiceError error;
	}
}
