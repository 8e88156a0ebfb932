/*
 * Receives the customer groups response and passes its customer records to the
 * OverviewController's bindBankGroups. That method builds the groups and starts the account
 * requests for each group.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus;

import app.banking.order.CustomerGroupsResponse;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.main.BankingApplication;

public class CustomerBankCallback extends BankingTask<Void, CustomerGroupsResponse, Void> 
{
	private FinanzstatusFragment.OverviewController overview;
	
	public CustomerBankCallback(FinanzstatusFragment.OverviewController dCallbackDelegate) {
		super(dCallbackDelegate, true, true, BankingApplication.getLockRouter());
		this.overview = dCallbackDelegate;
	}

	@Override
	public void onSuccessHook(Request<Void, Void> request, CustomerGroupsResponse response) {
		overview.bindBankGroups(response.getKundenStaemme());
	}
}
