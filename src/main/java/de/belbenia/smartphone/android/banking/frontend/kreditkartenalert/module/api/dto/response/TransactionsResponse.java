/*
 * Response of loadMoreAlerts holding one page of CardTransaction entries in umsaetze, plus
 * weitereUmsaetze and indexNaechsterUmsatz. All three fields are read-only here, with no setters.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response;

import de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.model.CardTransaction;

import app.task.request.BaseResponse;

import java.util.List;

public class TransactionsResponse extends BaseResponse {
	
	private List<CardTransaction> umsaetze;
	private int indexNaechsterUmsatz;
	private boolean weitereUmsaetze;
	
	public int getIndexNaechsterUmsatz() {
		return indexNaechsterUmsatz;
	}
	
	public List<CardTransaction> getUmsaetze() {
		return umsaetze;
	}
	
	public boolean isWeitereUmsaetze() {
		return weitereUmsaetze;
	}

}
