/*
 * Success handler for the person request that UGFGActivity enqueues. It wraps the returned asset
 * overview and the partner name given at construction into DetailArgs, then opens
 * OfsDetailActivity with them.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus.detail;

import app.main.BankingApplication;
import app.banking.order.AssetOverviewResponse;
import app.banking.request.PersonRequest;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import de.belbenia.smartphone.android.common.frontend.activity.ActivityNavigator;

public class OfsDetailsNavigator extends BankingTask<PersonRequest, AssetOverviewResponse, Void>  {

	private UGFGActivity.UgfgController owner;
	private String partnerName;

	public OfsDetailsNavigator(UGFGActivity.UgfgController owner, String partnerName) {
		super(owner.getHost(), true, true, BankingApplication.getLockRouter());
		this.owner = owner;
		// Becomes the detail screen's fallback headline, which OfsDetailActivity uses unless a
		// heading section supplies a title.
		this.partnerName = partnerName;
	}

	@Override
	public void onSuccessHook(Request<PersonRequest, Void> request, AssetOverviewResponse response) {
		ActivityNavigator.launchWithArg(this.owner.getActivity(), OfsDetailActivity.class, new UGFGActivity.DetailArgs(response, partnerName));
	}
	
}
