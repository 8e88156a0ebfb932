/*
 * Submits a transfer order and charges its amount to the account list exactly once. The balance
 * update runs on whichever comes first, submission or rejection, guarded by the executed flag. A
 * response disables the account list view when one is registered.
 */
package app.contract.handlers;

import de.belbenia.smartphone.android.banking.frontend.banking.AccountListManager;

import app.calnerex.tan.ResponseStatusHolder;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.tan.handlers.AccountQuery;
import app.tan.sync.OrderRequest;
import app.task.request.StatusResult;

import java.math.BigDecimal;

public class TransferSubmitter extends AccountQuery<OrderRequest, ResponseStatusHolder, Void> {
    /**
     * Set after the first balance update and never reset, so one instance updates the balance at
     * most once.
     */
    private boolean executed;
    private AccountListManager callback;
    private BigDecimal amount;
    private Object payload;

    public TransferSubmitter(AccountListManager accountListManager, boolean uiThread, BigDecimal amount, Object payload) {
        super(AccountListManager.getCurrentActivity(), uiThread, false);
        this.callback = accountListManager;
        this.amount = amount;
        this.payload = payload;
    }

    @Override
    public boolean accepts(StatusResult result) {
        // Casts to ResponseStatusHolder and delegates to isAccepted, which accepts every response.
        return isAccepted((ResponseStatusHolder) result);
    }

    public boolean isAccepted(ResponseStatusHolder response) {
        return true;
    }

    @Override
    public void onSubmitted(Request request, ServiceException exception) {
        super.onSubmitted(request, exception);
        executeOnce();
    }

    @Override
    public void onRejected(Request<?, ?> request) {
        executeOnce();
    }

    @Override
    public void onResponse(Request request, StatusResult result) {
        // Routes the untyped callback to the typed overload below, which calls the superclass
        // first.
        onResponse(request, (ResponseStatusHolder) result);
    }

    private void executeOnce() {
        if (!this.executed) {
            this.callback.updateBalance(this.amount, this.payload);
            this.executed = true;
        }
    }

    @Override
    public void onResponse(Request<?, ?> request, ResponseStatusHolder response) {
        super.onResponse(request, response);
        AccountListManager.AccountListView accountListView = AccountListManager.getViewListener();
        // The view listener may be absent, hence the null check.
        if (accountListView != null)
            accountListView.setEnabled(false);
    }
}
