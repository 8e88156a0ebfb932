/*
 * Handles the reply to one account request for one customer group, sent either for the primary
 * bank or for the UGFG source. A non-empty partner list goes to the owning OverviewController
 * through setGroupAccounts. onFinished passes the success flag to onRequestDone, which counts down
 * the controller's outstanding requests.
 */
package de.belbenia.smartphone.android.banking.frontend.onlinefinanzstatus;

import app.banking.order.PartnerNoticeResponse;
import app.banking.request.CustomerSourceRequest;
import app.banking.request.CustomerSourceRequest.Origin;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.main.BankingApplication;
import app.session.SessionManager;

public class AccountsCallback extends BankingTask<CustomerSourceRequest, PartnerNoticeResponse, Void> 
{
	private FinanzstatusFragment.OverviewController owner;
	
	/**
	 * Index of the group in the controller's full, unfiltered groups list, not a position in the
	 * adapter.
	 */
	private int groupIndex;
	
	private Origin source;	
	
	public AccountsCallback(FinanzstatusFragment.OverviewController owner, int groupIndex, Origin source) {
		super(owner, true, false, BankingApplication.getLockRouter());
		
		this.owner = owner;
		this.groupIndex = groupIndex;
		this.source = source;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccessHook(Request<CustomerSourceRequest, Void> request, PartnerNoticeResponse response) {
		// A null or empty partner list is dropped and the group is left unchanged.
		if(response.getVerbundpartner() != null && response.getVerbundpartner().size() > 0)
		{
			// For the primary bank only, the first entry's overview label is replaced with the
			// resolved bank name of the current session user.
			if(Origin.PRIMARY_BANK == source)
			{
				response.getVerbundpartner().get(0).setBezeichnungInUebersicht(SessionManager.getInstance().bankState().getCurrentUser().getBank().getResolvedBankName());
			}
			
			owner.setGroupAccounts(groupIndex, response.getVerbundpartner(), response.getHinweisText(), source);			
		}
	}

	@Override
	public void onFinished(Request<CustomerSourceRequest, Void> request, boolean successful) {
		owner.onRequestDone(successful);
	}
	
	@Override
	public void onErrorHook(Request<CustomerSourceRequest, Void> request,ServiceException serviceException) {
		
	}
}
