/*
 * Keeps the device's latest GPS latitude and longitude and whether location is usable, and shares
 * both on the bus as LocationEvent and GPSEnabledEvent. The constructor checks its arguments and
 * seeds the position from the provider's last known location, trying a second provider when the
 * first has none. Surface events then start or stop location updates, and each fix or provider
 * change posts a fresh event. The requested and enabled flags gate startUpdates, so updates are
 * asked for at most once and only while the provider is enabled.
 */
package com.cyvaren.mobile.sdk.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk._internal.impl.event.GPSEnabledEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.LocationEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.SurfaceChangedEvent;
import com.cyvaren.mobile.sdk.locationaccess.LocationProvider;

import app.strings.NativeBridge;

import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

@ChannelScope
public class GpsLocationListener implements LocationListener {
    private final LocationProvider locationProvider;
    /**
     * 5 * 1000 gives 5000 ms between updates, paired with the 10 m minimum distance in
     * requestLocationUpdates.
     */
    private static long MIN_TIME_MS = 5 * 1000;
    private static float MIN_DISTANCE_M = 10;
    /**
     * Latitude and longitude stay 0.0 until a last known location or a fix arrives, so the
     * producer can report 0,0 before then.
     */
    private double latitude;
    private double longitude;
    /**
     * True only between a successful startUpdates and the next stopUpdates, so the listener is
     * never requested twice or removed when it was not requested.
     */
    private boolean requested = false;
    private boolean enabled;
    private IBus _bus;

    public GpsLocationListener(final LocationProvider locProvider, final IBus aBus) {
        if (aBus == null) {
            // The bus is checked before the provider, so when both are null the bus message is the
            // one thrown.
            throw new IllegalArgumentException(NativeBridge.getString(18688));
        }

        _bus = aBus;

        if (locProvider == null) {
            throw new IllegalArgumentException(NativeBridge.getString(18687));
        }

        locationProvider = locProvider;

        final boolean accessible = locationProvider.hasLocationAccess();
        final String provider = NativeBridge.getString(18685);
        // Without location access the provider is never queried and the listener starts out
        // disabled.
        enabled = accessible
            ? locationProvider.isProviderEnabled(provider)
            : false;


        if (enabled && (locationProvider != null)) {
            final String fallbackProvider = NativeBridge.getString(18686);
            final boolean fallbackEnabled = locationProvider.isProviderEnabled(fallbackProvider);
            // Seeds the coordinates so the first produced LocationEvent carries a real position
            // instead of 0,0.
            Location lastLocation = locationProvider.getLastKnownLocation(provider);


            // if last location is not set we can take the last location of the fallback provider
            if (fallbackEnabled && (lastLocation == null)) {
                lastLocation = locationProvider.getLastKnownLocation(fallbackProvider);
            }

            if (lastLocation != null) {
                this.latitude = lastLocation.getLatitude();
                this.longitude = lastLocation.getLongitude();
            }
        }

        // Registered last: registering runs the producers for subscribers already on the bus.
        _bus.register(this);
    }

    @Subscribe
    public void onSurfaceChanged(final SurfaceChangedEvent event) {
        if (event.hasSurface) {
            startUpdates();
        }
        else {
            stopUpdates();
        }
    }

    @Override
    public void onLocationChanged(final Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        // Every fix is posted at once; the provider's time and distance limits set how often this
        // runs.
        _bus.post(buildLocationEvent());
    }

    @Override
    public void onProviderDisabled(final String name) {
        // The update request is kept, so onProviderEnabled still arrives when the provider returns.
        this.enabled = false;
        _bus.post(buildGpsEnabledEvent());
    }

    @Override
    public void onProviderEnabled(final String name) {
        this.enabled = true;
        // setProviderEnabled checks access and the provider again and may set enabled back to
        // false; the event posted next carries that result.
        this.setProviderEnabled(true);
        _bus.post(buildGpsEnabledEvent());
    }

    @Override
    public void onStatusChanged(final String provider, final int status, final Bundle extras) {
        // do nothing
    }

    @Produce
    public LocationEvent buildLocationEvent() {
        return new LocationEvent(this.latitude, this.longitude);
    }

    @Produce
    public GPSEnabledEvent buildGpsEnabledEvent() {
        return new GPSEnabledEvent(this.enabled);
    }

    public void stopUpdates() {
        if (this.requested) {
            locationProvider.removeUpdates(this);
            this.requested = false;
        }
    }

    public void startUpdates() {
        // No request is made while disabled, and setProviderEnabled(true) calls this again once
        // the provider is active.
        if (!this.requested && this.enabled) {
            locationProvider
                .requestLocationUpdates(NativeBridge.getString(18689), MIN_TIME_MS, MIN_DISTANCE_M, this);
            this.requested = true;
        }
    }

    public void setProviderEnabled(final boolean providerEnabled) {
        // Passing false or losing location access disables the listener and removes any pending
        // request.
        if (providerEnabled && locationProvider.hasLocationAccess()) {
            final boolean providerActive = locationProvider.isProviderEnabled(NativeBridge.getString(18690));
            if (providerActive) {
                this.enabled = true;
                startUpdates();
            }
            else {
                this.enabled = false;
            }
        }
        else {
            this.enabled = false;
            stopUpdates();
        }
    }
}
