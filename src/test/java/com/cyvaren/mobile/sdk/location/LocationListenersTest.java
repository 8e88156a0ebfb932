/*
 * Uses Robolectric's location-manager shadow to enable providers and feed positions, and an Otto
 * bus with a Heard subscriber that keeps the last GPSEnabledEvent and LocationEvent. One test
 * checks that building a GpsLocationListener posts the enabled state and the last known fix. The
 * other turns a provider off and on, first under a LocationTracker and then under a
 * GpsLocationListener after a SurfaceChangedEvent(true), and checks that location is reported
 * enabled afterwards.
 */
package com.cyvaren.mobile.sdk.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import app.strings.NativeBridge;

import com.cyvaren.mobile.sdk._internal.impl.ExceptionSafeBus;
import com.cyvaren.mobile.sdk._internal.impl.event.GPSEnabledEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.LocationEvent;
import com.cyvaren.mobile.sdk._internal.impl.event.SurfaceChangedEvent;
import com.cyvaren.mobile.sdk.permission.PermissionChecker;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The capture SDK's location listeners over the device's location service: what the bus hears
 * of the state and position, and location turned off and on again while they run. The provider
 * names are hidden strings (here their numbers).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocationListenersTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
	private final ShadowLocationManager device = shadowOf(locationManager);
	/**
	 * JUnit builds a new test instance for each test, so each test gets its own bus and Heard.
	 */
	private final ExceptionSafeBus bus = new ExceptionSafeBus();
	private final Heard heard = new Heard();

	@Test
	public void subscribersOnTheBusGetTheStateAndPositionReadAtTheStart() {
		device.setProviderEnabled(NativeBridge.getString(18685), true);
		Location fix = new Location(NativeBridge.getString(18685));
		fix.setLatitude(48.14);
		fix.setLongitude(11.58);
		// The fix is recorded as that provider's last known location, which the listener can read
		// when it is built.
		device.simulateLocation(fix);
		// Registering before the listener is built lets Heard catch events posted from its
		// constructor.
		bus.register(heard);

		new GpsLocationListener(sensor(), bus);
		assertTrue(heard.enabled.enabled);
		// A delta of 0 requires the coordinates to come through unchanged.
		assertEquals(48.14, heard.location.latitude, 0);
		assertEquals(11.58, heard.location.longitude, 0);
	}

	@Test
	public void locationTurnedOffAndOnAgainIsHeardAgain() {
		LocationTracker tracker = new LocationTracker(app, locationManager);
		String trackerProvider = NativeBridge.get(18622);
		device.setProviderEnabled(trackerProvider, true);
		tracker.startUpdates();
		turnOffAndOn(trackerProvider);
		assertTrue(tracker.isLocationEnabled());

		// The capture channel's listener, updating while the preview has a surface.
		device.setProviderEnabled(NativeBridge.getString(18685), true);
		device.setProviderEnabled(NativeBridge.getString(18689), true);
		device.setProviderEnabled(NativeBridge.getString(18690), true);
		new GpsLocationListener(sensor(), bus);
		// Here Heard registers after the listener is built, so it hears only what is posted from
		// this point on.
		bus.register(heard);
		bus.post(new SurfaceChangedEvent(true));
		turnOffAndOn(NativeBridge.getString(18689));
		assertTrue(heard.enabled.enabled);
	}

	/** The location service as the SDK's injector sets it up, with the location permission. */
	private LocationSensor sensor() {
		// The permission is granted before the sensor is built, so the permission checker finds
		// it.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationSensor sensor = new LocationSensor(app);
		// Both injected providers hand out the test's objects, so the sensor works on the shadowed
		// location manager.
		LocationSensorInjector.create(() -> new PermissionChecker(app), () -> locationManager).injectMembers(sensor);
		return sensor;
	}

	/**
	 * Idles the main looper after each change so that anything the change posts to the main thread
	 * runs before the next step.
	 */
	private void turnOffAndOn(String provider) {
		device.setProviderEnabled(provider, false);
		shadowOf(Looper.getMainLooper()).idle();
		device.setProviderEnabled(provider, true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The last state and position posted on the bus. */
	public static class Heard {
		/**
		 * Both fields stay null until the first event of their type arrives.
		 */
		GPSEnabledEvent enabled;
		LocationEvent location;

		@Subscribe
		public void onEnabled(GPSEnabledEvent event) {
			enabled = event;
		}

		@Subscribe
		public void onLocation(LocationEvent event) {
			location = event;
		}
	}
}
