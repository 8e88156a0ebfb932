/*
 * Runs face extraction on camera preview events in the background. The constructor builds its own
 * FaceExtractor from the context and settings. Each extract call stores the event in this object's
 * PreviewImageHolder. A background task then builds a frame from the holder and passes it to the
 * face extractor.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import bolts.Task;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.ApiMarker;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk.extract.id.QuickExtractorSettings;
import com.cyvaren.mobile.sdk.extraction.ImageFrame;

import java.util.concurrent.Callable;

@ApiMarker
public class BufferedQuickFaceExtractor {

    private final PreviewImageHolder buffer;
    private final FaceExtractor faceExtractor;

    public BufferedQuickFaceExtractor(final Context context, final QuickExtractorSettings settings) {
        buffer = new PreviewImageHolder();
        faceExtractor = new FaceExtractor(context, settings);
    }

    public static PreviewImageHolder getBuffer(BufferedQuickFaceExtractor extractor) {
        return extractor.buffer;
    }

    public static FaceExtractor getFaceExtractor(BufferedQuickFaceExtractor extractor) {
        return extractor.faceExtractor;
    }

    public void destroy() {
        faceExtractor.destroy();
    }

    /**
     * The event is stored before the task starts, and the frame is read from the shared holder
     * only when the task runs. A failure inside the face extractor faults the returned Task rather
     * than throwing here.
     */
    public Task<ExtractionBitmapResult> extract(final PreviewImageReadyBusEvent previewImageEvent) {
        buffer.update(previewImageEvent);
        return Task.callInBackground(new Callable<ExtractionBitmapResult>() {

            @Override
            public ExtractionBitmapResult call() throws Exception {
                final ImageFrame frame = buffer.createFrame();
                final ExtractionBitmapResult result = faceExtractor.extract(frame);
                return result;
            }
        });
    }

}
