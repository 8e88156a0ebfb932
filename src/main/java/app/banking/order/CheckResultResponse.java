/*
 * Holds a check note text and an int result.
 */
package app.banking.order;

import app.task.request.BaseResponse;

public class CheckResultResponse extends BaseResponse {
	
	private String pruefungHinweis;
	/**
	 * Reads 0 until something assigns it.
	 */
	private int resultat;
	
	public String getPruefungHinweis() {
		return pruefungHinweis;
	}

	public int getResultat() {
		return resultat;
	}

}
