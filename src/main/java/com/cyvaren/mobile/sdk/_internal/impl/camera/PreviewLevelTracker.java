/*
 * Keeps the latest pitch, roll and stability flags from bus events and stamps them onto each
 * preview frame event before reposting it. The tracker registers on the bus in its constructor, so
 * level, autofocus and camera-open events update its fields from then on. onPreviewFrame copies
 * the current values into a new PreviewState on the frame event and posts that event on the same
 * bus.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.kmc.kut.utilities.error.IllegalArgumentException;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.camera.PreviewFrameListener;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk._internal.impl.PreviewState;
import com.cyvaren.mobile.sdk._internal.impl.event.AutoFocusStateEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.LevelChangedEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.PreviewImageReadyBusEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.CameraOpenedEvent;

/**
 * This class stores the current state of the device (ie. level sensor values)
 * that should be attached to a PreviewImageReadyBusEvent.
 */
@ChannelScope
public class PreviewLevelTracker implements PreviewFrameListener {

    private final IBus _bus;
    private boolean stable;
    private boolean stabilityKnown;
    private float pitch;
    private float roll;

    public PreviewLevelTracker(IBus bus) {
        if(bus == null) {
            throw new IllegalArgumentException(pssssqh.n_2.a(8031));
        }
        _bus = bus;
        _bus.register(this);
    }

    private void fillPreviewState(PreviewImageReadyBusEvent e) {
        // A fresh PreviewState per frame holds copies of the primitive fields, so later level or
        // focus events do not alter states already attached to earlier frames.
        e.state = new PreviewState(stable, stabilityKnown, pitch, roll);
    }

    @com.squareup.otto.Subscribe
    public void onLevelChanged(LevelChangedEvent e) {
        pitch = e.pitch;
        roll = e.roll;
    }

    @com.squareup.otto.Subscribe
    public void onSensorState(AutoFocusStateEvent e) {
        // An autofocus report sets stable from its focused flag and clears stabilityKnown. Only a
        // later CameraOpenedEvent sets stabilityKnown back to true.
        stabilityKnown = false;
        stable = e.focused;
    }

    @com.squareup.otto.Subscribe
    public void onCameraState(CameraOpenedEvent e) {
        stabilityKnown = true;
    }

    @Override
    public synchronized void onPreviewFrame(PreviewImageReadyBusEvent e) {
        fillPreviewState(e);
        _bus.post(e);
    }
}
