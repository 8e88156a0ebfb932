/*
 * Runs MRZ extraction on camera preview events in the background, using a QuickMrzExtractor
 * supplied by the caller rather than one built here. Each extract call updates this object's
 * PreviewImageHolder and starts a background task that builds a frame from it and extracts from
 * that frame.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import bolts.Task;

import com.cyvaren.mobile.sdk._internal.ApiMarker;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk.extraction.ImageFrame;

import java.util.concurrent.Callable;

@ApiMarker
public class BufferedQuickMrzExtractor {

    private final PreviewImageHolder buffer;
    private final QuickMrzExtractor mrzExtractor;

    public BufferedQuickMrzExtractor(final QuickMrzExtractor mrzExtractor) {
        this.buffer = new PreviewImageHolder();
        this.mrzExtractor = mrzExtractor;
    }

    public static PreviewImageHolder getBuffer(BufferedQuickMrzExtractor extractor) {
        return extractor.buffer;
    }

    public static QuickMrzExtractor getMrzExtractor(BufferedQuickMrzExtractor extractor) {
        return extractor.mrzExtractor;
    }

    /**
     * This object destroys the extractor it was given, so passing an extractor to the constructor
     * hands over its release.
     */
    public void destroy() {
        mrzExtractor.destroy();
    }

    /**
     * The frame is taken from the holder when the task runs, not when this method is called.
     * Extraction errors arrive as a faulted Task.
     */
    public Task<ExtractionBitmapResult> extract(final PreviewImageReadyBusEvent previewImageEvent) {
        buffer.update(previewImageEvent);
        return Task.callInBackground(new Callable<ExtractionBitmapResult>() {

            @Override
            public ExtractionBitmapResult call() throws Exception {
                final ImageFrame frame = buffer.createFrame();
                final ExtractionBitmapResult result = mrzExtractor.extract(frame);
                return result;
            }
        });
    }

}
