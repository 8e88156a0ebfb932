/*
 * Keeps the device's latest coordinates by registering itself as a LocationListener with the
 * supplied LocationManager and copying each delivered fix into latitude and longitude. The
 * constructor registers only when the permission checked in hasLocationPermission is granted and
 * the settings report the provider as on, and it seeds the coordinates from the last known fix.
 * The updatesRequested flag pairs startUpdates with stopUpdates, and setTrackingEnabled and the
 * provider callbacks switch tracking through those two methods.
 */
package com.cyvaren.mobile.sdk.location;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import app.strings.NativeBridge;

/**
 * This class helps to get Device Current location
 */
public class LocationTracker implements LocationListener {

	/**
	 * Both stay 0.0 until a fix arrives, either the cached one read in the constructor or an
	 * onLocationChanged callback.
	 */
	public double latitude, longitude;
	public LocationManager locationManager;
	private Context context = null;
	/**
	 * Shared by all instances: updates are requested at most every 5000 ms and after a move of at
	 * least 10 m.
	 */
	private static long minTimeMillis = 5000;
	private static float minDistanceMeters = 10;
	public boolean locationEnabled;
	/**
	 * True while this object is registered with locationManager; startUpdates and stopUpdates test
	 * it, so repeated calls neither register the listener twice nor remove it when it is not
	 * registered.
	 */
	private boolean updatesRequested = false;

	public LocationTracker(Context context, LocationManager locationManager) {
		this.context = context;
		this.locationManager = locationManager;

		// Without the permission the provider setting is never read and tracking starts disabled.
		boolean permitted = hasLocationPermission();
		String provider = NativeBridge.get(18619);
		if (permitted)
			locationEnabled = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), provider);
		else
			locationEnabled = false;

		if (locationEnabled) {
			locationManager.requestLocationUpdates(NativeBridge.get(18620), minTimeMillis, minDistanceMeters, this);

			if (locationManager != null) {
				Location lastKnownLocation = locationManager.getLastKnownLocation(provider);

				// With no cached fix the coordinates keep their 0.0 defaults until the first
				// callback.
				if (lastKnownLocation != null) {
					latitude = lastKnownLocation.getLatitude();
					longitude = lastKnownLocation.getLongitude();
				}
			}

			// Set after registering so a later startUpdates does not add the listener again and
			// stopUpdates knows to remove it.
			updatesRequested = true;
		}
	}

	/**
	 * Any checkPermission result other than PERMISSION_GRANTED for this app's package counts as
	 * missing.
	 */
	private boolean hasLocationPermission() {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();

		int hasPerm = pm.checkPermission(NativeBridge.get(18621), packageName);

		return hasPerm == PackageManager.PERMISSION_GRANTED;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public void onLocationChanged(Location location) {
		latitude = location.getLatitude();
		longitude = location.getLongitude();
	}

	@Override
	public void onProviderDisabled(String provider) {
		// The last coordinates and the registration are kept after the provider is disabled, so
		// onProviderEnabled still arrives; only the flag is cleared.
		locationEnabled = false;
	}

	@Override
	public void onProviderEnabled(String provider) {
		locationEnabled = true;
		startUpdates();
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	public boolean isLocationEnabled() {
		return this.locationEnabled;
	}

	public void stopUpdates() {
		if (updatesRequested) {
			locationManager.removeUpdates(this);
			updatesRequested = false;
		}
	}

	public void startUpdates() {
		if (!updatesRequested) {
			locationManager.requestLocationUpdates(NativeBridge.get(18622), minTimeMillis, minDistanceMeters, this);
			updatesRequested = true;
		}
	}

	/**
	 * Enabling needs both the permission and the provider switched on in settings; if the provider
	 * is off only the flag is cleared and an existing registration stays. Disabling, or enabling
	 * without the permission, clears the flag and removes the listener.
	 */
	public void setTrackingEnabled(boolean enable) {
		if (enable && hasLocationPermission()) {
			boolean enableLocation = Settings.Secure.isLocationProviderEnabled(context.getContentResolver(), NativeBridge.get(18623));
			if (enableLocation) {
				locationEnabled = true;
				startUpdates();
			} else
				locationEnabled = false;
		} else {
			locationEnabled = false;
			stopUpdates();
		}
	}
}
