package com.cyvaren.mobile.sdk._internal.view;

/**
 * The overlay's debug layer part under the name its members injector uses; it is a {@link DebugOverlay}.
 */
public interface OverlaySettings extends DebugOverlay {
}
