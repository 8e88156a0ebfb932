package com.jaldato.bluetooth_le_sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The reader service's link to the chosen reader, as the pairing binds it. What comes after the
 * link (services, characteristics, the framed exchange) hangs on the reader's GATT UUIDs and
 * action names, which are hidden strings, and isn't reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class RSCTGattServiceTest {

	@Test
	public void connectsTheBondedReaderAndReportsItsUnexpectedLoss() {
		List<String> reported = new ArrayList<>();
		ReaderCallback screen = (ReaderCallback) Proxy.newProxyInstance(ReaderCallback.class.getClassLoader(),
				new Class<?>[] {ReaderCallback.class}, (proxy, method, args) -> {
					reported.add(method.getName() + (args == null ? "" : " " + args[0]));
					return null;
				});
		RSCTGattService service = ((RSCTGattService.LocalBinder) Robolectric.setupService(RSCTGattService.class)
				.onBind(new Intent())).getService();
		service.setCallback(screen);

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice bondedReader = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(adapter).setBondedDevices(Collections.singleton(bondedReader));
		BluetoothDevice chosen = adapter.getRemoteDevice("00:11:22:33:44:55");

		service.connect(chosen);
		assertEquals("a link to the bonded reader of that address", 1, shadowOf(bondedReader).getBluetoothGatts().size());

		// The reader goes away without a session ending it: the screen hears so, the link is closed.
		BluetoothGatt gatt = shadowOf(bondedReader).getBluetoothGatts().get(0);
		shadowOf(bondedReader).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList("onError " + ReaderCallback.ReaderError.ConnectionEndedUnsuspected), reported);
		assertTrue(shadowOf(gatt).isClosed());
		assertFalse(shadowOf(gatt).isConnected());
	}
}
