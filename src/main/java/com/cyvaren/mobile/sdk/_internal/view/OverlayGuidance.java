package com.cyvaren.mobile.sdk._internal.view;

/**
 * The overlay's document outline part under the name its members injector uses; it is a {@link CaptureGuidanceOverlay}.
 */
public interface OverlayGuidance extends CaptureGuidanceOverlay {
}
