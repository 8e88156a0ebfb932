package de.belbenia.smartphone.android.banking.frontend.promon;

import android.view.View;

import de.belbenia.smartphone.android.banking.frontend.common.AccountFilter;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import app.dialog.messages.AsyncAction;

/**
 * When run, this action routes the user according to the activation state, syncing accounts first
 * where auto sync is on. noAccountMessage is shown when no suitable account exists.
 */
public class ActivationPrompt extends AsyncAction {

    private ScreenDelegate<?, ?> host;
    private AccountFilter.TransactionType accountFilter;
    private ActivationStarter callback;
    private String noAccountMessage;

    public ActivationPrompt(ScreenDelegate<?, ?> activity, String message,
                            View.OnClickListener onClickListener, String noAccountMessage, AccountFilter.TransactionType accountFilter,
                            ActivationStarter activationStarter) {
        super(activity.getActivity(), message, onClickListener);
        this.accountFilter = accountFilter;
        host = activity;
        callback = activationStarter;
        this.noAccountMessage = noAccountMessage;
    }

    @Override
    public void doInBackground() {
        ActivationNavigator navigator = new ActivationNavigator(host, noAccountMessage);
        // The handler calls back into the same navigator once the sync finishes, so both must
        // share this instance.
        ActivationSyncTask handler = new ActivationSyncTask(host, callback, navigator);
        navigator.navigateWithAccounts(accountFilter, handler);
    }

}
