/*
 * Abstract base for a Bluetooth TAN device handler that keeps one handler in a static field. A
 * subclass becomes the instance either by passing true to the constructor or by calling register
 * later. The most recent registration wins, and getInstance returns null until one has happened.
 * Subclasses supply scanning, connecting, data exchange, the Bluetooth enable request and the link
 * to TANInputActivity.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import android.bluetooth.BluetoothDevice;

import com.jaldato.bluetooth_le_sample.tlv.BluetoothMessage;

public abstract class TanDeviceHandler {


    /**
     * Shared by all subclasses, so registering one handler replaces any other.
     */
    private static TanDeviceHandler instance;

    /**
     * Konstruktor
     *
     * @param active boolean
     */
    public TanDeviceHandler(boolean active) {
        // Registration runs inside the base constructor, so it happens before any subclass
        // constructor body has run.
        if (active) {
            setInstance(this);
        }
    }

    /*
    *instance for this Handler global
     */
    private static void setInstance(TanDeviceHandler instance) {

        TanDeviceHandler.instance = instance;
    }

    public static TanDeviceHandler getInstance() {

        return instance;
    }


    /**
     * Lets a handler built with active set to false become the instance later.
     */
    public void register() {
        setInstance(this);
    }

    public abstract void connectDevice(BluetoothDevice device);


    public abstract void onBleData(BluetoothMessage message);


    public abstract void attachActivity(TANInputActivity tanInputActivity);


    public abstract void sendData(String s);


    public abstract void start();


    public abstract boolean isConnected();


    public abstract void requestBluetoothEnable();


    public abstract void reset();


    public abstract void startScan();


    public abstract void stopScan();
}
