package app.http.caller;

import app.task.request.StatusResult;

/**
 * Callback interface for delivered service requests.
 *
 * @param <R> Type of {@link StatusResult} returned by the service
 * @param <C> Type of {@link Marker} delivered with the request
 */
public interface Listener<R extends StatusResult, C extends Marker> {

  /**
   * Is called on success.
   */
  public void onSuccess(R result, C marker);

  /**
   * Is called on error.
   */
  public void onError(int httpStatusCode, C marker);

  /**
   * Is called when call has not been successful.
   */
  public void onFailure(R result, C marker);

  /**
   * Is called when call has been cancelled.
   */
  public void onCancelled(C marker);

  /**
   * Is called before the service call starts.
   */
  public void onStart(C marker);
}
