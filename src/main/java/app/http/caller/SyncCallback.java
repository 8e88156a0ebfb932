/*
 * Links AsyncCaller.execute, which waits on the shared lock, to the worker thread that delivers
 * the outcome. Each callback method records the outcome, forwards it to the optional wrapped
 * callback, then sets done and wakes all waiters on the lock. getResult then rethrows a stored
 * failure, reports a cancellation as CANCELLED, or returns the result.
 */
package app.http.caller;

import app.task.request.StatusResult;

/**
 * <code>SyncCallback</code> verbindet den synchronen Ausführungsmodus
 * mit einem Callback-Objekt. Das Callback-Objekt wird per Konstruktor
 * übergeben und darf <code>null</code> sein.
 */
public class SyncCallback<Q, S, U> implements ServiceCallback<Q, S, U> {

  private ServiceException error;

  private S result;

  private boolean done = false;

  private boolean cancelled = false;

  private ServiceCallback<Q, S, U> callback;

  private Object lock;

  public SyncCallback(ServiceCallback<Q, S, U> callback, Object lock) {
    this.callback = callback;
    this.lock = lock;
  }

  private void notifyWaiters() {
    done = true;

    synchronized (lock) {
      lock.notifyAll();
    }
  }

  /**
   * A failure wins over a cancellation, and a cancellation wins over the result.
   */
  public S getResult() throws ServiceException {
    if (error != null) {
      throw error;
    } else if (cancelled) {
      throw new ServiceException(ServiceException.CANCELLED);
    } else {
      return result;
    }
  }

  public boolean isDone() {
    return done;
  }

  @Override
  public boolean onSuccess(Request<Q, U> request, S result) {
    boolean success;

    // The return value comes from the wrapped callback if there is one, else from
    // StatusResult.isSuccessful, else from whether the result is non-null.
    if (callback != null) {
      success = callback.onSuccess(request, result);
    } else if (result instanceof StatusResult) {
      success = ((StatusResult) result).isSuccessful();
    } else {
      success = result != null;
    }

    this.result = result;
    notifyWaiters();

    return success;
  }

  @Override
  public void onFailure(Request<Q, U> request, ServiceException e) {
    error = e;

    // The finally block wakes the waiters even when the wrapped callback throws.
    try {
      if (callback != null) {
        callback.onFailure(request, e);
      }
    } finally {
      notifyWaiters();
    }
  }

  @Override
  public void onCancelled(Request<Q, U> request) {
    cancelled = true;

    try {
      if (callback != null) {
        callback.onCancelled(request);
      }
    } finally {
      notifyWaiters();
    }
  }

}
