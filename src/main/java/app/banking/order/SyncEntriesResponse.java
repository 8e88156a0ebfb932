/*
 * Holds a list of AccountIdentifier entries, returned through getSynchEintraege.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.AccountIdentifier;

import java.util.List;

public class SyncEntriesResponse extends BaseResponse {

	private List<AccountIdentifier> tfNummernAbgeglichen;
	
	public List<AccountIdentifier> getSynchEintraege() {
		return tfNummernAbgeglichen;
	}

}
