/*
 * Decodes PDF417, QR and Code 39 barcodes with the engine's BarCodeReader and turns its
 * listener-based callback into a Bolts task. decode schedules work on the background executor,
 * which calls readBlocking through a static accessor. readBlocking holds a class-wide lock, builds
 * a reader for the requested symbologies, loads the image bitmap, starts the read, and waits on a
 * latch until the completion listener stores a result. toBarCodeResult keeps the first barcode
 * found and Base64-decodes its value when that format is reported.
 */
package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.kmc.ken.engines.BarCodeReader;
import com.cyvaren.kmc.ken.engines.data.BarCodeDataFormat;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Base64Codec;
import com.cyvaren.mobile.sdk._internal.ImageLoaderApi;
import com.cyvaren.mobile.sdk.barcode.BarCodeDecoder;

import bolts.Capture;
import bolts.Task;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

public class KmcBarcodeReader implements BarCodeDecoder {

    /**
     * Shared by all instances, so at most one readBlocking body runs at a time in the process.
     */
    private static final Object lock = new Object();

    /**
     * Only these three types can reach the engine. Any other requested type is dropped by
     * toSymbologies.
     */
    private static final Map<BarCodeType, BarCodeReader.Symbology> symbologyMap;

    static {
        Map<BarCodeType, BarCodeReader.Symbology> temp = new HashMap<>();
        temp.put(BarCodeType.PDF417, BarCodeReader.Symbology.Pdf417);
        temp.put(BarCodeType.QR, BarCodeReader.Symbology.QRCode);
        temp.put(BarCodeType.CODE39, BarCodeReader.Symbology.Code39);
        symbologyMap = Collections.unmodifiableMap(temp);
    }

    /**
     * Applied only to results whose data format is BASE_64.
     */
    private final Base64Codec valueDecoder;

    private final ImageLoaderApi imageSourceProvider;

    public KmcBarcodeReader(Base64Codec valueDecoder, ImageLoaderApi imageSourceProvider) {

        this.valueDecoder = valueDecoder;
        this.imageSourceProvider = imageSourceProvider;
    }

    private BarCodeResult readBlocking(final Image image, final Set<BarCodeType> types) {

        synchronized (lock) {

            final BarCodeReader.Symbology[] kmcTypes = toSymbologies(types);

            // The symbology count is passed as the third argument. For example, a set of PDF417
            // and QR gives 2, and a set with no mapped type gives an empty array and 0.
            final BarCodeReader barCodeReader = new BarCodeReader(kmcTypes,
                    BarCodeReader.Direction.ALL, kmcTypes.length);

            // Counted down once by the listener's finally block, whether conversion succeeds or
            // the status check throws.
            final CountDownLatch item = new CountDownLatch(1);

            final Capture<BarCodeResult> resultHolder = new Capture<>();

            BarCodeReader.BarcodeReadCompleteListener listener = new BarCodeReader.BarcodeReadCompleteListener() {

                @Override public void barcodeReadComplete(BarCodeReader.BarcodeReadCompleteEvent event) {

                    try {

                        // Any status other than KMC_SUCCESS skips conversion, so resultHolder is
                        // not set by this event.
                        if (!event.getStatus().equals(ErrorInfo.KMC_SUCCESS)) {
                            throw new KmcRuntimeException(event.getStatus());
                        }

                        BarCodeResult barCodeResult = convertEvent(KmcBarcodeReader.this, event);

                        resultHolder.set(barCodeResult);

                    } finally {

                        // The listener detaches itself before counting down, so the reader holds
                        // no reference to it after the single expected event.
                        barCodeReader.removeBarcodeReadCompleteEventListener(this);
                        item.countDown();
                    }
                }
            };

            barCodeReader.addBarcodeReadCompleteEventListener(listener);

            // The loaded image is released in the finally below even when the read or the wait
            // throws.
            final ImageLoaderApi.LoadedImage imageSource = imageSourceProvider.loadImage(image);
            final Image barcodeImage = new com.cyvaren.kmc.ken.engines.data.Image(imageSource.getBitmap());

            try {

                barCodeReader.readBarcodes(barcodeImage);

                // Blocks the background thread until the listener counts down. The latch makes the
                // value the listener stored visible to the resultHolder.get below.
                item.await();
            } catch (Exception e) {
                // Checked exceptions from the read, or an interrupt during the wait, are wrapped
                // here, which faults the task returned by decode.
                throw new RuntimeException(e);
            } finally {
                imageSource.release();
            }

            return resultHolder.get();
        }
    }

    @Override public Task<BarCodeResult> decode(final Image image,
                                               final Set<BarCodeType> types) {

        // The blocking read runs on the Bolts background executor, so callers get a task instead
        // of waiting on the latch themselves.
        return Task.callInBackground(

            new Callable<BarCodeResult>() {

                @Override public BarCodeResult call() throws Exception {
                    return readSync();
                }

                public BarCodeResult readSync() throws Exception {
                    return readBlockingFor(KmcBarcodeReader.this, image, types);
                }
            }
        );
    }

    private BarCodeResult toBarCodeResult(BarCodeReader.BarcodeReadCompleteEvent event) {

        final List<BarCodeResult> barcodes = event.getImage().getImageBarCodes();

        BarCodeResult result = null;

        // If no barcodes are found, the result stays null, which FallbackBarcodeReader treats as a
        // reason to try its second decoder.
        if (!barcodes.isEmpty()) {

            // Only the first barcode is kept, and any others are discarded.
            result = barcodes.get(0);

            if (result.getDataFormat() == BarCodeDataFormat.BASE_64) {

                final String value = result.getValue();

                // Only the value is replaced on the engine's result object. Its data format field
                // is not touched here.
                result.setValue(valueDecoder.decode(value));
            }
        }
        return result;
    }

    /**
     * The array holds only the types that have an engine symbology, and its order follows the
     * set's iteration order.
     */
    private static BarCodeReader.Symbology[] toSymbologies(final Set<BarCodeType> types) {

        // The array is sized for the case where every type maps, then trimmed. For example, {QR,
        // EAN} fills one slot, and copyOf returns a one-element array.
        final BarCodeReader.Symbology[] result = new BarCodeReader.Symbology[types.size()];

        int i = 0;

        for (final BarCodeType type : types) {
            final BarCodeReader.Symbology symbology = symbologyMap.get(type);
            if (symbology != null) {
                result[i++] = symbology;
            }
        }

        return Arrays.copyOf(result, i);
    }

    /**
     * Static bridge that lets the anonymous listener call the private toBarCodeResult.
     */
    public static BarCodeResult convertEvent(final KmcBarcodeReader self,
                                             final BarCodeReader.BarcodeReadCompleteEvent event) {
        return self.toBarCodeResult(event);
    }

    /**
     * Static bridge that lets the anonymous callable run the private, lock-holding readBlocking.
     */
    public static BarCodeResult readBlockingFor(final KmcBarcodeReader self,
                                                final Image image,
                                                final Set<BarCodeType> types) {

        return self.readBlocking(image, types);
    }
}
