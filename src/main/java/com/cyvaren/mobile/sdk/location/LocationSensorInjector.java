/*
 * Sets the permission checker and location manager fields on a LocationSensor that already exists,
 * taking each value from its provider at injection time. Its static setters are also used by
 * LocationSensorFactory after construction.
 */
package com.cyvaren.mobile.sdk.location;

import android.location.LocationManager;

import com.cyvaren.mobile.sdk.permission.PermissionChecker;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class LocationSensorInjector implements MembersInjector<LocationSensor> {
    private final Provider<PermissionChecker> settings;
    
    private final Provider<LocationManager> locationManager;
    
    public LocationSensorInjector(final Provider<PermissionChecker> settings,
            final Provider<LocationManager> locationManager) {
        
        this.settings = settings;
        
        this.locationManager = locationManager;
    }
    
    public static MembersInjector<LocationSensor> create(final Provider<PermissionChecker> settings,
            final Provider<LocationManager> locationManager) {
        return new LocationSensorInjector(settings, locationManager);
    }
    
    @Override
    public void injectMembers(final LocationSensor instance) {
        injectFields(instance);
    }
    
    /**
     * Sets settings first and then the location manager. Each provider is read on every injection,
     * so repeated calls may assign new objects.
     */
    public void injectFields(final LocationSensor instance) {
        setSettings(instance, settings.get());
        setLocationManager(instance, locationManager.get());
    }
    
    public static void setSettings(final LocationSensor instance,
            final PermissionChecker settings) {
        instance.settings = settings;
    }
    
    public static void setLocationManager(final LocationSensor instance,
            final LocationManager locationManager) {
        instance.locationManager = locationManager;
    }
}
