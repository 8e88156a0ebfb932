/*
 * Posts a DisplayRotationEvent on the bus whenever the display's rotation value changes. Sensor
 * listening starts when a SurfaceChangedEvent reports a surface or when the producer is first
 * queried, and it stops when a surface event reports none. As a producer, it gives new subscribers
 * the current rotation at once. The synchronized methods share the started flag and the last
 * rotation.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import android.content.Context;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk._internal.impl.event.DisplayRotationEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.SurfaceChangedEvent;

@ChannelScope
public final class OrientationMonitor extends OrientationEventListener {
    private final Display    display;
    private final IBus       _bus;
    private DisplayRotationEvent        lastRotation = null;
    private boolean                     started;

    public OrientationMonitor (Context context, WindowManager windowManager, IBus bus) {
        super(context);
        display = windowManager.getDefaultDisplay();
        _bus = bus;
        _bus.register(this);
    }

    /**
     * Returns true only when no rotation is stored yet or the current one differs, so repeated
     * sensor callbacks within one rotation post nothing. Example: stored 0 and current 0 gives
     * false, while current 1 stores a new event and gives true.
     */
    private boolean updateRotation() {
        int curRotation = display.getRotation();
        if((lastRotation != null) && (curRotation == lastRotation.rotation))
            return false;
        lastRotation = new DisplayRotationEvent(curRotation);
        return true;
    }

    private void start() {
        if(!started) {
            enable();
            started = true;
        }
    }

    private void stop() {
        if(started) {
            disable();
            started = false;
            // Clearing the stored rotation makes the first callback after a restart post again,
            // even if the rotation did not change.
            lastRotation = null;
        }
    }

    @com.squareup.otto.Produce
    public synchronized DisplayRotationEvent getRotationInfo() {
        // Because the producer also starts listening, a subscriber registering before any surface
        // event switches the sensor on.
        start();
        updateRotation();
        return lastRotation;
    }

    @Override
    public synchronized void onOrientationChanged(int orientation) {
        if (!started) return;
        if (updateRotation()){
            _bus.post(lastRotation);
        }
    }

    @com.squareup.otto.Subscribe
    public synchronized void onSurfaceChanged(SurfaceChangedEvent event) {
        if (event.hasSurface)
            start();
        else
            stop();
    }
}
