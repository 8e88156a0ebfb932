package app.tan.handlers;

import app.calnerex.tan.ResponseStatusHolder;
import app.dialog.task.BankingTask;
import app.http.caller.Request;
import app.http.caller.ServiceException;
import app.main.BankingApplication;
import app.task.request.StatusResult;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

/**
 * Task handler of an order (transfer, standing order) sent with a TAN. It reports the outcome
 * under these names: accepts decides success, onResult gets a successful response, onResponse a
 * failed one, onSubmitted an error, onRejected a request that got no result, and onAborted ends
 * every request. A session timeout leads to the application's lock screen.
 */
public class AccountQuery<Q, S extends ResponseStatusHolder, U> extends BankingTask<Q, S, U> {

    public AccountQuery(ScreenDelegate<?, ?> host, boolean uiThread, boolean showErrors) {
        super(host, uiThread, showErrors, BankingApplication.getLockRouter());
    }

    /**
     * Whether the status counts as success; by default a successful status.
     */
    public boolean accepts(StatusResult status) {
        return status != null && status.isSuccessful();
    }

    /**
     * The request failed with an error; by default the error is shown.
     */
    public void onSubmitted(Request<Q, U> request, ServiceException error) {
        super.onErrorHook(request, error);
    }

    /**
     * The request was cancelled and brought no result.
     */
    public void onRejected(Request<?, ?> request) {
    }

    /**
     * The response is no success.
     */
    public void onResponse(Request<Q, U> request, StatusResult result) {
        onResponse((Request<?, ?>) request, (ResponseStatusHolder) result);
    }

    /**
     * The response is no success; by default its messages are shown.
     */
    @SuppressWarnings("unchecked")
    public void onResponse(Request<?, ?> request, ResponseStatusHolder result) {
        super.onFailureHook((Request<Q, U>) request, (S) result);
    }

    /**
     * The response is a success.
     */
    public void onResult(Request<Q, U> request, S result) {
    }

    /**
     * The request is over, successful or not.
     */
    public void onAborted(Request<Q, U> request, boolean successful) {
    }

    @Override
    public final boolean isSuccessful(S status) {
        return accepts(status);
    }

    @Override
    public final void onErrorHook(Request<Q, U> request, ServiceException error) {
        onSubmitted(request, error);
    }

    @Override
    public final void onNoResultHook(Request<Q, U> request) {
        onRejected(request);
    }

    @Override
    public final void onFailureHook(Request<Q, U> request, S status) {
        onResponse(request, (StatusResult) status);
    }

    @Override
    public final void onSuccessHook(Request<Q, U> request, S status) {
        onResult(request, status);
    }

    @Override
    public final void onFinished(Request<Q, U> request, boolean successful) {
        onAborted(request, successful);
    }
}
