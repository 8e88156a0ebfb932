/*
 * Holds the CustomerInfo array from the server, returned as the stored array with no copy.
 */
package app.banking.order;

import app.task.request.BaseResponse;
import de.belbenia.smartphone.android.banking.model.CustomerInfo;

public class CustomerGroupsResponse extends BaseResponse {

	private static final long serialVersionUID = -546770945283844425L;

	private CustomerInfo[] kundenStaemme;

	public CustomerInfo[] getKundenStaemme() {
		return kundenStaemme;
	}
}
