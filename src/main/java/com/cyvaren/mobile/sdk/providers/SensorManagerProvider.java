/*
 * Supplies Android's SensorManager by giving a Context to
 * SystemServiceProvider.provideSensorManager and rejecting a null result with checkNotNull. The
 * instance path reads the Context from the injected Provider when asked, while the static
 * provideSensorManager uses the Context passed in.
 */
package com.cyvaren.mobile.sdk.providers;

import android.content.Context;
import android.hardware.SensorManager;
import app.strings.NativeBridge;

public final class SensorManagerProvider implements dagger.internal.Factory {
    private final SystemServiceProvider systemModule;
    /**
     * Consulted at each getSensorManager call rather than at construction.
     */
    private final javax.inject.Provider<Context> contextProvider;

    public SensorManagerProvider(SystemServiceProvider systemModule, javax.inject.Provider<Context> contextProvider) {
        this.systemModule = systemModule;
        this.contextProvider = contextProvider;
    }

    public static SensorManagerProvider create(SystemServiceProvider systemModule, javax.inject.Provider<Context> contextProvider) {
        return new SensorManagerProvider(systemModule, contextProvider);
    }

    public static SensorManager provideSensorManager(SystemServiceProvider systemModule, Context context) {
        SensorManager sensorManager = systemModule.provideSensorManager(context);
        dagger.internal.Preconditions.checkNotNull(sensorManager, NativeBridge.getString(10172));
        return sensorManager;
    }

    @Override
    public Object get() {
        // Returns the getSensorManager result as Object, as the Factory interface requires.
        return getSensorManager();
    }

    
    /**
     * A null manager from the module becomes a NullPointerException here.
     */
    public SensorManager getSensorManager() {
        SensorManager sensorManager = systemModule.provideSensorManager(contextProvider.get());
        dagger.internal.Preconditions.checkNotNull(sensorManager, NativeBridge.getString(10173));
        return sensorManager;
    }
}
