/*
 * Watches an event bus for camera preview frames and, when three gate flags allow it, passes each
 * frame to buffered MRZ, barcode and face extractors running as Bolts tasks. Each extractor keeps
 * at most one task chain in flight, and frames that arrive while a chain is still running are
 * skipped for that extractor. MRZ and barcode share one done flag and face has its own. As a
 * result, at most one result from the MRZ/barcode pair and at most one from the face extractor
 * reach the listener. destroy sets both flags, unregisters from the bus and destroys all three
 * extractors.
 */
package com.cyvaren.mobile.sdk.extract.id;

import android.content.Context;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.AutoFocusStateEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.PageDetectionState;
import com.cyvaren.mobile.sdk._internal.impl.event.ToggleState;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.BufferedQuickBarcodeExtractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.BufferedQuickFaceExtractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.BufferedQuickMrzExtractor;
import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick.ExtractionBitmapResult;
import com.cyvaren.mobile.sdk._internal.Logger;

import bolts.Continuation;
import bolts.Task;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.strings.NativeBridge;

public final class QuickExtractorAgent {
    private static final String TAG = "QuickExtractorAgent";
    private final BufferedQuickBarcodeExtractor barcodeExtractor;
    private final IBus bus;
    private final EventSubscriber busSubscriber;
    private final BufferedQuickFaceExtractor faceExtractor;
    private final AtomicBoolean faceDone;
    private Task<Void> faceTask;
    private final AtomicBoolean mrzBarcodeDone;
    private Task<Void> barcodeTask;
    private final BufferedQuickMrzExtractor mrzExtractor;
    private Task<Void> mrzTask;
    private final QuickExtractorAgentListener listener;

    public QuickExtractorAgent(Context context, QuickExtractorSettings quickExtractorSettings, QuickExtractorAgentListener quickExtractorAgentListener) {
        // Takes the MRZ extractor and the bus from the Injector and builds the barcode extractor
        // from the settings' barcode list.
        this(Injector.getInjector(context).getBufferedQuickMrzExtractor(), new BufferedQuickBarcodeExtractor(quickExtractorSettings.getBarcodes()), new BufferedQuickFaceExtractor(context, quickExtractorSettings), quickExtractorAgentListener, Injector.getInjector(context).getIBus());
    }

    public QuickExtractorAgent(BufferedQuickMrzExtractor bufferedQuickMrzExtractor, BufferedQuickBarcodeExtractor bufferedQuickBarcodeExtractor, BufferedQuickFaceExtractor bufferedQuickFaceExtractor, QuickExtractorAgentListener quickExtractorAgentListener, IBus iBus) {
        this.busSubscriber = new EventSubscriber();
        // Each task slot starts out as an already completed task, so the isCompleted check passes
        // for the first frame.
        this.mrzTask = Task.forResult((Void) null);
        this.barcodeTask = Task.forResult((Void) null);
        // Done flags start false, and a flag only becomes true through a delivered result or
        // destroy.
        this.mrzBarcodeDone = new AtomicBoolean();
        this.faceTask = Task.forResult((Void) null);
        this.faceDone = new AtomicBoolean();
        this.mrzExtractor = bufferedQuickMrzExtractor;
        this.barcodeExtractor = bufferedQuickBarcodeExtractor;
        this.faceExtractor = bufferedQuickFaceExtractor;
        this.listener = quickExtractorAgentListener;
        this.bus = iBus;
        // Registration comes after every field is assigned, so any frame handled through the
        // subscriber finds the extractors and tasks in place.
        this.bus.register(this.busSubscriber);
    }

    /**
     * Runs on the UI thread. A result that carries an image field is reported as a face with that
     * image, and any other result is reported as fields; both calls also pass the full image from
     * toImage().
     */
    private Task<Void> notifyListener(final ExtractionBitmapResult extractionBitmapResult) {
        return Task.call(new Callable<Void>() {

            @Override // java.util.concurrent.Callable
            public Void call() {
                Image image;
                if (extractionBitmapResult.getImageField() != null) {
                    image = extractionBitmapResult.getImageField().getObject();
                } else {
                    image = null;
                }
                if (image != null) {
                    QuickExtractorAgent.this.listener.onFaceExtracted(image, extractionBitmapResult.toImage());
                    return null;
                }
                QuickExtractorAgent.this.listener.onFieldsExtracted(extractionBitmapResult.getFields(), extractionBitmapResult.toImage());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    // Reports only the first non-null result for the given done flag; later results are dropped.
    private Continuation<ExtractionBitmapResult, Task<Void>> createResultHandler(final AtomicBoolean atomicBoolean) {
        return new Continuation<ExtractionBitmapResult, Task<Void>>() {

            @Override // Continuation
            public Task<Void> then(Task<ExtractionBitmapResult> promise) {
                // Errors are only logged. A faulted task has a null result, so nothing is reported
                // and the done flag stays false, which lets later frames try again.
                Exception error = promise.getError();
                if (error != null) {
                    Logger.log(QuickExtractorAgent.TAG, NativeBridge.getString(290), error);
                }
                ExtractionBitmapResult result = promise.getResult();
                // Example: if MRZ and barcode each finish with a result, whichever handler runs
                // first sets mrzBarcodeDone and reports, and the other's result fails the
                // compareAndSet.
                if (result != null && atomicBoolean.compareAndSet(false, true)) {
                    return QuickExtractorAgent.this.notifyListener(result);
                }
                // Returning a completed task lets the chain finish, so the next frame sees
                // isCompleted and can start a new run.
                return Task.forResult((Void) null);
            }
        };
    }

    private void extractMrzAndBarcode(PreviewImageReadyBusEvent previewImageReadyBusEvent) {
        // Once a result has been delivered or destroy has run, no new MRZ or barcode runs are
        // started.
        if (!this.mrzBarcodeDone.get()) {
            // A frame starts a new run only when the previous task has completed; otherwise this
            // frame is skipped for that extractor and logged.
            if (this.mrzTask.isCompleted()) {
                // mrzTask holds the whole chain including the handler and the listener call, so it
                // only counts as completed after notification has finished.
                this.mrzTask = this.mrzExtractor.extract(previewImageReadyBusEvent).continueWithTask(createResultHandler(this.mrzBarcodeDone));
            } else {
                Logger.log(TAG, NativeBridge.getString(6931));
            }
            if (this.barcodeTask.isCompleted()) {
                // Barcode results use the same flag as MRZ, so either one can finish the pair.
                this.barcodeTask = this.barcodeExtractor.extract(previewImageReadyBusEvent).continueWithTask(createResultHandler(this.mrzBarcodeDone));
            } else {
                Logger.log(TAG, NativeBridge.getString(6932));
            }
        }
    }

    private void extractFace(PreviewImageReadyBusEvent previewImageReadyBusEvent) {
        // Follows the same single-in-flight and first-result rules as MRZ/barcode, using its own
        // faceDone flag.
        if (!this.faceDone.get()) {
            if (this.faceTask.isCompleted()) {
                this.faceTask = this.faceExtractor.extract(previewImageReadyBusEvent).continueWithTask(createResultHandler(this.faceDone));
            } else {
                Logger.log(TAG, NativeBridge.getString(6933));
            }
        }
    }

    public void destroy() {
        // Setting the flags first means tasks still running when destroy is called fail the
        // compareAndSet in their handlers, so their results are dropped.
        this.mrzBarcodeDone.set(true);
        this.faceDone.set(true);
        this.bus.unregister(this.busSubscriber);
        this.mrzExtractor.destroy();
        this.barcodeExtractor.destroy();
        this.faceExtractor.destroy();
    }

    /**
     * Holds three gates that bus events update and the frame handler reads. They are volatile so a
     * value written by one handler is visible when a frame is handled on another thread.
     */
    private class EventSubscriber {
        private volatile boolean configured;
        private volatile boolean enabled;
        private volatile boolean running;

        private EventSubscriber() {
        }

        @com.squareup.otto.Subscribe
        public void onCapabilityChanged(ToggleState toggleState) {
            // configured follows ToggleState.isEnabled(), not a separate capability value.
            this.configured = toggleState.isEnabled();
        }

        @com.squareup.otto.Subscribe
        public void onRunningChanged(AutoFocusStateEvent autoFocusStateEvent) {
            this.running = autoFocusStateEvent.focused;
        }

        @com.squareup.otto.Subscribe
        public void onEnabledChanged(PageDetectionState pageDetectionState) {
            this.enabled = pageDetectionState.enabled;
        }

        @com.squareup.otto.Subscribe
        public void onPreviewImageReady(PreviewImageReadyBusEvent previewImageReadyBusEvent) {
            // Gates are checked in the order running, configured, enabled, and only the first
            // failing one is logged. All three start false, so no frame is processed until each
            // related event has arrived with true.
            if (!this.running) {
                Logger.log(QuickExtractorAgent.TAG, NativeBridge.getString(2514));
            } else if (!this.configured) {
                Logger.log(QuickExtractorAgent.TAG, NativeBridge.getString(2515));
            } else if (!this.enabled) {
                Logger.log(QuickExtractorAgent.TAG, NativeBridge.getString(2516));
            } else {
                // MRZ/barcode runs are dispatched before the face run for the same frame. Each one
                // decides on its own whether to start or skip.
                QuickExtractorAgent.this.extractMrzAndBarcode(previewImageReadyBusEvent);
                QuickExtractorAgent.this.extractFace(previewImageReadyBusEvent);
            }
        }
    }
}
