/*
 * Binds the service through its LocalBinder under Robolectric, gives it a ReaderCallback built as
 * a dynamic proxy, and drives the shadowed Bluetooth adapter and GATT objects. The first test
 * connects an address the adapter lists as bonded and checks that a disconnect the service did not
 * ask for reaches the callback as a single onError and leaves the link closed. The second checks
 * that connecting again after a lost link runs service discovery on the new link.
 */
package com.jaldato.bluetooth_le_sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import de.belbenia.smartphone.android.banking.app.run.AppHost;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reader service's link to the chosen reader, as the pairing binds it, and the discovery of
 * its services. What comes after that (characteristics, the framed exchange) hangs on the
 * reader's GATT UUIDs and action names, which are hidden strings, and isn't reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class RSCTGattServiceTest {

	@Test
	public void connectsTheBondedReaderAndReportsItsUnexpectedLoss() {
		List<String> reported = new ArrayList<>();
		// The proxy records each callback call as its method name plus its first argument, if any,
		// so the reports can be compared as strings in order.
		ReaderCallback screen = (ReaderCallback) Proxy.newProxyInstance(ReaderCallback.class.getClassLoader(),
				new Class<?>[] {ReaderCallback.class}, (proxy, method, args) -> {
					// args is null for methods without parameters, hence the empty suffix.
					reported.add(method.getName() + (args == null ? "" : " " + args[0]));
					return null;
				});
		RSCTGattService service = ((RSCTGattService.LocalBinder) Robolectric.setupService(RSCTGattService.class)
				.onBind(new Intent())).getService();
		service.setCallback(screen);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice bondedReader = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(bondedReader));
		// chosen is looked up apart from bondedReader, and the check below counts links on
		// bondedReader's shadow.
		BluetoothDevice chosen = adapter.getRemoteDevice("00:11:22:33:44:55");

		service.connect(chosen);
		assertEquals("a link to the bonded reader of that address", 1, shadowOf(bondedReader).getBluetoothGatts().size());

		// The reader goes away without a session ending it: the screen hears so, the link is closed.
		BluetoothGatt gatt = shadowOf(bondedReader).getBluetoothGatts().get(0);
		// The shadow delivers this state change to the GATT callback registered for that device.
		shadowOf(bondedReader).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		// Idling runs anything the service posted to the main looper before the assertions.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList("onError " + ReaderCallback.ReaderError.ConnectionEndedUnsuspected), reported);
		assertTrue(shadowOf(gatt).isClosed());
		assertFalse(shadowOf(gatt).isConnected());
	}

	@Test
	public void aNewLinkAfterALostOneLooksUpTheReadersServicesAgain() {
		RSCTGattService service = ((RSCTGattService.LocalBinder) Robolectric.setupService(RSCTGattService.class)
				.onBind(new Intent())).getService();
		service.setCallback((ReaderCallback) Proxy.newProxyInstance(ReaderCallback.class.getClassLoader(),
				new Class<?>[] {ReaderCallback.class}, (proxy, method, args) -> null));
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice reader = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(reader));

		// A first link comes up and is lost; the screen then connects the same service again.
		service.connect(reader);
		BluetoothGatt first = shadowOf(reader).getBluetoothGatts().get(0);
		// The first link's callback is also fed the second link's events below, so the test
		// expects the service to use one callback object across links.
		BluetoothGattCallback events = shadowOf(first).getGattCallback();
		events.onConnectionStateChange(first, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		events.onConnectionStateChange(first, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		service.connect(reader);
		BluetoothGatt second = shadowOf(reader).getBluetoothGatts().get(1);
		// A primary service with a random UUID is enough, since only the number of discovered
		// services is checked.
		shadowOf(second).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
		events.onConnectionStateChange(second, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);

		assertEquals("the new link's services are discovered", 1, second.getServices().size());
	}

	/**
	 * AppHost.endProcess releases the database helper and clears its initializer, so the next
	 * test's Application can register it again.
	 */
	@After
	public void endProcess() throws Exception {
		AppHost.endProcess();
	}
}
