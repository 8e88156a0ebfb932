/*
 * Builds an OrientationSensor from the bus and the sensor manager for dependency injection, making
 * a new instance on each get().
 */
package com.cyvaren.mobile.sdk.location;

import android.hardware.SensorManager;

import com.cyvaren.mobile.sdk._internal.IBus;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrientationSensorFactory implements Factory<OrientationSensor> {
    private final Provider<IBus> bus;
    
    private final Provider<SensorManager> sensorManager;
    
    public OrientationSensorFactory(final Provider<IBus> bus, final Provider<SensorManager> sensorManager) {
        this.bus = bus;
        this.sensorManager = sensorManager;
    }
    
    public static OrientationSensorFactory create(final Provider<IBus> bus, final Provider<SensorManager> sensorManager) {
        return new OrientationSensorFactory(bus, sensorManager);
    }
    
    @Override
    public OrientationSensor get() {
        return provideOrientationSensor();
    }
    
    public OrientationSensor provideOrientationSensor() {
        // Each construction registers the new sensor's subscriber on the bus.
        OrientationSensor instance = new OrientationSensor(bus.get(), sensorManager.get());
        return instance;
    }
}
