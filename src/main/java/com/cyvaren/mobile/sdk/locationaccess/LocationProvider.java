package com.cyvaren.mobile.sdk.locationaccess;

import android.location.Location;
import android.location.LocationListener;

/**
 * The device's location service as the GPS listener uses it: whether the app may read the
 * location, which providers are on, the last fix and update requests.
 */
public interface LocationProvider {
    boolean hasLocationAccess();

    boolean isProviderEnabled(String provider);

    Location getLastKnownLocation(String provider);

    void requestLocationUpdates(String provider, long minTimeMs, float minDistanceM, LocationListener listener);

    void removeUpdates(LocationListener listener);
}
