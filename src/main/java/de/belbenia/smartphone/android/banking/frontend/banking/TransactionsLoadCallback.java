/*
 * TAN order processor that adds one step to the base finish handling: after the base processor's
 * onFinished runs, it refreshes the owning fragment's view controller, but only when the pending
 * flag it receives is false.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.AuthMode;
import de.belbenia.smartphone.android.banking.model.SepaOrder;

import app.banking.request.TanOrderRequest;
import app.http.caller.Request;

/**
 * Reloads the transactions once the request has finished and nothing is pending.
 */
public final class TransactionsLoadCallback extends TransactionTanProcessor {

    public TransactionsLoadCallback(
            TransactionFragment.TransactionViewController fragment, AuthMode authService, SepaOrder order) {
        super(fragment, authService, order);
    }

    @Override
    public void onFinished(Request<TanOrderRequest, Void> request, boolean pending) {
        super.onFinished(request, pending);
        if (!pending) {
            getFragment().refresh();
        }
    }
}
