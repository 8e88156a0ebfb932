/*
 * Declares the events RSCTGattService reports to its client: scan results, sent and drained
 * commands, reply frames and responses, session changes, and errors. ReaderError gives each error
 * a readable message through toString.
 */
package com.jaldato.bluetooth_le_sample;

import android.bluetooth.BluetoothDevice;

import com.jaldato.bluetooth_le_sample.tlv.BluetoothMessage;

import java.util.List;

public abstract interface ReaderCallback {
	/**
	 * The service raises ConnectionEndedUnsuspected, TransactionCanceledByUser,
	 * BluetoothPairingCorrupted and CardRelatedError.
	 */
	public static enum ReaderError {
		ConnectionEndedUnsuspected     ("Connection ended unexpected"),
	    TransactionCanceledByUser      ("transaction was canceled by user"),
	    NoReaderFoundInSharedPreferances("No Reader selected"),
	    NoReaderBondedReaderInAndroidSystem("No Reader found (0)"),
	    NoReaderFound                  ("No Reader found (1)"),
	    BluetoothPairingCorrupted      ("Bluetooth bonding was removed"),
		CardRelatedError               ("Card Errror");
		
		private final String message;

		private ReaderError(final String message) {
		        this.message = message;
		}

		@Override
		public String toString() {
		        return this.message;
		}
	}
	
	public abstract void onDeviceFound(BluetoothDevice device);
	public abstract void onDevicesFound(List<BluetoothDevice> devices);
	public abstract void onCommandSent(String command);
	public abstract void onFrame(BluetoothMessage message);
	/**
	 * status is the status word parsed as hex, data is characters 2-8 of the response, and
	 * response is the full joined hex.
	 */
	public abstract void onCommandResponse(int status, String data, String response);
	/**
	 * onConnectionChanged and onSessionStarted receive the flag passed to startSession.
	 */
	public abstract void onConnectionChanged(Boolean value);
	public abstract void onWriteQueued(String command);
	public abstract void onSessionStarted(Boolean value);
	public abstract void onScanFinished();
	/**
	 * detail is part of the response hex, as cut by the service.
	 */
	public abstract void onErrorMessage(ReaderCallback.ReaderError error, String detail);
	public abstract void onError(ReaderCallback.ReaderError error);
}
