/*
 * Holds the list of ClearingAccount entries. AccountInfoResponse extends this class to get the
 * list.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.ClearingAccount;

import java.io.Serializable;
import java.util.List;

public class ClearingAccountsResponse extends BaseResponse implements Serializable {

	private List<ClearingAccount> verrechnungskonten;

	public List<ClearingAccount> getVerrechnungskonten() {
		return verrechnungskonten;
	}

}
