/*
 * Builds a LocationSensor for dependency injection. Each get() creates a new instance from the
 * context and then sets its settings and location manager fields.
 */
package com.cyvaren.mobile.sdk.location;

import android.content.Context;
import android.location.LocationManager;

import com.cyvaren.mobile.sdk.permission.PermissionChecker;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LocationSensorFactory implements Factory<LocationSensor> {
    private final Provider<Context> context;
    
    private final Provider<PermissionChecker> settings;
    
    private final Provider<LocationManager> locationManager;
    
    public LocationSensorFactory(final Provider<Context> context, final Provider<PermissionChecker> settings,
            final Provider<LocationManager> locationManager) {
        
        this.context = context;
        this.settings = settings;
        
        this.locationManager = locationManager;
    }
    
    public static LocationSensorFactory create(final Provider<Context> context, final Provider<PermissionChecker> settings,
            final Provider<LocationManager> locationManager) {
        return new LocationSensorFactory(context, settings, locationManager);
    }
    
    /**
     * Builds a sensor from the context alone, so its settings and locationManager fields are left
     * unset.
     */
    public static LocationSensor createSensor(final Context context) {
        return new LocationSensor(context);
    }
    
    @Override
    public LocationSensor get() {
        LocationSensor instance = provideLocationSensor();
        return instance;
    }
    
    public LocationSensor provideLocationSensor() {
        LocationSensor instance = new LocationSensor(context.get());
        // Uses the injector's static setters, so the fields are filled only after the constructor
        // has returned.
        LocationSensorInjector.setSettings(instance, settings.get());
        LocationSensorInjector.setLocationManager(instance, locationManager.get());
        
        return instance;
    }
}
