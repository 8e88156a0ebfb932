package com.cyvaren.mobile.sdk._internal.view;

/**
 * The overlay's capture animation part under the name its members injector uses; it is a {@link CaptureAnimationOverlay}.
 */
public interface OverlayPresenter extends CaptureAnimationOverlay {
}
