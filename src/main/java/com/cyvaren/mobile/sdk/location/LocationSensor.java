/*
 * Answers location queries through Android's LocationManager, but only while the PermissionChecker
 * reports fine or coarse location permission. Reads and update requests check that first and also
 * catch the errors the manager throws, so a missing permission shows up as a null fix or no
 * updates, not as an exception. Updates are delivered on the main looper.
 */
package com.cyvaren.mobile.sdk.location;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.cyvaren.mobile.sdk.locationaccess.LocationProvider;
import com.cyvaren.mobile.sdk.permission.PermissionChecker;

/**
 * The location service over Android's LocationManager. Location is read only while the app holds
 * a location permission; without one, no fix is returned and no updates are requested.
 */
public class LocationSensor implements LocationProvider {
    private final Context context;

    /**
     * The constructor does not set this. It must be assigned before hasLocationAccess, or any
     * method that calls it, runs.
     */
    PermissionChecker settings;

    /**
     * The constructor does not set this either. Every LocationProvider method except
     * hasLocationAccess uses it.
     */
    LocationManager locationManager;

    public LocationSensor(final Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean hasLocationAccess() {
        // Either permission is enough, so a grant of coarse location alone still lets fixes be
        // read.
        return settings.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)
                || settings.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public boolean isProviderEnabled(final String provider) {
        return locationManager.isProviderEnabled(provider);
    }

    @Override
    public Location getLastKnownLocation(final String provider) {
        if (!hasLocationAccess()) {
            return null;
        }
        // Permission can be revoked after the check, and the manager rejects an unknown provider
        // name. Both cases end as null, like the case with no permission.
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public void requestLocationUpdates(final String provider, final long minTimeMs, final float minDistanceM,
            final LocationListener listener) {
        if (!hasLocationAccess()) {
            return;
        }
        try {
            // Callbacks go to the main looper, whatever thread calls this.
            locationManager.requestLocationUpdates(provider, minTimeMs, minDistanceM, listener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // Permission withdrawn or provider gone since the check: no updates.
        }
    }

    @Override
    public void removeUpdates(final LocationListener listener) {
        // Unlike the request, this is not gated on permission, so a registered listener is still
        // removed.
        locationManager.removeUpdates(listener);
    }
}
