/*
 * Runs the confirmation step: startConfirm shows the view's preparing state, then asks
 * AccountService for account info with this handler as the StatusCallback. onDone only forwards
 * completion, and errors and cancels go through DelegatingCallback.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account;

import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.remote.api.AccountService;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.DelegatingCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.presenter.account.view.ConfirmCallback;
import de.belbenia.smartphone.android.banking.frontend.promon.geldbote.integration.Session;

public class TanConfirmHandler
        extends DelegatingCallback
        implements AccountService.StatusCallback {

    private final ConfirmCallback view;

    public TanConfirmHandler(final ConfirmCallback view) {
        super(view);
        this.view = view;
    }

    public void startConfirm(final Session session) {
        this.view.onPrepare();
        AccountService.create(session).loadAccountInfo(this);
    }

    @Override
    public void onDone() {
        // No result data is passed on; the view learns only that the step finished.
        this.view.onDone();
    }
}
