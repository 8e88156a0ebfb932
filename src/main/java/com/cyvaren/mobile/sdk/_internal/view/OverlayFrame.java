package com.cyvaren.mobile.sdk._internal.view;

/**
 * The overlay's guidance frame part under the name its members injector uses; it is a {@link DocumentFrameOverlay}.
 */
public interface OverlayFrame extends DocumentFrameOverlay {
}
