/*
 * Turns tracker output into a DocumentDetectionResult. Both public detect overloads wrap their
 * input in a frame source and pass it to one synchronized method. That method builds the target
 * rectangle from the settings and the frame size, asks the tracker for a document, and converts
 * the corners of the first tracked boundary into a BoundingTetragon. The Bitmap overload hands its
 * bitmap on as the result's original image, while the byte overload hands on null; destroy
 * releases the tracker.
 */
package com.cyvaren.kmc.ken.engines;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;

import com.cyvaren.android.abc.machine_vision.TrackedDocument;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionResult;
import com.cyvaren.kmc.ken.engines.data.DocumentDetectionSettings;
import com.cyvaren.kmc.kut.utilities.RectUtil;
import com.cyvaren.mobile.sdk.tracking.BitmapFrameTracker;
import com.cyvaren.mobile.sdk.tracking.ByteFrameTracker;
import com.cyvaren.mobile.sdk.tracking.FrameSource;
import com.cyvaren.mobile.sdk.tracking.TrackerSource;

import java.util.List;

/**
 * Document detection through the document tracker: each image (or NV21 camera frame) is handed to
 * the tracker, and the first document it follows gives the bounds, measured against the target
 * frame the settings describe.
 */
public class IsgDocumentDetector implements IDocumentDetector<DocumentDetectionSettings, DocumentDetectionResult> {
    /**
     * Every detect call uses this one tracker; the synchronized private detect lets only one frame
     * through it at a time.
     */
    private final TrackerSource tracker;

    public IsgDocumentDetector(TrackerSource tracker) {
        this.tracker = tracker;
    }

    @Override
    public void destroy() {
        tracker.destroy();
    }

    @Override
    public DocumentDetectionResult detect(DocumentDetectionSettings settings, Bitmap image) {
        // Width and height come from the bitmap itself, and the bitmap rides along as the result's
        // original image.
        return detect(settings, new BitmapFrameTracker(image), image.getWidth(), image.getHeight(), image);
    }

    /** A camera preview frame: NV21 bytes of the given width and height. */
    @Override
    public DocumentDetectionResult detect(DocumentDetectionSettings settings, byte[] frame, int width, int height) {
        // Raw preview bytes have no bitmap, so the result's original image is null.
        return detect(settings, new ByteFrameTracker(frame, ImageFormat.NV21, width, height), width, height, null);
    }

    private synchronized DocumentDetectionResult detect(DocumentDetectionSettings settings, FrameSource frame,
                                                        int width, int height, Bitmap image) {
        // Computed before tracking, so the result carries a target rectangle even when no document
        // is found.
        Rect targetRect = RectUtil.createTargetRect(settings.getTargetFramePaddingPercent(),
                settings.getTargetFrameAspectRatio(), settings.getCenterPoint(), width, height);
        TrackedDocument document = tracker.track(frame);
        BoundingTetragon bounds = null;
        // A null from track means nothing was found; bounds stays null, which DetectionResult
        // reads as every guidance being OK.
        if (document != null) {
            List<Point> corners = document.Boundary().Corners();
            // Index 2 goes to bottom right and index 3 to bottom left, because the
            // BoundingTetragon constructor takes bottom-left before bottom-right; swapping them
            // would cross the tetragon.
            bounds = new BoundingTetragon(corners.get(0).x, corners.get(0).y, corners.get(1).x, corners.get(1).y,
                    corners.get(3).x, corners.get(3).y, corners.get(2).x, corners.get(2).y);
        }
        return new DocumentDetectionResult(targetRect, bounds, image);
    }
}
