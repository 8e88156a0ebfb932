/*
 * Holds a list of MoneyMessage cases and a flag read through isFolgeVorgaengeVorhanden.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.MoneyMessage;

import java.io.Serializable;
import java.util.List;

public class CaseListResponse extends BaseResponse implements Serializable {
	
	private List<MoneyMessage> vorgaenge;
	/**
	 * Starts as false and has no setter here.
	 */
	private boolean isFolgeVorgaengeVorhanden;

	public List<MoneyMessage> getVorgaenge() {
		return vorgaenge;
	}

	public boolean isFolgeVorgaengeVorhanden() {
		return isFolgeVorgaengeVorhanden;
	}

}
