/*
 * Base task for account-history requests that, on success, marks the account as loaded right after
 * data binding and saves it. Subclasses supply the account and the paging switch, and
 * onSuccessHook passes both to markLoaded. Subclasses that override onSuccessHook must call super
 * to keep this flag updated.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.BankContract;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.banking.order.TransactionPage;
import app.banking.request.AccountHistoryRequest;
import app.dialog.task.BankingTask;
import app.dialog.task.ScreenActions;
import app.http.caller.Request;

public abstract class AbstractTransactionsLoader
        extends BankingTask<AccountHistoryRequest, TransactionPage, Void> {

    public AbstractTransactionsLoader(ScreenDelegate<?, ?> activity, ScreenActions screen) {
        super(activity, true, true, screen);
    }

    public abstract BankContract getAccount();

    public abstract boolean isPagingEnabled();

    /**
     * Writes and saves only when firstTransactions is true and the flag is still false. Once the
     * flag is set, later successes skip the save.
     */
    private final void markLoaded(BankContract account, boolean firstTransactions) {
        boolean loadedImmediatelyAfterDataBinding = account.hasLoadedAfterDataBinding();
        if (firstTransactions && !loadedImmediatelyAfterDataBinding) {
            account.setLoadedAfterDataBinding(true);
            account.save();
        }
    }

    public void onSuccessHook(Request<AccountHistoryRequest, Void> request, TransactionPage response) {
        markLoaded(getAccount(), isPagingEnabled());
    }
}
