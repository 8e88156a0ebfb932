package com.cyvaren.mobile.sdk._internal.view;

/**
 * The overlay's captured-image indicator part under the name its members injector uses; it is a {@link CaptureIndicatorOverlay}.
 */
public interface OverlayFeedback extends CaptureIndicatorOverlay {
}
