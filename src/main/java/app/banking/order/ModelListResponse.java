/*
 * Holds a BankLocation array. It implements StatusResult directly instead of extending
 * BaseResponse.
 */
package app.banking.order;

import app.task.request.StatusResult;
import de.belbenia.smartphone.android.banking.model.BankLocation;

import java.io.Serializable;

public class ModelListResponse implements StatusResult, Serializable {

	private static final long serialVersionUID = 1L;

	private BankLocation[] modelList;

	public BankLocation[] getModelList() {
		return modelList;
	}

	@Override
	public boolean isSuccessful() {
		return true;
	}
}
