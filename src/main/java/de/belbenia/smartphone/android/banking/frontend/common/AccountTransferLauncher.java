/*
 * Each fetch or load first builds the account number list and the number-to-contract map, once per
 * instance. It hands the map to the AccountsUpdateTask, then sends the numbers as an
 * AccountNumberList through a request created for the base URL captured at construction.
 * fetchAccounts queues the request on the ScreenDelegate, while loadBalance executes it and
 * returns the AccountBalanceHolder. On success the task applies the response to the mapped
 * contracts.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import android.view.MenuItem;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.banking.order.AccountBalanceHolder;
import app.banking.request.AccountNumberList;
import app.dialog.task.BankingTask;
import app.http.caller.Caller;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.main.BankingApplication;
import app.session.SessionManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Requests balances for a fixed set of accounts and gives each task a number-to-account map, so
 * the response updates these same BankContract objects.
 */
public class AccountTransferLauncher {

	private final BankContract[] accounts;

	private final ScreenDelegate<?, ?> activityHelper;

	private Map<String, BankContract> accountsByNumber;

	private String[] accountNumbers;

	public AccountTransferLauncher(ScreenDelegate<?, ?> activityHelper, BankContract[] accounts) {
		this.activityHelper = activityHelper;
		this.accounts = accounts;
		// Without a current access, baseUrl stays null and is passed as null to
		// createAppInfoRequest.
		if (SessionManager.getInstance().bankState().getCurrentAccess() != null) {
			this.baseUrl = SessionManager.getInstance().bankState().getCurrentAccess().getBaseURL();
		}
	}

	public void fetchAccounts(String progressText, AccountsUpdateTask accountsUpdateTask, boolean closeMenu) {
		prepareAccounts(accountsUpdateTask);
		Caller photoRequest = ServiceProvider.getInstance().createAppInfoRequest(this.baseUrl);
		// With progress text, the task is the handler of a request shown with that text, and
		// closeMenu fills both trailing flags.
		if (progressText != null) {
			activityHelper.enqueueRequest(photoRequest, new AccountNumberList(accountNumbers), accountsUpdateTask, progressText, closeMenu, closeMenu);
		} else {
			// Without progress text, null goes in the handler position and the task in the last
			// argument.
			activityHelper.enqueueRequest(photoRequest, new AccountNumberList(accountNumbers), null, accountsUpdateTask);
		}
	}

	/**
	 * Same flow as the other overload, but the progress variant also receives the given menu item.
	 */
	public void fetchAccounts(String progressText, MenuItem appHomeMenuItem, AccountsUpdateTask accountsUpdateTask) {
		prepareAccounts(accountsUpdateTask);
		Caller photoRequest = ServiceProvider.getInstance().createAppInfoRequest(this.baseUrl);
		if (progressText != null) {
			activityHelper.enqueueRequest(photoRequest, new AccountNumberList(accountNumbers), accountsUpdateTask, progressText, appHomeMenuItem);
		} else {
			activityHelper.enqueueRequest(photoRequest, new AccountNumberList(accountNumbers), null, accountsUpdateTask);
		}
	}

	/**
	 * Runs the request directly through executeRequest instead of the queue and returns its result. A
	 * ServiceException reaches the caller.
	 */
	public AccountBalanceHolder loadBalance(String progressText, AccountsUpdateTask accountsUpdateTask) throws ServiceException {
		prepareAccounts(accountsUpdateTask);
		Caller photoRequest = ServiceProvider.getInstance().createAppInfoRequest(this.baseUrl);
        return activityHelper.executeRequest(photoRequest, new AccountNumberList(accountNumbers), accountsUpdateTask, progressText, true, true);
	}

	private String baseUrl;

	private void prepareAccounts(AccountsUpdateTask accountsUpdateTask) {
		// Built only on the first call and reused afterwards, so later changes to the accounts
		// array or to account numbers are not picked up.
		if (accountsByNumber == null) {
			accountNumbers = new String[accounts.length];
			accountsByNumber = new HashMap<>();
			for (int i = 0; i < accounts.length; i++) {
				final BankContract account = accounts[i];
				final String number = account.getNummer();
				accountNumbers[i] = number;
				// A duplicate number appears twice in accountNumbers, but the map keeps only the
				// later contract.
				accountsByNumber.put(number, account);
			}
		}
		// Set on every call, so each task passed in, including a new one, gets the shared map
		// before its request is sent.
		accountsUpdateTask.setAccountsByNumber(accountsByNumber);
	}

	public static class AccountsUpdateTask extends BankingTask<AccountNumberList, AccountBalanceHolder, Void> {

		private Map<String, BankContract> _accountsByNumber;

		public AccountsUpdateTask(ScreenDelegate<?, ?> act, boolean b, boolean c) {
			super(act, b, c, BankingApplication.getRouter(act.getActivity()));
		}

		public void setAccountsByNumber(Map<String, BankContract> accountsByNumber) {
			this._accountsByNumber = accountsByNumber;
		}

		@Override
		public void onSuccessHook(Request<AccountNumberList, Void> request, AccountBalanceHolder response) {
			// Relies on setAccountsByNumber having run; tasks used through this launcher get the
			// map from prepareAccounts.
			response.updateAccounts(_accountsByNumber);
		}
	}

}
