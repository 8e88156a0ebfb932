/*
 * Response of getAlertCounter holding only the int anzahlNeuerAlerts, which reads 0 unless the
 * response sets it.
 */
package de.belbenia.smartphone.android.banking.frontend.kreditkartenalert.module.api.dto.response;

import app.task.request.BaseResponse;

public class CounterResponse extends BaseResponse {
	
	private int anzahlNeuerAlerts;

	public int getAnzahlNeuerAlerts() {
		return anzahlNeuerAlerts;
	}

}
