/*
 * Runs MRZ, barcode and, optionally, face extraction in parallel on one still image and combines
 * the outputs into a single result. extract loads the image into a bitmap, wraps it in one
 * BitmapImageFrame shared by all the tasks, starts each extractor on a background task, and blocks
 * until all have finished. It then merges the MRZ and barcode fields and takes the face image
 * field. A FailureTracker on the MRZ and barcode tasks records their type when they fault or find
 * no fields. destroy releases the extractors once, and later extract calls throw.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import bolts.Task;
import bolts.Continuation;
import bolts.Capture;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.ImageLoaderApi;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk._internal.impl.ImageLoader;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;
import com.cyvaren.mobile.sdk.extract.id.QuickExtractorSettings;
import com.cyvaren.mobile.sdk.extraction.ExtractionResult;
import com.cyvaren.mobile.sdk.extraction.ExtractionResult.ExtractionType;
import com.cyvaren.mobile.sdk.extraction.ImageExtractor;
import com.cyvaren.mobile.sdk.extraction.ImageFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.strings.NativeBridge;

public class QuickExtractor implements ImageExtractor {

    private final QuickMrzExtractor mrzExtractor;
    private final BarcodeDecoder barcodeDecoder;
    private final FaceExtractor faceExtractor;
    private final ImageLoader imageConverter;
    /**
     * Set by the first destroy. compareAndSet makes any later destroy do nothing, and extract
     * checks this flag before loading anything.
     */
    private final AtomicBoolean destroyed;

    public QuickExtractor(final Context context, final QuickExtractorSettings settings,
                          final boolean needToExtractFace) {
        this.imageConverter = new ImageLoader();
        this.destroyed = new AtomicBoolean(false);
        // The MRZ extractor comes from the injector, the barcode decoder is built from the
        // settings' barcode types, and the face extractor is built only when needToExtractFace is
        // true.
        this.mrzExtractor = Injector.getInjector(context).getQuickMrzExtractor();
        this.barcodeDecoder = new BarcodeDecoder(settings.getBarcodes());
        this.faceExtractor = needToExtractFace ? new FaceExtractor(context, settings) : null;
    }

    @Override
    public void destroy() {
        if (this.destroyed.compareAndSet(false, true)) {
            mrzExtractor.destroy();
            barcodeDecoder.destroy();
            if (faceExtractor != null) {
                faceExtractor.destroy();
            }
        }
    }

    /**
     * extractFromBitmap blocks until the tasks finish on its normal path, so the handle is
     * released in finally after the extraction has used its bitmap, whether extraction returns or
     * throws.
     */
    @Override
    public ExtractionResult extract(final Image image) {
        if (destroyed.get()) {
            throw new IllegalStateException(NativeBridge.getString(8459));
        }
        final ImageLoaderApi.LoadedImage handle = imageConverter.loadImage(image);
        try {
            return extractFromBitmap(handle.getBitmap());
        } finally {
            handle.release();
        }
    }

    private ExtractionResult extractFromBitmap(final Bitmap bitmap) {
        // Rotation 0 uses the bitmap as loaded. Sharing one frame lets BitmapImageFrame compute
        // the grayscale bytes once for every task that asks.
        final ImageFrame frame = new BitmapImageFrame(bitmap, 0);
        final List<Task<ExtractionBitmapResult>> promises = new ArrayList<>();
        // Synchronized because the trackers run on background threads and two of them may add to
        // the list at the same time.
        final List<ExtractionType> failedTypes = Collections.synchronizedList(new ArrayList<ExtractionType>());
        final Capture<QuickExtractionResult> result = new Capture<>();

        // On a fault, getResult is null, the tracker records MRZ as failed, and the continued task
        // completes normally with null. An MRZ error therefore never faults the whenAll below.
        final Task<ExtractionBitmapResult> mrzPromise = Task.callInBackground(new Callable<ExtractionBitmapResult>() {
            @Override
            public ExtractionBitmapResult call() throws Exception {
                return mrzExtractor.extract(frame);
            }
        }).continueWith(new FailureTracker(failedTypes, ExtractionType.MRZ));
        promises.add(mrzPromise);

        final Task<ExtractionBitmapResult> barcodePromise = Task.callInBackground(new Callable<ExtractionBitmapResult>() {
            @Override
            public ExtractionBitmapResult call() throws Exception {
                return barcodeDecoder.decode(frame);
            }
        }).continueWith(new FailureTracker(failedTypes, ExtractionType.BARCODE));
        promises.add(barcodePromise);

        final Task<ExtractionBitmapResult> facePromise;
        // The face task has no FailureTracker, so a face error is the only error that can fault
        // whenAll, and an empty face result is not added to failedTypes.
        if (faceExtractor == null) {
            facePromise = null;
        } else {
            facePromise = Task.callInBackground(new Callable<ExtractionBitmapResult>() {
                @Override
                public ExtractionBitmapResult call() throws Exception {
                    return faceExtractor.extract(frame);
                }
            });
        }

        if (facePromise != null) {
            promises.add(facePromise);
        }

        // waitForCompletion blocks the calling thread until the merge continuation has run on the
        // background executor, so extract returns synchronously even though the work runs in
        // background tasks.
        try {
            // Waits for all extractions and combines their results.
            Task.whenAll(promises).continueWith(new Continuation<Void, Void>() {
                @Override
                public Void then(Task<Void> task) {
                    // Every promise has finished by this point, so getResult does not wait. A
                    // faulted face task gives null here, and its error arrives through
                    // task.getError().
                    ExtractionBitmapResult mrzResult = mrzPromise.getResult();
                    ExtractionBitmapResult barcodeResult = barcodePromise.getResult();
                    final ExtractionBitmapResult faceResult =
                            (facePromise == null) ? null : facePromise.getResult();
                    // MRZ fields come first and barcode fields second. The face result contributes
                    // only its image field.
                    final List<DataField> fields = mergeFields(mrzResult, barcodeResult);
                    ImageField faceField =
                            (faceResult == null) ? null : faceResult.getImageField();
                    // failedTypes is complete at this point because each tracker ran before
                    // whenAll finished. When the list is non-empty, it is stored by reference.
                    result.set(new QuickExtractionResult(failedTypes, fields, faceField, task.getError()));
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR).waitForCompletion();
        } catch (InterruptedException e) {
            // The interrupt flag is restored so that callers further up can see it. If the merge
            // has not run yet, the result has empty fields and no face; otherwise its fields and
            // face are kept. In both cases the interrupt becomes the result's exception, and
            // failedTypes may hold only the types recorded so far.
            Thread.currentThread().interrupt();
            final ExtractionResult extractionResult;
            if (result.get() == null) {
                extractionResult = new QuickExtractionResult(failedTypes, new ArrayList<DataField>(), null, e);
            } else {
                extractionResult = result.get();
            }
            result.set(new QuickExtractionResult(failedTypes, extractionResult.getFields(),
                    extractionResult.getImageField(), e));
        }
        return result.get();
    }

    /**
     * A LinkedHashSet drops repeated fields by equals and keeps first-seen order. MRZ fields [A,
     * B] and barcode fields [B, C] merge to [A, B, C]. Null results, and image-field results whose
     * field list is null, are skipped.
     */
    private static List<DataField> mergeFields(ExtractionBitmapResult... extractionResult) {
        final Set<DataField> result = new LinkedHashSet<>();
        for (final ExtractionBitmapResult res : extractionResult) {
            if (res != null && res.getFields() != null) {
                result.addAll(res.getFields());
            }
        }

        return new ArrayList<>(result);
    }

    /**
     * True for a null result, a result with no field list such as an image-field result, or an
     * empty list. FailureTracker counts each of these as a failure.
     */
    private static boolean hasNoFields(final ExtractionBitmapResult extractionResult) {
        if (extractionResult == null || extractionResult.getFields() == null
                || extractionResult.getFields().isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * Each tracker is bound to one extraction type and to the shared failure list, and it passes
     * the task's result through unchanged.
     */
    private class FailureTracker implements Continuation<ExtractionBitmapResult, ExtractionBitmapResult> {

        public List<ExtractionType> failedTypes;
        public ExtractionType type;

        public FailureTracker(List<ExtractionType> failedTypes, ExtractionType type) {
            this.failedTypes = failedTypes;
            this.type = type;
        }

        public ExtractionBitmapResult recordFailure(final Task<ExtractionBitmapResult> task) {
            final ExtractionBitmapResult result = task.getResult();
            // A successful task with an empty result also counts as failed. A barcode decode that
            // finds nothing returns null, so BARCODE is added.
            if (task.isFaulted() || QuickExtractor.isEmptyResult(result)) {
                this.failedTypes.add(this.type);
            }
            return result;
        }

        @Override
        public ExtractionBitmapResult then(Task<ExtractionBitmapResult> extractionTask) throws Exception {
            return recordFailure(extractionTask);
        }
    }

    public static QuickMrzExtractor getMrzExtractor(QuickExtractor extractor) {
        return extractor.mrzExtractor;
    }

    public static BarcodeDecoder getBarcodeDecoder(QuickExtractor extractor) {
        return extractor.barcodeDecoder;
    }

    public static FaceExtractor getFaceExtractor(QuickExtractor extractor) {
        return extractor.faceExtractor;
    }

    /**
     * These public wrappers expose the private helpers, so FailureTracker and other callers apply
     * the same merge and emptiness rules.
     */
    public static List mergeFieldLists(ExtractionBitmapResult[] es) {
        return mergeFields(es);
    }

    public static boolean isEmptyResult(ExtractionBitmapResult r) {
        return hasNoFields(r);
    }

}
