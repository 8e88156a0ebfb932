/*
 * Runs one server extraction at a time as a chain of background tasks and reports the outcome on
 * the UI thread. extractData stores the parameters and opens a static completion source under a
 * static lock. It then chains image conversion, a cancellation check, the ServerExtractor call and
 * finish. The steps pass work along through the parameters field, which ConvertImagesCallable
 * replaces with converted images. finish calls the listener and clears currentTask, which is what
 * lets the next extractData or cancelExtraction call succeed.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import bolts.Continuation;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobile.sdk.extract.server.ExtractionServerException;
import com.cyvaren.mobile.sdk.extract.server.IServerExtractor;
import com.cyvaren.mobile.sdk.extract.server.LoginCredentials;
import com.cyvaren.mobile.sdk.extract.server.ServerExtractionParameters;

import bolts.Task;
import app.strings.NativeBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class RttiServerExtractor implements IServerExtractor {

	private final ErrorInfo successInfo = ErrorInfo.KMC_EV_CANCEL_OPERATION_SUCCESS;
	private final IImageToByteArray imageConverter;

	private final ServerExtractor rttiExtractor;

	/**
	 * Set per request by extractData, overwritten by ConvertImagesCallable and read by
	 * ExtractionContinuation, so the steps must run in this order.
	 */
	private ServerExtractionParameters parameters;

	private static final Object lock = new Object();

	/**
	 * Static, so a running request on any instance blocks extractData on every other instance
	 * until finish clears it.
	 */
	private static Task<Void>.TaskCompletionSource currentTask;

	public RttiServerExtractor(IImageToByteArray imageConverter, ServerExtractor rttiExtractor) {
		this.imageConverter = imageConverter;
		this.rttiExtractor = rttiExtractor;

	}

	/**
	 * Cancels the current extraction request; throws if there is no current request
	 */
	@Override
	public void cancelExtraction() {
		synchronized (lock) {
			if (currentTask == null) {
				// Calling this with no running request throws, carrying the same success info that
				// a cancelled request reports.
				throw new KmcRuntimeException(successInfo);
			}
			// This only marks the completion source; the chain notices it in
			// ExtractionResultChecker, before the server call, and again in finish.
			currentTask.trySetCancelled();
		}
	}

	/**
	 * Asynchronously extracts the data based on
	 * {@link ServerExtractionParameters#getImages()} and
	 * {@link ServerExtractionParameters#getParameters()}.
	 *
	 * @param listener      can't be null
	 */
	@Override
	public void extractData(final ServerExtractionParameters parameters, final ICompletionListener<String> listener) {
		if (listener == null) {
			// A null listener is rejected before the lock is taken, so currentTask is left as it
			// was.
			throw new KmcRuntimeException(ErrorInfo.KMC_GN_ILLEGAL_ARGUMENT_EXCEPTION, new com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException(NativeBridge.get(7340)));
		}
		synchronized (lock) {
			if (currentTask != null) {
				// A second request while one is running is refused rather than queued.
				throw new KmcRuntimeException(ErrorInfo.KMC_EV_PROCESS_PAGE_BUSY);
			}
			this.parameters = parameters;
			currentTask = Task.create();
			// Steps run in order: convert images, stop if cancelled or conversion failed, call the
			// extractor, then report on Task.UI_THREAD_EXECUTOR.
			Task.callInBackground(new ConvertImagesCallable()).onSuccess(new ExtractionResultChecker(), Task.BACKGROUND_EXECUTOR).onSuccess(new ExtractionContinuation(), Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<String, Void>() {
				@Override
				public Void then(Task<String> task) throws Exception {
					return finish(listener, task);
				}
			}, Task.UI_THREAD_EXECUTOR);
		}
	}

	@Override
	public void login(LoginCredentials credentials, ICompletionListener<String> listener) {
		throw new KmcRuntimeException(ErrorInfo.KMC_GN_LOGIN_NOT_APPLICABLE);
	}

	private Void finish(ICompletionListener<String> listener, Task<String> task) {
		synchronized (lock) {
			try {
				if (currentTask.getTask().isCancelled()) {
					// A cancelled request reports a null result with an ExtractionServerException
					// of code 0, whatever the chain produced.
					listener.onComplete(null, new ExtractionServerException(0, successInfo.getErrMsg()));
				} else {
					listener.onComplete(task.getResult(), task.getError());
				}
			} catch (Exception e) {
				// An exception thrown by the listener is printed and not passed on.
				e.printStackTrace();
			} finally {
				// Clearing in finally frees the slot even when the listener throws.
				currentTask = null;
			}
		}
		return null;
	}

	private class ExtractionContinuation implements Continuation<Void, String> {
		@Override
		public String then(Task<Void> task) throws Exception {
			return rttiExtractor.extract(parameters);
		}
	}

	private class ExtractionResultChecker<T> implements Continuation<T, T> {
		@Override
		public T then(Task<T> task) throws Exception {
			// Checking here stops a request cancelled during image conversion before rttiExtractor
			// is called.
			if (currentTask.getTask().isCancelled()) {
				throw new KmcRuntimeException(successInfo);
			}
			if (task.isFaulted()) {
				throw task.getError();
			}
			return task.getResult();
		}
	}

	/**
	 * Converts the images and sets the converted values for the extraction
	 */
	private class ConvertImagesCallable implements Callable<Void> {
		@Override
		public Void call() throws Exception {
			try {
				// A null or empty image list leaves parameters as given and sends no converted
				// bytes.
				if (parameters.getImages() == null || parameters.getImages().size() < 1) {
					/* do nothing */
				} else {
					List<byte[]> jpegs = new ArrayList<byte[]>();
					for (Image image : parameters.getImages()) {
						jpegs.add(imageConverter.convert(image));
					}
					// The rebuilt parameters keep the URL, original images, certificate listener,
					// parameters and timeouts, and add the converted bytes in image order.
					parameters = new ServerExtractionParameters(parameters.getServerUrl(), parameters.getImages(), jpegs, parameters.getCertificateValidationListener(), parameters.getParameters(), parameters.getTimeOutParameters());
				}
			} catch (Exception e) {
				// Any failure, including one from imageConverter, is rethrown as an
				// ExtractionServerException with code 0 and the original message.
				throw new ExtractionServerException(0, e.getMessage());
			}
			return null;
		}
	}
}
