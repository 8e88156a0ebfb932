/*
 * Guides a TAN screen's Bluetooth LE device through scanning, bonding if needed, and a session on
 * a bound RSCTGattService, and reuses one lazily created controller. connectDevice stores the
 * chosen device. An unbonded device is first connected over GATT from the UI thread. gattCallback
 * then registers bondReceiver and asks for a bond, and once the broadcast reports BOND_BONDED the
 * receiver closes that link and calls bindGattService. onServiceConnected hands the screen and
 * device to the bound service and sends its pending command. attachActivity must run before any
 * method that reads activity or dialogs.
 */
package app.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jaldato.bluetooth_le_sample.BleUtil;
import com.jaldato.bluetooth_le_sample.RSCTGattService;
import com.jaldato.bluetooth_le_sample.tlv.BluetoothMessage;
import com.jaldato.bluetooth_le_sample.tlv.TlvEntry;

import de.belbenia.smartphone.android.banking.frontend.user.tan.TANInputActivity;
import de.belbenia.smartphone.android.banking.frontend.user.tan.TanDeviceHandler;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;
import de.sparda.banking.privat.R;

import app.dialog.messages.RequestCode;
import app.log.AppLogFacade;
import app.strings.NativeBridge;
import ui.actionbar.ProgressDialogHelper;

@SuppressLint("NewApi")
public class BluetoothPairingController extends TanDeviceHandler {
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice device;
    /**
     * Set by sendData and sent by onBleData when an accepted message arrives; while it is null,
     * accepted messages send nothing.
     */
    private String secureCode;
    private RSCTGattService gattService;
    /**
     * Holds the temporary link opened by connectGattOnUiThread. It is set only when the state
     * reaches connected, and bondReceiver disconnects and closes it after bonding.
     */
    private BluetoothGatt gatt;
    /**
     * Presenter of the attached activity, set together with activity in attachActivity.
     */
    private ScreenDelegate<?, ?> dialogs;
    private TANInputActivity activity;
    /**
     * Assigned by the first getInstance call and returned by every later one, so device and
     * secureCode carry over to whatever activity attaches next.
     */
    private static volatile BluetoothPairingController instance;
    // Registered together with bondReceiver once the GATT connection is up
    public final IntentFilter bondStateFilter;

    private ServiceConnection serviceConnection;
    private BluetoothGattCallback gattCallback;
    private BroadcastReceiver bondReceiver;

    /**
     * Instances come only from getInstance. gattService starts as a locally built RSCTGattService
     * and is replaced by the bound one in onServiceConnected. The callbacks read each other
     * through fields at event time, so bondReceiver being assigned after gattCallback does not
     * matter.
     */
    private BluetoothPairingController(boolean shouldRegister) {
        super(shouldRegister);
        this.gatt = null;
        this.gattService = new RSCTGattService();
        this.bondStateFilter = new IntentFilter(NativeBridge.a(1016));
        // Code to manage Service lifecycle (serviceConnection)
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // Expects the service's binder to be an RSCTGattService.LocalBinder. Any other
                // binder type fails this cast. The screen and device are handed over before the
                // pending command is queued.
                BluetoothPairingController.this.gattService = ((RSCTGattService.LocalBinder) binder).getService();
                BluetoothPairingController.this.gattService.setCallback(BluetoothPairingController.this.activity.getTanInputScreen());
                BluetoothPairingController.this.gattService.connect(BluetoothPairingController.this.device);
                BluetoothPairingController.this.gattService.sendPendingCommand();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // Implements callback methods for GATT events (gattCallback)
        this.gattCallback = new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt connectedGatt, int status, int newState) {
                super.onConnectionStateChange(connectedGatt, status, newState);
                // 2 == BluetoothProfile.STATE_CONNECTED
                if (newState == 2) {
                    BluetoothPairingController.this.gatt = connectedGatt;
                    // The receiver listens only from a live GATT link onward and unregisters
                    // itself once the bond is complete.
                    BluetoothPairingController.this.activity.getContext().registerReceiver(BluetoothPairingController.this.bondReceiver, BluetoothPairingController.this.bondStateFilter);
                    // createBond starts pairing asynchronously; its outcome arrives only as a
                    // broadcast to bondReceiver.
                    BluetoothPairingController.this.gatt.getDevice().createBond();
                }

            }
        };
        this.bondReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                BluetoothDevice bondedDevice = intent.getParcelableExtra(NativeBridge.a(4529));
                // Intermediate states and a missing state extra, read as -1, are ignored, so the
                // receiver stays registered until the bonded state arrives.
                if (intent.getIntExtra(NativeBridge.a(4530), -1) == BluetoothDevice.BOND_BONDED) {
                    BluetoothPairingController.this.activity.getContext().unregisterReceiver(this);
                    BluetoothPairingController.this.gatt.disconnect();
                    BluetoothPairingController.this.gatt.close();
                    // The device from the broadcast replaces the stored one before binding,
                    // because onServiceConnected connects to this field.
                    BluetoothPairingController.this.device = bondedDevice;
                    BluetoothPairingController.this.bindGattService();
                }

            }
        };
    }

    /**
     * Posts connectGatt with autoConnect true to the activity's UI thread; the outcome is
     * delivered only through gattCallback.
     */
    private void connectGattOnUiThread() {
        AppLogFacade.logVerbose(RSCTGattService.class.getName(), NativeBridge.a(1017));
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BluetoothPairingController.this.device.connectGatt(BluetoothPairingController.this.activity.getBaseContext(), true, BluetoothPairingController.this.gattCallback);
            }
        });
    }

    /**
     * Reached from connectDevice for already bonded devices and from bondReceiver after bonding.
     * The bind result is only logged, and the real work happens in onServiceConnected.
     */
    public void bindGattService() {
        Intent intent = new Intent(this.activity, RSCTGattService.class);
        // Binding also creates the service if it is not running.
        boolean bound = this.activity.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        AppLogFacade.logVerbose(BluetoothPairingController.class.getName(), NativeBridge.a(1022) + bound);
    }

    @Override
    public void start() {
        // Blocks the calling thread for one second between startSession(true) and disconnect(). An
        // interrupt is only logged, and the sequence then continues and unbinds.
        this.gattService.startSession(true);

        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            AppLogFacade.logErrorWithCause(BluetoothPairingController.class.getName(), NativeBridge.a(1020), e);
        }

        this.gattService.disconnect();
        // Ends the binding from bindGattService; the same serviceConnection object is used for
        // every bind and unbind.
        this.activity.unbindService(this.serviceConnection);
    }

    /**
     * Only the first call constructs the controller, passing shouldRegister to the superclass.
     * Later calls with true call register on the existing instance, and calls with false return it
     * unchanged.
     */
    public static BluetoothPairingController getInstance(boolean shouldRegister) {
        if (instance == null) {
            instance = new BluetoothPairingController(shouldRegister);
        } else if (shouldRegister) {
            instance.register();
        }

        return instance;
    }

    @Override
    public void attachActivity(TANInputActivity tanInputActivity) {
        // reset, startScan, connectDevice, onBleData and the service callbacks read activity or
        // dialogs, so this must run first.
        this.activity = tanInputActivity;
        this.dialogs = tanInputActivity.getPresenter();
    }

    @Override
    public boolean isConnected() {
        // Reports only whether the device supports BLE, not whether any link or binding exists.
        return BleUtil.isBleSupported(this.activity);
    }

    @Override
    public void sendData(String data) {
        // Only stores the code; nothing is sent until onBleData accepts a message.
        this.secureCode = data;
    }

    @Override
    public void requestBluetoothEnable() {
        // When the adapter is already enabled nothing happens. Otherwise the request is started
        // with REQUEST_ENABLE_BT so the activity can match the result.
        this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!this.bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(NativeBridge.a(1021));
            this.activity.startActivityForResult(intent, RequestCode.REQUEST_ENABLE_BT.getCode());
        }

    }

    @Override
    public void reset() {
        // Clears device so that startScan can tell whether a device was picked since this scan
        // began; the scan runs for 10000 ms under a progress dialog.
        this.device = null;
        this.gattService.setCallback(this.activity.getTanInputScreen());
        this.gattService.startScan(10000L);
        ProgressDialogHelper.getInstance().show(this.activity, null, this.activity.getString(R.string.geraete_suche));
    }

    @Override
    public void startScan() {
        // Dismisses the progress dialog from reset and shows the info dialog only while device is
        // still null, meaning connectDevice has not run since reset.
        ProgressDialogHelper.getInstance().dismiss();
        if (this.device == null) {
            this.dialogs.showDialog(R.string.dialog_title_info, R.string.kein_geraet, 0, 0, R.string.button_confirm, null);
        }

    }

    @Override
    public void stopScan() {
        // Unbinds the service connection; it does not call into the scan itself.
        this.activity.unbindService(this.serviceConnection);
    }

    @Override
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        this.device = bluetoothDevice;
        // Toggles the scan started by reset before the progress dialog is dismissed.
        this.gattService.toggleScan();
        ProgressDialogHelper.getInstance().dismiss();
        // An unbonded device takes the GATT and bonding path, and the bond receiver later calls
        // bindGattService().
        if (this.device.getBondState() != BluetoothDevice.BOND_BONDED) {
            this.connectGattOnUiThread();
        } else {
            this.bindGattService();
        }

    }

    @Override
    public void onBleData(BluetoothMessage message) {
        // A message is accepted when its name equals one expected string or any entry matches
        // another. Anything else shows an error dialog whose button cancels the dialog.
        String messageType = message.message.name;
        if (!NativeBridge.a(1018).equals(messageType) && !this.hasMatchingEntry(NativeBridge.a(1019), message)) {
            this.dialogs.showErrorDialog(R.string.secoderinfo_error, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BluetoothPairingController.this.dialogs.cancelDialog(false);
                }
            });
        } else if (this.secureCode != null) {
            this.gattService.sendCommand(this.secureCode);
        }

    }

    /**
     * Compares each entry's value case-insensitively and returns on the first match; an empty
     * entry list gives false.
     */
    private boolean hasMatchingEntry(String value, BluetoothMessage message) {
        for (TlvEntry entry : message.message.getEntries()) {
            if (entry.getValue().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }
}
