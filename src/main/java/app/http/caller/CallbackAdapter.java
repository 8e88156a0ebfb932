/*
 * Bridges a ServiceCallback with no user tag to a Listener, passing the same marker on every call.
 * A result that reaches onSuccess goes to the listener's success or failure path depending on its
 * own isSuccessful check. A ServiceException becomes a numeric error code, and cancellation is
 * forwarded unchanged.
 */
package app.http.caller;

import app.task.request.StatusResult;

/**
 * Adapter zum übersetzen der Rückgabe-Wrapper bei Verwendung von Listenern.
 *
 */
public class CallbackAdapter<Q, R extends StatusResult, C extends Marker> implements ServiceCallback<Q, R, Void> {

    private final Listener<R, C> listener;
    private final C marker;

    public CallbackAdapter(Listener<R, C> listener, C marker) {
        this.listener = listener;
        this.marker = marker;
    }

    @Override
    public boolean onSuccess(Request<Q, Void> request, R result) {
        if (result.isSuccessful()) {
            listener.onSuccess(result, marker);
        } else {
            listener.onFailure(result, marker);
        }
        // Returns true for both the success and the failure branch.
        return true;
    }

    @Override
    public void onFailure(Request<Q, Void> request, ServiceException e) {
        if (e == null) {
            listener.onError(-1, marker);
        } else {
            ServiceException.ErrorInfo errorInfo = e.getErrorInfo(null);
            // A null ErrorInfo or a resource id of 0 gives -1; a nonzero id such as 42 is passed
            // on as 42.
            int errorCode = (errorInfo != null && errorInfo.getResourceId() != 0) ? errorInfo.getResourceId() : -1;
            listener.onError(errorCode, marker);
        }
    }

    @Override
    public void onCancelled(Request<Q, Void> request) {
        listener.onCancelled(marker);
    }
}
