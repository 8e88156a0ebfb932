/*
 * Completes the account load enqueued by ActivationNavigator. onSuccessHook stores the response in
 * the session, and onFinished counts the accounts usable for the MCASH_AUSZAHLUNG filter whatever
 * the success flag, calls navigateByStatus with that result and then runs the optional starter.
 */
package de.belbenia.smartphone.android.banking.frontend.promon;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.banking.model.AccountGroup;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.main.BankingApplication;
import app.banking.order.PersonListHolder;
import app.session.SessionManager;
import app.dialog.task.BankingTask;
import app.http.caller.Request;

public final class ActivationSyncTask extends BankingTask<Void, PersonListHolder, Void> {

    private ActivationStarter callback;
    private ActivationNavigator navigator;

    public ActivationSyncTask(ScreenDelegate<?, ?> activity, ActivationStarter activationStarter, ActivationNavigator navigator) {
        super(activity, true, true, BankingApplication.getRouter(activity.getContext()));
        callback = activationStarter;
        this.navigator = navigator;
    }

    @Override
    public void onSuccessHook(Request<Void, Void> order, PersonListHolder response) {
        SessionManager.getInstance().setBankDataAndFlag(response);
    }

    @Override
    public void onFinished(Request<Void, Void> order, boolean success) {
        AccountFilter filter = new AccountFilter(AccountFilter.TransactionType.MCASH_AUSZAHLUNG);
        AccountGroup[] accItems = SessionManager.getInstance().bankState().getGroupedAccounts(filter);
        // Example: a null or empty array gives false, so in PENDING_ACTIVATION the message is
        // shown instead of the flow fragment.
        boolean useful = accItems != null && accItems.length > 0;

        navigator.navigateByStatus(useful);

        // A null starter is allowed and simply skipped.
        if (callback != null) {
            callback.start();
        }
    }

}
