/*
 * Loads an account's transaction history. Refresh builds a history request from the account
 * currently held in the session's bank state and enqueues it through the screen delegate, and the
 * injected task handler receives the resulting transaction page.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import app.banking.order.TransactionPage;
import app.banking.request.AccountHistoryRequest;
import app.dialog.task.AbstractTaskHandler;
import app.http.caller.Caller;
import app.session.SessionManager;
import de.belbenia.smartphone.android.banking.service.provider.ServiceProvider;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

public class AccountDetailLoader {
    private final AbstractTaskHandler<AccountHistoryRequest, TransactionPage, Void> loader;
    private final ScreenDelegate<?,?> activity;
    private final String accountNumber;

    public AccountDetailLoader(String accountNumber, String currency, boolean historyChosen, ScreenDelegate<?,?> activity, AbstractTaskHandler<AccountHistoryRequest, TransactionPage, Void> loader) {
        this.accountNumber = accountNumber;
        this.activity = activity;
        this.loader = loader;
    }

    public void refresh(String feature, boolean reuseCachedResult) {
        Caller caller = ServiceProvider.getInstance().createMessageRequest();
        // reuseCachedResult fills both of the last two arguments, so callers cannot set them
        // independently here.
        activity.enqueueRequest(caller, findAccountModel(), loader, feature, reuseCachedResult, reuseCachedResult);
    }

    /**
     * The account is looked up on every refresh, so the request reflects the account as the
     * session stores it at that moment.
     */
    private AccountHistoryRequest findAccountModel() {
        // Try to load the account model from the session
        return TransactionsController.buildLoadRequest(SessionManager.getInstance().bankState().findAccount(accountNumber));
    }
}
