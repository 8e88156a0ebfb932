package com.cyvaren.mobile.sdk._internal.view;

/**
 * The overlay's message layer part under the name its members injector uses; it is a {@link MessageOverlay}.
 */
public interface OverlayMessages extends MessageOverlay {
}
