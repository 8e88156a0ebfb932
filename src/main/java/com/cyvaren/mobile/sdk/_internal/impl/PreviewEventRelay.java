/*
 * Registers itself on the bus when built and, for each PreviewImageReadyBusEvent, posts a
 * RealtimeVideoEvent built from it back onto the same bus.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.RealtimeVideoEvent;

public class PreviewEventRelay {

    private final IBus _bus;

    public PreviewEventRelay(IBus bus) {
        _bus = bus;
        _bus.register(this);
    }

    @com.squareup.otto.Subscribe
    public void onPreviewImageReady(PreviewImageReadyBusEvent event) {
        _bus.post(new RealtimeVideoEvent(event));
    }

}
