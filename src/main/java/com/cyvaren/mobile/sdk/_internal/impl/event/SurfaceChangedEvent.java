package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * The preview surface appeared or went away.
 */
public final class SurfaceChangedEvent {
    public final boolean hasSurface;

    public SurfaceChangedEvent(boolean hasSurface) {
        this.hasSurface = hasSurface;
    }
}
