package com.cyvaren.mobile.sdk._internal.capture;

import com.cyvaren.mobile.sdk._internal.impl.detection.data.EdgeGuidance;

/**
 * What one preview frame's detection says about capturing: which guidance the user needs and whether the frame is ready.
 */
public interface CaptureResult {
    boolean hasOrientationGuidance();

    boolean hasCropArea();

    FrameBounds getFrameGeometry();

    boolean needsMove();

    boolean needsZoomIn();

    boolean needsZoomOut();

    boolean needsTurn();

    boolean isReady(boolean withOrientation);

    EdgeGuidance getEdgesGuidance();
}
