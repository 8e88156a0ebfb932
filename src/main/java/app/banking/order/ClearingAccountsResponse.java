package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.BankAccount2;

import java.io.Serializable;
import java.util.List;

/**
 * Also the base of AccountInfoResponse, which inherits this list.
 */
public class ClearingAccountsResponse extends BaseResponse implements Serializable {

	private List<BankAccount2> verrechnungskonten;

	public List<BankAccount2> getVerrechnungskonten() {
		return verrechnungskonten;
	}

}
