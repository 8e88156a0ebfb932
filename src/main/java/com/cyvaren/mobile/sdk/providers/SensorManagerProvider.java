package com.cyvaren.mobile.sdk.providers;

import android.content.Context;
import android.hardware.SensorManager;
import app.strings.NativeBridge;

/**
 * Supplies the SensorManager that SystemServiceProvider obtains for a Context. The Context is
 * re-read from contextProvider on each lookup.
 */
public final class SensorManagerProvider implements g.c.b {
    private final SystemServiceProvider systemModule;
    private final i.a.a<Context> contextProvider;

    public SensorManagerProvider(SystemServiceProvider systemModule, i.a.a<Context> contextProvider) {
        this.systemModule = systemModule;
        this.contextProvider = contextProvider;
    }

    public static SensorManagerProvider create(SystemServiceProvider systemModule, i.a.a<Context> contextProvider) {
        return new SensorManagerProvider(systemModule, contextProvider);
    }

    /**
     * Static path using the Context passed in. The contextProvider field is not read.
     */
    public static SensorManager provideSensorManager(SystemServiceProvider systemModule, Context context) {
        SensorManager sensorManager = systemModule.provideSensorManager(context);
        g.c.d_2.a(sensorManager, NativeBridge.getString(10172));
        return (SensorManager) sensorManager;
    }

    @Override
    public Object get() {
        return getSensorManager();
    }

    
    /**
     * Fetches the Context on every call. No manager is cached here.
     */
    public SensorManager getSensorManager() {
        SensorManager sensorManager = systemModule.provideSensorManager(contextProvider.get());
        g.c.d_2.a(sensorManager, NativeBridge.getString(10173));
        return (SensorManager) sensorManager;
    }
}
