package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * A preview frame passed on to the public preview listeners.
 */
public final class RealtimeVideoEvent {
    public final PreviewImageReadyBusEvent frame;

    public RealtimeVideoEvent(PreviewImageReadyBusEvent frame) {
        this.frame = frame;
    }
}
