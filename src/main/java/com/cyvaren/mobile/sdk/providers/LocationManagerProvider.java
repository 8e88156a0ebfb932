package com.cyvaren.mobile.sdk.providers;

import android.content.Context;
import android.location.LocationManager;
import app.strings.NativeBridge;

/**
 * Supplies the LocationManager that SystemServiceProvider obtains for a Context. The Context is
 * re-read from contextProvider on each lookup.
 */
public final class LocationManagerProvider implements g.c.b {
    private final SystemServiceProvider systemModule;
    private final i.a.a<Context> contextProvider;

    public LocationManagerProvider(SystemServiceProvider systemModule, i.a.a<Context> contextProvider) {
        this.systemModule = systemModule;
        this.contextProvider = contextProvider;
    }

    public static LocationManagerProvider create(SystemServiceProvider systemModule, i.a.a<Context> contextProvider) {
        return new LocationManagerProvider(systemModule, contextProvider);
    }

    /**
     * Static path using the Context passed in. The contextProvider field is not read.
     */
    public static LocationManager provideLocationManager(SystemServiceProvider systemModule, Context context) {
        LocationManager locationManager = systemModule.provideLocationManager(context);
        g.c.d_2.a(locationManager, NativeBridge.getString(10265));
        return (LocationManager) locationManager;
    }

    @Override
    public Object get() {
        return getLocationManager();
    }

    
    /**
     * Fetches the Context on every call. No manager is cached here.
     */
    public LocationManager getLocationManager() {
        LocationManager locationManager = systemModule.provideLocationManager(contextProvider.get());
        g.c.d_2.a(locationManager, NativeBridge.getString(10266));
        return (LocationManager) locationManager;
    }
}
