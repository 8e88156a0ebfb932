package app.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import app.dialog.messages.RequestCode;
import com.jaldato.bluetooth_le_sample.RSCTGattService;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TANInputActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDeviceHandler;

/**
 * Pairing of the Bluetooth TAN reader, driven through the TAN screen's hooks as its BLUETOOTH
 * mode calls them (reset on OK, onDeviceFound and onScanFinished from the scan). The TAN screen
 * itself can't be opened here (its arguments travel under hidden extra keys), so the handler is
 * attached to an uncreated one, which shows no dialogs (startScan's "no reader" notice is left
 * out). Stops where the reader's hidden strings begin: the advertised GATT UUIDs that the scan
 * filters on, the bond broadcast's action and extras, and the request that the bound service
 * sends on connecting (so the looper isn't run after the last bind).
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPairingControllerTest {

	@Test
	public void scansConnectsAndBondsTheChosenReader() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		TanDeviceHandler handler = TanDeviceHandler.getInstance();
		assertTrue("the app registers the pairing at start", handler instanceof BluetoothPairingController);
		TANInputActivity screen = Robolectric.buildActivity(TANInputActivity.class).get();
		handler.attachActivity(screen);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		ShadowBluetoothAdapter shadowAdapter = shadowOf(adapter);

		// OK searches; a reader found during the search stops it and, not yet bonded, is
		// connected over GATT (autoConnect) to be bonded.
		handler.reset();
		assertEquals("searching", 1, shadowAdapter.getLeScanCallbacks().size());
		BluetoothDevice fresh = adapter.getRemoteDevice("66:77:88:99:AA:BB");
		screen.getTanInputScreen().onDeviceFound(fresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("the search stops on the chosen reader", 0, shadowAdapter.getLeScanCallbacks().size());
		assertEquals(1, shadowOf(fresh).getBluetoothGatts().size());
		int receivers = shadowApp.getRegisteredReceivers().size();
		shadowOf(fresh).simulateGattConnectionChange(0, BluetoothProfile.STATE_CONNECTED);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("once connected it waits for the bond", receivers + 1, shadowApp.getRegisteredReceivers().size());
		assertSame(((BluetoothPairingController) handler).bondStateFilter,
				shadowApp.getRegisteredReceivers().get(receivers).getIntentFilter());
		// The search's timeout still comes, but ends no pairing: the search already stopped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(0, shadowApp.getUnboundServiceConnections().size());

		// A search that finds nothing ends after its ten seconds and lets the reader service go.
		handler.reset();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
		assertEquals("still searching", 1, shadowAdapter.getLeScanCallbacks().size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(0, shadowAdapter.getLeScanCallbacks().size());
		assertEquals(1, shadowApp.getUnboundServiceConnections().size());

		// Bluetooth switched off: the user is asked to switch it on, under REQUEST_ENABLE_BT.
		shadowAdapter.setEnabled(true);
		handler.requestBluetoothEnable();
		assertNull("on: nothing to ask", shadowOf(screen).getNextStartedActivityForResult());
		shadowAdapter.setEnabled(false);
		handler.requestBluetoothEnable();
		assertEquals(RequestCode.REQUEST_ENABLE_BT.getCode(), shadowOf(screen).getNextStartedActivityForResult().requestCode);

		// An already bonded reader skips GATT and bonding: the reader service is bound directly.
		handler.reset();
		BluetoothDevice bonded = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(bonded).setBondState(BluetoothDevice.BOND_BONDED);
		screen.getTanInputScreen().onDeviceFound(bonded);
		assertEquals(0, shadowAdapter.getLeScanCallbacks().size());
		assertEquals(0, shadowOf(bonded).getBluetoothGatts().size());
		Intent service = shadowOf(screen).getNextStartedService();
		assertEquals(new ComponentName(app, RSCTGattService.class), service.getComponent());
	}
}
