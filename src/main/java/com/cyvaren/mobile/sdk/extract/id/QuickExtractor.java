/*
 * Wraps an internal on-device quick extraction engine in a one-request-at-a-time asynchronous API.
 * extract runs the engine on a Bolts background thread, then passes the fields, result image and
 * any error to the listener on the UI thread. Two atomic flags are shared between the caller and
 * the continuation. extracting rejects overlapping requests, and destroyed blocks new requests and
 * drops callbacks after teardown.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk.extraction.ExtractionResult;
import com.cyvaren.mobile.sdk.extraction.ImageExtractor;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.strings.NativeBridge;

public class QuickExtractor {
    private static final String TAG = "QuickExtractor";
    private final AtomicBoolean extracting = new AtomicBoolean(false);
    private final AtomicBoolean destroyed = new AtomicBoolean(false);
    private final ImageExtractor engine;

    public QuickExtractor(Context context, QuickExtractorSettings quickExtractorSettings) {
        this.engine = new com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.QuickExtractor(context, quickExtractorSettings, true);
    }

    public void destroy() {
        // compareAndSet lets only the first destroy call reach the engine, so repeated or
        // concurrent calls tear it down once.
        if (this.destroyed.compareAndSet(false, true)) {
            this.engine.destroy();
        }
    }

    public void extract(final Image image, final QuickExtractorListener quickExtractorListener) {
        if (this.destroyed.get()) {
            throw new IllegalStateException(NativeBridge.getString(2006));
        } else if (this.extracting.compareAndSet(false, true)) {
            Task.callInBackground(new Callable<ExtractionResult>() {

                public ExtractionResult runExtraction() {
                    return QuickExtractor.this.engine.extract(image);
                }

                @Override // java.util.concurrent.Callable
                public ExtractionResult call() throws Exception {
                    return runExtraction();
                }
            }).continueWith(new Continuation<ExtractionResult, Void>() {

                @Override // Continuation
                public Void then(Task<ExtractionResult> promise) {
                    // A faulted task yields a null result, so result is only dereferenced after
                    // the fault branch has returned.
                    ExtractionResult result = promise.getResult();
                    // The flag is cleared before the destroyed check, so even a result dropped
                    // after destroy releases the busy state.
                    QuickExtractor.this.extracting.set(false);
                    // Once destroy has run, the result is discarded silently and the listener is
                    // never called.
                    if (!QuickExtractor.this.destroyed.get()) {
                        // On failure the listener receives null fields and a null image, together
                        // with the task's error.
                        if (promise.isFaulted()) {
                            quickExtractorListener.onExtractionComplete(null, null, promise.getError());
                            return null;
                        }
                        Image image = null;
                        if (!(result.getImageField() == null)) {
                            image = result.getImageField().getObject();
                        }
                        quickExtractorListener.onExtractionComplete(result.getFields(), image, result.getException());
                        return null;
                    }
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        } else {
            throw new KmcRuntimeException(ErrorInfo.KMC_EV_PROCESS_PAGE_BUSY);
        }
    }
}
