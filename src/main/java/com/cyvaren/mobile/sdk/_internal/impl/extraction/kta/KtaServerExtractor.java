/*
 * Runs server extraction and login on background threads and reports results on the UI thread
 * through ICompletionListener callbacks. extractData chains four steps: ExtractTask turns the
 * images into byte arrays and calls KtaExtractor.extract, CancellationCheck tests for
 * cancellation, ResultFetch reads the result, and notifyListener reports it. The static
 * currentTask and lock are shared by every instance, so only one extraction can run at a time in
 * the process, and cancelExtraction acts on whichever one is running. notifyListener clears
 * currentTask, so a new extraction can start only after the previous listener has been called.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.kta;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;
import com.cyvaren.mobile.sdk.extract.server.IServerExtractor;
import com.cyvaren.mobile.sdk.extract.server.LoginCredentials;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;
import app.strings.NativeBridge;

/**
 * The {@link KtaServerExtractor} extracts data from the document images passed along with the parameters.
 */
public class KtaServerExtractor implements IServerExtractor {
  /**
   * Reported both when cancelExtraction finds nothing to cancel and when a cancelled extraction
   * completes.
   */
  private final ErrorInfo cancelError = ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS;
  private static final Object lock = new Object();
  private final IImageToByteArray imageConverter;
  private final KtaExtractor serviceCaller;
  /**
   * Non-null from the moment extractData claims it until notifyListener clears it; only its
   * cancelled state is ever read.
   */
  private static Task<Void>.TaskCompletionSource currentTask;
  private ServerExtractionParameters extractionParameters;
  private LoginCredentials loginCredentials;

  public KtaServerExtractor(IImageToByteArray imageConverter, KtaExtractor serviceCaller) {
    this.imageConverter = imageConverter;
    this.serviceCaller = serviceCaller;
  }

  /**
   * Only marks the running extraction cancelled. Work already started in the background is not
   * interrupted; the flag is seen at the next check in the chain or when the listener is notified.
   * Throws when no extraction is running.
   */
  @Override
  public void cancelExtraction() {
    synchronized (lock) {
      if (currentTask == null)
        throw new KmcRuntimeException(cancelError);
      currentTask.trySetCancelled();
    }
  }

  /**
   * Not guarded by the lock or currentTask, so logins may overlap with each other and with an
   * extraction. The listener gets the login result, or null with the error, on the UI thread.
   */
  @Override
  public void login(LoginCredentials credentials, final ICompletionListener<String> listener) {
    if (listener == null)
      throw new KmcRuntimeException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION,
          new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException(NativeBridge.getString(7885)));
    loginCredentials = credentials;
    Task.callInBackground(new LoginTask()).continueWith(new Continuation<String, Void>() {
      @Override
      public Void then(Task<String> smartCaptureAPIPromise) throws Exception {
        listener.onComplete(smartCaptureAPIPromise.getResult(), smartCaptureAPIPromise.getError());
        return null;
      }
    }, Task.UI_THREAD_EXECUTOR);
  }

  @Override
  public void extractData(ServerExtractionParameters parameters, final ICompletionListener<String> listener) {
    if (listener == null)
      throw new KmcRuntimeException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION,
          new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException(NativeBridge.getString(7884)));

    extractionParameters = parameters;
    synchronized (lock) {
      if (currentTask != null)
        throw new KmcRuntimeException(ErrorInfo.KMC_EV_PROCESS_PAGE_BUSY);

      // Because the slot is claimed inside the lock, a second call from any instance fails with
      // the busy error until this run's listener has been notified.
      currentTask = Task.create();
      // Submit the images, fetch the result unless cancelled, then report back on the UI thread
      Task.callInBackground(new ExtractTask())
          .onSuccess(new CancellationCheck(), Task.BACKGROUND_EXECUTOR)
          .onSuccess(new ResultFetch(), Task.BACKGROUND_EXECUTOR)
          .continueWith(new Continuation<String, Void>() {
            @Override
            public Void then(Task<String> smartCaptureAPIPromise) throws Exception {
              return completeExtraction(KtaServerExtractor.this, listener, smartCaptureAPIPromise);
            }
          }, Task.UI_THREAD_EXECUTOR);
    } 
  }

  /**
   * These static accessors and the setter below are how the inner task classes read and replace
   * the fields of the given instance.
   */
  public static KtaExtractor getServiceCaller(KtaServerExtractor m) {
    return m.serviceCaller;
  }

  public static ErrorInfo getCancelError(KtaServerExtractor m) {
    return m.cancelError;
  }

  public static ServerExtractionParameters getExtractionParameters(KtaServerExtractor m) {
    return m.extractionParameters;
  }

  public static Void completeExtraction(KtaServerExtractor m, final ICompletionListener listener, Task<String> smartCaptureAPIPromise) {
    return m.notifyListener(listener, smartCaptureAPIPromise);
  }

  public static IImageToByteArray getImageConverter(KtaServerExtractor m) {
    return m.imageConverter;
  }

  public static LoginCredentials getCredentials(KtaServerExtractor m) {
    return m.loginCredentials;
  }

  public static Task.TaskCompletionSource getCurrentTask() {
    return currentTask;
  }

  public static ServerExtractionParameters setExtractionParameters(KtaServerExtractor m, ServerExtractionParameters value) {
    return m.extractionParameters = value;
  }

  /**
   * A cancelled run is reported as an ExtractionServerException with code 0 and the cancel error
   * message, whatever the chain produced. Otherwise the listener gets the result, or null with the
   * error. An exception thrown by the listener is only printed, and currentTask is cleared in
   * every case so the next extraction can start.
   */
  private Void notifyListener(ICompletionListener listener, Task<String> promise) {
    synchronized (lock) {
      try {
        if (currentTask.getTask().isCancelled()) {
          listener.onComplete(null, new ExtractionServerException(0, cancelError.getErrMsg()));
        } else {
          listener.onComplete(promise.getResult(), promise.getError());
        }
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        currentTask = null;
      }
    }

    return null;
  }

  private class ExtractTask implements Callable<Void> {
    @Override
    public Void call() throws Exception {
      try {
        // With a null or empty image list, the stored parameters go to the service unchanged.
        if (getExtractionParameters(KtaServerExtractor.this).getImages() != null &&
            getExtractionParameters(KtaServerExtractor.this).getImages().size() >= 1) {
          // One byte array per image, in list order; for example, two images give two arrays, with
          // index 0 matching the first image.
          List<byte[]> byteArrays = new ArrayList<byte[]>();
          for (Image image: getExtractionParameters(KtaServerExtractor.this).getImages()) {
            byteArrays.add(getImageConverter(KtaServerExtractor.this).convert(image));
          }
          // Rebuilt so the converted bytes travel with the original URL, images, certificate
          // listener, parameters and timeouts. The new object replaces the stored parameters.
          ServerExtractionParameters parameters = new ServerExtractionParameters(
              getExtractionParameters(KtaServerExtractor.this).getServerUrl(),
              getExtractionParameters(KtaServerExtractor.this).getImages(),
              byteArrays,
              getExtractionParameters(KtaServerExtractor.this).getCertificateValidationListener(),
              getExtractionParameters(KtaServerExtractor.this).getParameters(),
              getExtractionParameters(KtaServerExtractor.this).getTimeOutParameters());
          setExtractionParameters(KtaServerExtractor.this, parameters);
        }
        getServiceCaller(KtaServerExtractor.this).extract(getExtractionParameters(KtaServerExtractor.this));
      } catch (Exception e) {
        // Any failure, including a conversion error, reaches the listener as an
        // ExtractionServerException with code 0 and the original message.
        throw new ExtractionServerException(0, e.getMessage());
      }

      return null;
    }
  }

  private class LoginTask implements Callable {
    @Override
    public Object call() throws Exception {
      return runLogin();
    }

    public String runLogin() throws Exception {
      return getServiceCaller(KtaServerExtractor.this).login(getCredentials(KtaServerExtractor.this));
    }
  }

  /**
   * Runs only after a successful, uncancelled submission, and its string becomes the listener's
   * result.
   */
  private class ResultFetch implements Continuation<Void, String> {
    @Override
    public String then(Task<Void> smartCaptureAPIPromise) throws Exception {
      return fetchResult(smartCaptureAPIPromise);
    }

    public String fetchResult(Task<Void> smartCaptureAPIPromise) throws Exception {
      return getServiceCaller(KtaServerExtractor.this).getResult();
    }

  }

  /**
   * Runs between submission and result fetch. It turns a cancellation requested during extract
   * into a fault, so ResultFetch is skipped and the listener sees the cancel error.
   */
  private class CancellationCheck<T> implements Continuation<T, T> {
    @Override
    public T then(Task<T> promise) throws Exception {
      if (getCurrentTask().getTask().isCancelled())
        throw new KmcRuntimeException(getCancelError(KtaServerExtractor.this));

      if (promise.isFaulted())
        throw promise.getError();
      return promise.getResult();
    }
  }

}
