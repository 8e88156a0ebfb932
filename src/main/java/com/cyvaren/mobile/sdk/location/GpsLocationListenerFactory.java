package com.cyvaren.mobile.sdk.location;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk.locationaccess.LocationProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Every get() builds a new listener. Its constructor throws IllegalArgumentException when the
 * provider or the bus is null, reads the last known location, and registers on the bus.
 */
public final class GpsLocationListenerFactory implements Factory<GpsLocationListener> {
    private final Provider<LocationProvider> locationProvider;
    
    private final Provider<IBus> bus;
    
    public GpsLocationListenerFactory(final Provider<LocationProvider> locationProvider, final Provider<IBus> bus) {
        this.locationProvider = locationProvider;
        this.bus = bus;
    }
    
    public static GpsLocationListenerFactory create(final Provider<LocationProvider> locationProvider,
            final Provider<IBus> bus) {
        return new GpsLocationListenerFactory(locationProvider, bus);
    }
    
    @Override
    public GpsLocationListener get() {
        return provideGpsListener();
    }
    
    public GpsLocationListener provideGpsListener() {
        GpsLocationListener instance =
            new GpsLocationListener(locationProvider.get(), bus.get());
        return instance;
    }
}
