/*
 * Supplies Android's LocationManager by passing a Context to
 * SystemServiceProvider.provideLocationManager and throwing a NullPointerException when that
 * returns null. The static provideLocationManager takes the Context directly, while get() and
 * getLocationManager take it from the injected Provider.
 */
package com.cyvaren.mobile.sdk.providers;

import android.content.Context;
import android.location.LocationManager;
import app.strings.NativeBridge;

public final class LocationManagerProvider implements dagger.internal.Factory {
    private final SystemServiceProvider systemModule;
    /**
     * Resolved lazily at each getLocationManager call, not at construction.
     */
    private final javax.inject.Provider<Context> contextProvider;

    public LocationManagerProvider(SystemServiceProvider systemModule, javax.inject.Provider<Context> contextProvider) {
        this.systemModule = systemModule;
        this.contextProvider = contextProvider;
    }

    public static LocationManagerProvider create(SystemServiceProvider systemModule, javax.inject.Provider<Context> contextProvider) {
        return new LocationManagerProvider(systemModule, contextProvider);
    }

    public static LocationManager provideLocationManager(SystemServiceProvider systemModule, Context context) {
        LocationManager locationManager = systemModule.provideLocationManager(context);
        dagger.internal.Preconditions.checkNotNull(locationManager, NativeBridge.getString(10265));
        return locationManager;
    }

    @Override
    public Object get() {
        // Returns the same result as getLocationManager, typed as Object for the Factory
        // interface.
        return getLocationManager();
    }

    
    /**
     * A null from the module stops here with an exception instead of reaching the caller.
     */
    public LocationManager getLocationManager() {
        LocationManager locationManager = systemModule.provideLocationManager(contextProvider.get());
        dagger.internal.Preconditions.checkNotNull(locationManager, NativeBridge.getString(10266));
        return locationManager;
    }
}
