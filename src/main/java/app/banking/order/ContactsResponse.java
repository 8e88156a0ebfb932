/*
 * Holds the list of MoneyMessageOverview entries, returned from the getter as the stored list
 * itself.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.MoneyMessageOverview;

import java.util.List;

public class ContactsResponse extends BaseResponse {

	private List<MoneyMessageOverview> kontakteMitVorgaengen;

	public List<MoneyMessageOverview> getKontakteMitVorgaengen() {
		return kontakteMitVorgaengen;
	}

}
