/*
 * Acts as the success handler of the account-number request that the UGFG controller enqueues.
 * When the account overview arrives, it logs the response class and opens the bank-details
 * overview screen with the response as its argument. The owning controller supplies both the host
 * for the task and the activity to launch from.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import app.main.BankingApplication;
import app.banking.order.AccountOverviewResponse;
import app.banking.request.AccountNumberRequest;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.log.AppLogFacade;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;
import app.strings.NativeBridge;

import de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail.bankeigene.BankDetailsOverviewActivity;

public class BankDetailsNavigator extends BankingTask<AccountNumberRequest, AccountOverviewResponse, Void>  {

	private UGFGActivity.UgfgController owner;

	public BankDetailsNavigator(UGFGActivity.UgfgController owner) {
		// The two true flags and the lock router are passed to BankingTask in the same way as in
		// OfsDetailsNavigator.
		super(owner.getHost(), true, true, BankingApplication.getLockRouter());
		this.owner = owner;
	}

	@Override
	public void onSuccessHook(Request<AccountNumberRequest, Void> request, AccountOverviewResponse response) {

		// The response type is written to the debug log before the details screen opens with
		// the response as its argument.
		final String logPayload = response.getClass().getSimpleName();
		AppLogFacade.logDebug(NativeBridge.lookup(7327), logPayload);

		ActivityNavigator.launchWithArg(this.owner.getActivity(), BankDetailsOverviewActivity.class, response);


	}
	
}
