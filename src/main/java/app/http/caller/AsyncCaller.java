package app.http.caller;

import app.log.AppLogFacade;
import app.strings.NativeBridge;

/**
 * <code>AsyncCaller</code> ist eine asynchrone Service-Client-Implementierung,
 * die eigene Threads benutzt, um die HTTP-Anfragen auszuführen. Ergebnisse
 * werden über ein <code>ServiceCallback</code>-Objekt an den Benutzer übergeben.
 */
public abstract class AsyncCaller<Q, S, U>
    implements ServiceClient<Q, S, U> {

  @Override
  public S execute(final Request<Q, U> request, ServiceCallback<Q, S, U> callback)
      throws ServiceException {
    // A fresh lock per call keeps concurrent execute calls from waking each other.
    Object lock = new Object();
    SyncCallback<Q, S, U> innerCallback = new SyncCallback<Q, S, U>(callback, lock);

    // The lock is held while the worker starts. SyncCallback.notifyWaiters must take the same
    // lock, so its notifyAll can only run once this thread is waiting or has left the block.
    synchronized (lock) {
      executeAsync(request, innerCallback);

      while (!innerCallback.isDone()) {
        try {
          // An interrupt does not end the wait; the loop only re-checks whether the callback has
          // finished.
          lock.wait();
        } catch (InterruptedException e) {
          // Ok.
        }

        if (innerCallback.isDone()) {
          return innerCallback.getResult();
        }
      }
    }
    // Leaving the loop without returning a result is reported as RETRY.
    throw new ServiceException(ServiceException.RETRY);
  }

  @Override
  public void executeAsync(final Request<Q, U> request,
      final ServiceCallback<Q, S, U> callback) {
    // Each call runs on its own new thread, with no pooling or limit.
    Runnable job = new Runnable() {
      @Override
      public void run() {
        try {
          // Create the serialized message.
          prepareRequest(request);

          // Send the request.
          Request.Body result = request.createBody();
          // Read the response, convert it to a Java-object.
          // Pass the resulting object to the callback.
          notifyCallback(result, request, callback);
        } catch (ServiceException e) {
          notifyFailure(request, e, callback);
        } catch (RuntimeException e) {
          AppLogFacade.logDebugWithCause(NativeBridge.a(1921), NativeBridge.a(1922), e);
          notifyError(request, e, callback);
        } catch (Error e) {
          // Errors are routed to the callback as well, so a synchronous waiter is released
          // whatever the failure.
          notifyError(request, e, callback);
        }
      }
    };

    new Thread(job).start();
  }

  public void notifyCallback(Request.Body result, Request<Q, U> request,
      ServiceCallback<Q, S, U> callback) {
    // Without a callback the response body is never read or converted.
    if (callback != null) {
      // Read the response, convert it to a Java-object.
      S responseObject = readResponse(request, result);
      // Pass the resulting object to the callback.
      callback.onSuccess(request, responseObject);
    }
  }

  public final void notifyError(
      Request<Q, U> request, Throwable error, ServiceCallback<Q, S, U> callback) {
    if (callback != null) {
      notifyFailure(request, new ServiceException(error), callback);
    }
  }

  public final void notifyFailure(
      Request<Q, U> request, ServiceException e, ServiceCallback<Q, S, U> callback) {
    if (callback != null) {
      // A cancelled request always gets onCancelled, even when the failure had another cause.
      if (request.isCancelled()) {
        callback.onCancelled(request);
      } else {
        callback.onFailure(request, e);
      }
    }
  }

  /**
   * <code>readResponse</code> wird aufgerufen, wenn das HTTP-Objekt eine
   * Antwort des Servers erhalten hat. Die Implementierung muss <code>result
   * </code> in ein Objekt des von <code>S</code> definierten Typs umwandeln
   * und zurückgeben.
   *
   * @param request Der Request, zu dem das result gehört.
   * @param result Das <code>Body</code>-Objekt, in dem der in der Serverantwort
   *        übertragene HTTP-Body enthalten ist.
   * @return Das aus der Antwort erzeugte Objekt.
   */
  public abstract S readResponse(Request<Q, U> request, Request.Body result);

  /**
   * <code>prepareRequest</code> legt alle Eigenschaften des HTTP-Requests
   * fest, so dass der HTTP-Request anschließend ausgeführt werden kann.
   *
   * @param request Der Request.
   */
  public void prepareRequest(Request<Q, U> request) {
  }

}
