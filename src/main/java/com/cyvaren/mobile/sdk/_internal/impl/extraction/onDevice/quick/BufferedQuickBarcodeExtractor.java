/*
 * Feeds camera preview events to a BarcodeDecoder off the calling thread. Each extract call stores
 * the event in a PreviewImageHolder owned by this object. It then starts a background task that
 * builds a frame from the holder and decodes it. The returned Task carries the decode result,
 * which is null when nothing was found.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import bolts.Task;

import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.mobile.sdk._internal.ApiMarker;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk.extraction.ImageFrame;

import java.util.Set;
import java.util.concurrent.Callable;

@ApiMarker
public class BufferedQuickBarcodeExtractor {

    private final PreviewImageHolder buffer;
    private final BarcodeDecoder barcodeExtractor;

    public BufferedQuickBarcodeExtractor(final Set<BarCodeType> barcodeTypes) {
        buffer = new PreviewImageHolder();
        barcodeExtractor = new BarcodeDecoder(barcodeTypes);
    }

    public static PreviewImageHolder getBuffer(BufferedQuickBarcodeExtractor extractor) {
        return extractor.buffer;
    }

    public static BarcodeDecoder getBarcodeExtractor(BufferedQuickBarcodeExtractor extractor) {
        return extractor.barcodeExtractor;
    }

    public void destroy() {
        barcodeExtractor.destroy();
    }

    /**
     * The holder is updated on the caller's thread, but the frame is taken from it only when the
     * background task runs, and every call on this object shares the same holder. An exception
     * from the decoder faults the returned Task instead of reaching the caller.
     */
    public Task<ExtractionBitmapResult> extract(final PreviewImageReadyBusEvent previewImageEvent) {
        buffer.update(previewImageEvent);
        return Task.callInBackground(new Callable<ExtractionBitmapResult>() {

            @Override
            public ExtractionBitmapResult call() throws Exception {
                final ImageFrame frame = buffer.createFrame();
                final ExtractionBitmapResult result = barcodeExtractor.decode(frame);
                return result;
            }
        });
    }

}
