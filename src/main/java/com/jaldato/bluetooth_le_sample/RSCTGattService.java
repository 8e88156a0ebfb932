/*
 * Runs a bound Android service that scans for a card reader over Bluetooth LE, connects to it and
 * exchanges framed commands through ReaderCallback. After connection, the GATT callback keeps the
 * write characteristic and enables indications. The first descriptor write opens the send gate.
 * Commands become an 11-byte header plus numbered chunks; outgoingChunks is the send queue and
 * sentChunks keeps a copy for resends. Each write completion sends the next chunk. Incoming
 * notifications are sequence-checked and collected until the expected frame count arrives, then
 * joined into one hex string for handleResponse. A timer sends a poll frame if no notification
 * follows within 2 s.
 */
package com.jaldato.bluetooth_le_sample;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.jaldato.bluetooth_le_sample.tlv.BluetoothMessage;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import static app.strings.NativeBridge.decode;

/**
 * The class is also a ServiceConnection. onServiceConnected only logs, and onServiceDisconnected
 * disconnects and closes any open GATT.
 */
@SuppressLint("NewApi")
public class RSCTGattService extends Service implements ServiceConnection {

    /**
     * The reader's GATT characteristics, parsed on first use of the protocol rather than when the
     * service object is made (the application creates one at start).
     */
    private static final class Uuids {
        /**
         * Every check below accepts either the primary or the secondary UUID of a pair. If a
         * decoded string is not a valid UUID, the first use of Uuids fails with an initialization
         * error.
         */
        private final static UUID primaryNotifyUuid       = UUID.fromString(decode(18845));
        private final static UUID primaryWriteUuid        = UUID.fromString(decode(18846));
        private final static UUID primaryIndicateUuid     = UUID.fromString(decode(18847));
        private final static UUID secondaryNotifyUuid     = UUID.fromString(decode(18848));
        private final static UUID secondaryWriteUuid      = UUID.fromString(decode(18849));
        private final static UUID secondaryIndicateUuid   = UUID.fromString(decode(18850));
    }
    /**
     * Returned by onBind; clients call getService on it to reach this instance.
     */
    private final        IBinder binder               = new LocalBinder();
    /**
     * Most paths call this without a null check, so setCallback is expected before scanning or
     * connecting.
     */
    private              ReaderCallback callback      = null;
    /**
     * Copy of the whole last frame, header at index 0, so resendFrom can replay from any chunk
     * index.
     */
    private              List<byte[]> sentChunks      = new ArrayList<>();
    /**
     * Formatted hex of each in-order notification of the reply being assembled, header frame
     * first.
     */
    private              List<String> receivedParts   = new ArrayList<>();
    /**
     * Send queue, consumed from the front one chunk per write completion.
     */
    private              List<byte[]> outgoingChunks  = new ArrayList<>();
    private              BluetoothAdapter bluetoothAdapter;
    private              BluetoothGatt gatt;
    private              boolean frameStarted         = false;
    /**
     * Set by sendPendingCommand so that the next complete reply goes to onFrame instead of the
     * status-word parsing.
     */
    private              boolean expectingReply;
    /**
     * Goes into header byte 7 and grows by one per header; the byte cast wraps it every 256
     * headers.
     */
    private              short sequence               = 0;
    private              BluetoothGattCharacteristic writeCharacteristic = null;
    /**
     * Reported through onWriteQueued each time the queue is found empty.
     */
    private              String lastCommand           = decode(18851);
    /**
     * True until the first descriptor write completes. While it is true,
     * sendNextChunk writes nothing and queued chunks wait. Once cleared, nothing shown sets it
     * back to true while a write characteristic is held.
     */
    private              boolean sendGateClosed       = true;
    /**
     * While true, a disconnection is not reported as ConnectionEndedUnsuspected; disconnect resets
     * it to false.
     */
    private              boolean disconnectExpected   = false;
    private              boolean multiFrame           = false;
    /**
     * Reply payload length from a 0x90 0x00 header, and expectedFrames is that length divided by
     * 20.
     */
    private              long expectedLength          = 0;
    private              int expectedFrames           = 0;
    private              int receivedFrames           = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the service, and runs
     * the scan timeout there.
     */
    private              Handler handler              = new Handler();
    /**
     * Parallel lists: index i of foundDeviceNames is the name of the device at index i of
     * foundDevices.
     */
    private              List<BluetoothDevice> foundDevices = new ArrayList<>();
    private              List<String> foundDeviceNames      = new ArrayList<>();
    /**
     * Static, so the period set by the last startScan applies to every instance.
     */
    private static       long scanPeriod          = 5000;
    private              boolean scanning;
    private              boolean discovering;
    /**
     * txSequence is the frame number expected next, lastSequence is echoed in the poll frame, and
     * ackSequence is taken from the reply header or the last sent header.
     */
    private              byte txSequence    = 0;
    private              byte lastSequence  = 0;
    private              byte ackSequence   = 0;

    /**
     * These callbacks run on a Binder thread, so the sleeps below block further GATT events until
     * they return.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            // Notified and read values both go through handleCharacteristic; the action string
            // picks which of its branches runs.
            handleCharacteristic(decode(11322), characteristic);
        }

        @Override
        public void onCharacteristicRead(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
        	if (status == BluetoothGatt.GATT_SUCCESS) {
        		handleCharacteristic(decode(11323), characteristic);
            }
            // Setting disconnectExpected first keeps the disconnect that follows from also
            // raising ConnectionEndedUnsuspected.
            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
            	disconnectExpected = true;
            	callback.onError(ReaderCallback.ReaderError.BluetoothPairingCorrupted);
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic, int status) {
        	if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
        		disconnectExpected = true;
            	callback.onError(ReaderCallback.ReaderError.BluetoothPairingCorrupted);	
            }
			// The 100 ms pause spaces out chunk writes. Calling sendNextChunk here keeps the queue
			// moving one write at a time.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			sendNextChunk();           
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        	final String TAG = decode(11324);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
            	broadcastAction(decode(11325));
            	Log.i(TAG, decode(11326));
            	
                try {
                    // Waits 2 s after connecting before touching services; this blocks the
                    // callback thread.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // discovering is set here and cleared by connect, so discovery or the
                // cached-services broadcast runs at most once per connection.
                if (!discovering) {
                    discovering = true;

                    // When services are already cached, the services-ready broadcast is sent at
                    // once instead of running discovery again.
                    if(gatt.getServices().size() > 0) {
                    	broadcastAction(decode(11327));
                    } else {
                        gatt.discoverServices();
                    }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (!disconnectExpected) {
                	callback.onError(ReaderCallback.ReaderError.ConnectionEndedUnsuspected);
                }

                Log.i(TAG, decode(11328));
                // Any disconnection, expected or not, closes the GATT through disconnect.
                disconnect();
            }
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
            	disconnectExpected = true;
            	callback.onError(ReaderCallback.ReaderError.BluetoothPairingCorrupted);
            }

            // Only the first descriptor write after connect gets here with the gate closed. It
            // opens the gate and flushes any chunks queued before the reader was ready.
            if (sendGateClosed) {
            	sendGateClosed = false;
                sendNextChunk();
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
            	// broadcastAction walks every characteristic for this action, which finds the
            	// write characteristic and enables indications.
            	broadcastAction(decode(11329));
            } else {
                String message = decode(11330) + status;
                Log.w(decode(11331), message);
            }

            if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
                disconnectExpected = true;
                callback.onError(ReaderCallback.ReaderError.BluetoothPairingCorrupted);
            }
        }
    };
    private              Timer timer;
    private              ReplyTimeoutTask timerTask;
    private              Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // Uses the layout of buildHeader with type byte 0x03 and zero length. ackSequence sits
            // at index 7 and lastSequence at index 9, which tells the reader which frame is
            // expected next.
            byte[] poll = new byte[]{0x00, 0x03, 0x00, 0x00, 0x00, 0x00, 0x00, ackSequence, 0x10, lastSequence, 0x00};
            writeBytes(writeCharacteristic, poll);
        }
    };

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        	// A device counts only when its advertisement lists one of the two notify UUIDs; the
        	// break stops after the first match.
        	List<UUID> uuids = parseUuids(scanRecord);
            for (UUID uuid : uuids) {
                if (uuid.compareTo(getSecondaryNotifyUuid()) == 0 || uuid.compareTo(getPrimaryNotifyUuid()) == 0) {
                    // Deduplicates by name, and a repeat is moved to the end of both lists. Null
                    // names match each other through indexOf.
                    int indexOf = foundDeviceNames.indexOf(device.getName());

                    if (indexOf != -1) {
                    	foundDevices.remove(indexOf);
                    	foundDeviceNames.remove(indexOf);
                    	foundDeviceNames.add(device.getName());
                        foundDevices.add(device);
                    } else {
                    	foundDeviceNames.add(device.getName());
                        foundDevices.add(device);
                    }

                    // Fired for every matching advertisement, repeats included.
                    callback.onDeviceFound(device);

                    if (foundDevices.get(0) != null) {
                        callback.onDevicesFound(foundDevices);
                    }

                    break;
                }
            }
        }
    };

    private void onDataReceived(byte[] data) {
    	if ((data == null) || (data.length == 0)) {
    		return;
    	}
    	String hex = BleUtil.toFormattedHex(data);
        String message = decode(18862) + hex;
    	Log.w(decode(18863), message);
    	
    	// A frame with 0x00 0xC1 at bytes 0-1 and 0x82 at byte 9 is a resend request. Byte 10,
    	// read as an unsigned hex value, is the index in sentChunks to resend from. For example,
    	// 0x03 resends chunks 3 onward, where index 0 is the header.
    	if ((data.length > 10) && (data[1] == -63) && (data[0] == 0) && (data[9] == -126)) {
    		
    		String hexCode = BleUtil.toHexString(new byte[]{data[10]});
    		
    		resendFrom(Integer.parseInt(hexCode, 16));
    		return;
    	}

        // Each notification restarts a fresh 2 s timer. If nothing more arrives, ReplyTimeoutTask
        // sends the poll frame from the Timer thread.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
    	timerTask = new ReplyTimeoutTask();
        
    	timer.schedule(timerTask, 2000);
    	
    	// A frame whose number is not the expected one is dropped. lastSequence is set to the
    	// expected number so the next poll asks for it again.
    	if (txSequence != data[0]) {
    		lastSequence = txSequence;
    		return;
    	}
    	// Advances the expected frame number by one; as a byte it wraps from 127 to -128.
    	txSequence = ++txSequence;
    	lastSequence = txSequence;
	    receivedParts.add(BleUtil.toFormattedHex(data));
	    
	    // A frame equal to either fixed hex string is reported as a user cancel and ends the
	    // connection.
	    if ((BleUtil.toFormattedHex(data).equals(decode(18864))) || (BleUtil.toFormattedHex(data).equals(decode(18865)))) {
    		callback.onError(ReaderCallback.ReaderError.TransactionCanceledByUser);
    		disconnect();
    	}
		if (!frameStarted) {
		    // A 14-byte frame numbered 0 with 0xC1 at byte 1 is a reply header. Its byte 6 becomes
		    // the ackSequence echoed in polls.
		    if (data.length == 14) {
		    	ackSequence = data[6];
		    	if ((data[1] == -63) && (data[0] == 0)) {
			    	// Status 0x90 0x00 means data frames follow. The length is bytes 2-5 in
			    	// reverse order, parsed as hex: bytes 28 00 00 00 give 0x28 = 40, and 40 / 20
			    	// gives expectedFrames 2.
			    	if ((data[12] == -112) && (data[13] == 0)) {
			    		multiFrame = true;
			    		expectedLength = Integer.parseInt(BleUtil.toFormattedHex(new byte[]{data[5], data[4], data[3], data[2]}).replace(decode(18867), decode(18868)).replace(decode(18866), decode(18868)), 16);
			    		expectedFrames = (int)(expectedLength / 20);
			    	}
			    	// Status 0x6F 0xE1 reports a card error. The last two hex characters of the
			    	// frame are passed as detail, and the connection ends.
			    	if ((data[12] == 111) && (data[13] == -31)) {
			    		multiFrame = true;
			    		String strippedHex = BleUtil.toFormattedHex(data).replace(decode(18867), decode(18868)).replace(decode(18866), decode(18868));
			    		callback.onErrorMessage(ReaderCallback.ReaderError.CardRelatedError, strippedHex.substring(strippedHex.length() - 2, strippedHex.length()));
			    		disconnect();
			    	}
		    	}
		    }
			if (multiFrame) {
				// A frame with byte 2 equal to 2 and status 0x91 0x00 or 0x92 0x00 ends the
				// connection without passing any response on.
				if ((data.length > 13) && (data[1] == -63) && (data[2] == 2) && (data[12] == -111) && (data[13] == 0)) {
		    		disconnect();
		    		return;
		    	}
		    	if ((data.length > 13) && (data[1] == -63) && (data[2] == 2) && (data[12] == -110) && (data[13] == 0)) {
		    		disconnect();
		    		return;
		    	}
				// Only the next consecutive frame number counts; the header, numbered 0, never
				// does.
				if ((receivedFrames + 1) == data[0]) {
					receivedFrames++;
				}
				// Needs one more data frame than expectedFrames. A 40-byte reply with
				// expectedFrames 2 completes after data frames 1, 2 and 3.
				if (receivedFrames == expectedFrames + 1) {
					if (timer != null) {
                        timer.cancel();
                    }

					// Resets both counters so the next reply starts again at frame 0.
					lastSequence = 0;
					txSequence = 0;
					int index = 0;
					String packet = decode(18868);
					// The first part carries the header; the others contribute their payload after the frame number
					for (String part : receivedParts) {
						// Parts of two characters or fewer add nothing.
						if ((index != 0) && (part.length() > 2)) {
				            packet = packet + part.substring(4);
			            }
						index++;
					}
					// Cleared so the next reply starts with its own header part.
					receivedParts.clear();
					
					packet = packet.replace(decode(18867), decode(18868)).replace(decode(18866), decode(18868)).replace(decode(18869), decode(18868));
					handleResponse(packet);
				}
			}
		}
    }

    @Override
    public IBinder onBind(Intent intent) {
    	Log.i(decode(18888), decode(18889));
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the GATT client when the service is destroyed.
        if (gatt != null) {
            gatt.close();
        }
    }

    public void onServiceConnected(ComponentName componentName, IBinder service) {
        String message = decode(18890) + service.toString();
        Log.i(decode(18891), message);
    }

    public void onServiceDisconnected(ComponentName componentName) {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }

        Log.i(decode(18892), decode(18893));
    }

    /**
     * Sends the fixed BluetoothMessage.REQUEST and marks the reply for onFrame. The header length
     * is the byte count of the request.
     */
    public synchronized void sendPendingCommand() {
    	expectingReply = true;
        outgoingChunks.clear();
        byte[] data = BleUtil.hexToBytes(BluetoothMessage.REQUEST);
        // buildHeader also clears sentChunks and advances the sequence, so sentChunks is refilled
        // only after the whole frame is queued.
        outgoingChunks.add(buildHeader(data.length));
        splitIntoChunks(data);
        sentChunks.clear();
        sentChunks.addAll(outgoingChunks);
        
        // With the gate closed, the frame waits in the queue until the first descriptor write
        // opens it.
        if ((writeCharacteristic != null) && (!sendGateClosed)) {
            sendNextChunk();
        }
    }

    public void setCallback(ReaderCallback readerCallback) {
        Log.i(decode(18880), decode(18881));
    	callback = readerCallback;
    }

    /**
     * Starts or stops scanning without posting a timeout, so a scan started here runs until
     * toggled again.
     */
    public void toggleScan() {
        scheduleScan(false);
    }

    /**
     * Runs on the Timer thread, so the poll write is issued from that thread.
     */
    class ReplyTimeoutTask extends TimerTask {
        public ReplyTimeoutTask() {}

        @Override
	 	public void run() {
	 		pollRunnable.run();
	 	}
    }

    // Extracts the 16-bit and 128-bit service UUIDs from an advertising record
    private List<UUID> parseUuids(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();

        ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);

        int limit;
        int elementCount;
        while (buffer.remaining() > 2) {
            // Each advertising structure is a length byte, then a type byte, then length minus one
            // data bytes. A zero length marks the end of the record.
            limit = buffer.get() & 0xFF;

            if (limit == 0) {
                break;
            }

            // Stops when a structure claims more bytes than remain.
            if (limit - 1 > buffer.remaining() - 1) {
                break;
            }

            switch (buffer.get()) {
                case 0x02:
                case 0x03:
                    // limit still counts the type byte, so a length of 5 (type plus two 16-bit
                    // UUIDs) reads two values. Each value is formatted into a UUID string with the
                    // decoded pattern.
                    for (elementCount = limit >= 2 ? limit : 0; elementCount >= 2 && buffer.remaining() >= 2; elementCount -= 2) {
                        uuids.add(UUID.fromString(String.format(decode(18870), buffer.getShort())));
                    }

                    break;
                case 0x06:
                case 0x07:
                    // A length of 17 reads one 128-bit UUID. The record is little-endian, so the
                    // low 64 bits come first.
                    for (elementCount = limit >= 16 ? limit : 0; elementCount >= 16 && buffer.remaining() >= 16; elementCount -= 16) {
                        long lsb = buffer.getLong();
                        long msb = buffer.getLong();
                        uuids.add(new UUID(msb, lsb));
                    }

                    break;
                default:
                    ((Buffer) buffer).position(buffer.position() + limit - 1);
                    break;
            }
        }

        return uuids;
    }

    public static UUID getSecondaryNotifyUuid() {
		return Uuids.secondaryNotifyUuid;
	}

	public static UUID getPrimaryNotifyUuid() {
		return Uuids.primaryNotifyUuid;
	}

    // Splits the data into chunks of 19 bytes, each prefixed with its running chunk number
    private void splitIntoChunks(byte[] data) {
    	List<Byte> list = new ArrayList<>();
    	int last     = 0;
    	int number   = 1;
        for (int i = 1; i < data.length + 1; i++) {
            list.add(data[(i - 1)]);
            if (((i % 19 == 0) || (i == last)) && (i != 0)) {
                last += 19;
        	    Byte[] array = new Byte[list.size()];
        	     byte[] finalArray;
        	     list.toArray(array);
        	     finalArray = prefixChunk(array, number);
                outgoingChunks.add(finalArray);
                number++;
                list.clear();
            }
        }
	    Byte[] array = new Byte[list.size()];
	     byte[] finalArray;
	     list.toArray(array);
	     finalArray   = prefixChunk(array, number);
        outgoingChunks.add(finalArray);
    }

	/**
	 * Byte 0 holds the number cast to a byte, so numbers above 255 wrap. The payload is shifted
	 * one place right.
	 */
	private byte[] prefixChunk(Byte[] array, int number) {
        byte[] finalArray = new byte[array.length + 1];
	    if (number != 0) {
			finalArray[0] = (byte)number;
	    }
	    for (int i = 1; i < finalArray.length; i++) {
	   		finalArray[i] = (byte)array[i - 1];
	    }
		return finalArray;
	}
    
    // Builds the 11-byte frame header holding the payload length and the sequence number
    private byte[] buildHeader(int length) {
        // The payload length goes in bytes 2-5, low byte first, so 45 gives 2D 00 00 00.
        byte[] header = new byte[11];
        
        header[0]   = 0x00;
        header[1]   = 0x01;
        header[2]   = (byte)(length & 0xFF);
        header[3]   = (byte)(length >> 8 & 0xFF);
        header[4]   = (byte)(length >> 16 & 0xFF);
        header[5]   = (byte)(length >> 24 & 0xFF);
        header[6]   = (byte)(0);
        header[7]   = (byte)(sequence);
        header[8]   = (byte)(0x10);
        header[9]   = (byte)(0);
        header[10]  = (byte)(0);
        
        // The header's own sequence becomes ackSequence before the counter advances.
        ackSequence = (byte) sequence;
        sequence ++;
        
        sentChunks.clear();
        
        return header;
    }

    /**
     * Replays sentChunks from index onward. An index at or past the end leaves the queue empty, so
     * sendNextChunk only reports onWriteQueued.
     */
    private synchronized void resendFrom(int index) {
        outgoingChunks.clear();
        
        for (int i = index; i < sentChunks.size(); i++) {
            outgoingChunks.add(sentChunks.get(i));
        }

        sendNextChunk();
    }

    /**
     * Local binding only: getService hands the running instance to a client in the same process.
     */
    public class LocalBinder extends Binder {
        public RSCTGattService getService() {
            return RSCTGattService.this;
        }
    }

    /**
     * The byte count is written as at least two hex digits, so 5 bytes give "05" and 20
     * bytes give "14". The wrapped form is what lastCommand stores and the header length counts.
     */
    public synchronized void sendCommand(String command) {
        // The callback sees the command as passed in, before it is rewritten and wrapped.
        this.callback.onCommandSent(command);

        // The rewrite happens before the length is taken, so the length byte counts the rewritten
        // hex.
        command = command.replaceAll(decode(18883), decode(18882));
        command = decode(18884) + String.format("%02x", command.length() / 2) + command + decode(18885);
    	lastCommand = command;
           
        // The same rewrite runs again after lastCommand is stored, so the bytes sent may differ
        // from lastCommand.
        command = command.replaceAll(decode(18883), decode(18882));
    	
        outgoingChunks.clear();
        // The header length covers the whole wrapped command, prefix and suffix included.
        outgoingChunks.add(buildHeader(command.length() / 2));

        splitIntoChunks(BleUtil.hexToBytes(command));
        sentChunks.clear();
        sentChunks.addAll(outgoingChunks);

        if ((this.writeCharacteristic != null) && (!this.sendGateClosed)) {
            sendNextChunk();
        }
    }

    /**
     * disconnectExpected is set first so the disconnect that ends a session is not reported as
     * unexpected.
     * outgoingChunks is not cleared, so chunks still queued are sent before this header.
     */
    public synchronized void startSession(boolean conditionallyStartCard) {
        String lastCommand;
        disconnectExpected = true;
        callback.onConnectionChanged(conditionallyStartCard);
        byte[] data;

        // Picks one of two fixed commands. Either one goes out as a single chunk without a number
        // byte, after a header with a fixed length of 15.
        if (conditionallyStartCard) {
            lastCommand =  decode(18886);
            data  = BleUtil.hexToBytes(lastCommand);
            this.lastCommand = lastCommand;
        } else {
            lastCommand =  decode(18887);
            data = BleUtil.hexToBytes(lastCommand);
            this.lastCommand = lastCommand;
        }
        
        outgoingChunks.add(buildHeader(15));
        outgoingChunks.add(data);
        sentChunks.clear();
        sentChunks.addAll(outgoingChunks);
        callback.onSessionStarted(Boolean.valueOf(conditionallyStartCard));
        // If the gate is still closed this only closes it, and the frame waits for the descriptor
        // write.
        sendNextChunk();
    }

    /**
     * Called with data from notifications and reads, and with each discovered characteristic from
     * broadcastAction. The action string decides which branch runs.
     */
    private void handleCharacteristic(String action, final BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);

        if (decode(18856).equals(action)) {
             // Data from any characteristic other than the two write ones is treated as a reader
             // frame.
             if ((characteristic.getUuid().compareTo(Uuids.primaryWriteUuid) != 0 && (characteristic.getUuid().compareTo(Uuids.secondaryWriteUuid) != 0))) {
                 onDataReceived(characteristic.getValue());
             }

            if (characteristic.getUuid().compareTo(Uuids.primaryIndicateUuid) == 0 ) {
                characteristic.getUuid().compareTo(Uuids.secondaryIndicateUuid);
            }
        }

        if (decode(18857).equals(action)) {
        	if (characteristic.getUuid().compareTo(Uuids.primaryNotifyUuid) == 0 || characteristic.getUuid().compareTo(Uuids.secondaryNotifyUuid) == 0) {
        		String message = decode(18858) + characteristic.toString();
        		Log.w(decode(18859), message);
        	}

            // Keeps the write characteristic for all later sends.
            if (characteristic.getUuid().compareTo(Uuids.primaryWriteUuid) == 0 || characteristic.getUuid().compareTo(Uuids.secondaryWriteUuid) == 0) {
                String message = decode(18858) + characteristic.getPermissions();
            	Log.w(decode(18860), message);
            	this.writeCharacteristic = characteristic;
                this.writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            }

            // Enabling indications ends in a descriptor write, and its completion callback opens
            // the send gate.
            if (characteristic.getUuid().compareTo(Uuids.primaryIndicateUuid) == 0 || characteristic.getUuid().compareTo(Uuids.secondaryIndicateUuid) == 0) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {}

                gatt.setCharacteristicNotification(characteristic, true);
                final BluetoothGattDescriptor includeWriteCharacteristic = characteristic.getDescriptor(UUID.fromString(decode(18861)));

                includeWriteCharacteristic.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(includeWriteCharacteristic);
            }
        }

        // The intent is broadcast whichever branch ran.
        sendBroadcast(intent);
	}

    /**
     * gatt must already be set. Resetting disconnectExpected afterwards means a later unplanned
     * disconnection is reported again.
     */
    public void disconnect() {
        if (timer != null) {
            timer.cancel();
        }
        gatt.disconnect();
        gatt.close();
    	Log.w(decode(18878), decode(18879));
        disconnectExpected = false;
    }

    private void broadcastAction(String action) {
        Intent intent = new Intent(action);

        // For this one action, every characteristic of every service goes through
        // handleCharacteristic.
        if (decode(18871).equals(action)) {
            for (final BluetoothGattService gattService : gatt.getServices()) {
                if (gattService != null) {
                    for (final BluetoothGattCharacteristic gattCharacteristic : gattService.getCharacteristics()) {
                        if (gattCharacteristic != null) {
                            handleCharacteristic(decode(18872), gattCharacteristic);
                        }
                    }
                }
            }
        }

        sendBroadcast(intent);
    }

    private void handleResponse(String response) {
    	// Resets the frame count for the next reply.
    	receivedFrames = 0;
        try {
            // The flag is one-shot: only the first complete reply after sendPendingCommand goes to
            // onFrame.
            if (expectingReply) {
            	expectingReply = false;
            	callback.onFrame(new BluetoothMessage(BleUtil.hexToBytes(response)));
            } else if (response.length() < 100) {
            	String rapdu = null;
            	String statusWord = null;
            	
            	// Characters 2-8 become rapdu and 10-14 the status word.
            	if (response.length() >= 20) {
          	    	rapdu = response.substring(2, 8);
          	    	statusWord = response.substring(10, 14);
          	    }

    	    	// Longer than 30 characters is a normal response. The status word is parsed as
    	    	// hex, so "9000" gives 36864.
    	    	if (response.length() > 30) {
    	    		statusWord.replaceAll(decode(18873), decode(18874));
    	    		int status = Integer.parseInt(statusWord, 16);
    	    		callback.onCommandResponse(status, rapdu, response);

    	    		return;
    	    	}
                   // This exact response waits 1 s and then ends the connection.
                   if (response.equals(decode(18875))) {
               		try {
               			Thread.sleep(1000);
               		} catch (InterruptedException e) {
               			e.printStackTrace();
               		}
               		disconnect();
               		return;
               	}
                   
    	    	// Any other response, including lengths 21 to 30, is a card error. The detail
    	    	// drops the first three characters and the last one.
    	    	callback.onErrorMessage(ReaderCallback.ReaderError.CardRelatedError, response.substring(3, response.length() - 1));
    	    	disconnect();
            }
        } catch (Exception e) {
        	Log.d(decode(18876), decode(18877));
        }
    }

    /**
     * WRITE_TYPE_NO_RESPONSE overrides the default set when the characteristic was found.
     */
    private synchronized void sendNextChunk() {
        // Called after each write completion, after the first descriptor write, and by the send
        // and session methods.
        if (writeCharacteristic != null) {
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        }
        
        if ((writeCharacteristic != null) && (!sendGateClosed)) {
            if (outgoingChunks.size() > 0) {
                byte[] nextChunk = outgoingChunks.get(0);
                outgoingChunks.remove(0);
                writeBytes(writeCharacteristic, nextChunk);
            } else {
                // The queue is drained, so the last command is reported as fully written.
                callback.onWriteQueued(lastCommand);
            }
        } else {
            // With no write characteristic, the gate closes so queued chunks wait for the next
            // descriptor write.
            sendGateClosed = true;
        }
    }

    private void writeBytes(BluetoothGattCharacteristic characteristic, byte[] data) {
        // sendGateClosed is cleared only when the stack accepts the write. A rejected chunk is
        // already off the queue and is only logged.
        if (characteristic.setValue(data)) {
            if (gatt.writeCharacteristic(characteristic)) {
            	String hex = BleUtil.toFormattedHex(data);
            	Log.w(decode(18853), hex);
            	sendGateClosed = false;
            } else {
            	Log.w(decode(18852), decode(18854));
            }
        } else {
        	Log.w(decode(18852), decode(18855));
        }
    }
    
    /**
     * Clears per-connection state so that discovery and the gate's opening run again for the new
     * link.
     */
    public void connect(BluetoothDevice device) {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        discovering = false;
        writeCharacteristic = null;
        sendGateClosed = true;

        String address = device.getAddress();
        
        try {
	        // A bonded device with the same address takes the place of the device passed in.
	        for (BluetoothDevice bondedDevice : bluetoothAdapter.getBondedDevices()) {
	            if (bondedDevice != null && bondedDevice.getAddress().equals(address)) {
	                device = bondedDevice;
	                break;
	            }
	        }
	
	        if (device != null) {
	            // autoConnect is true, so the stack completes the connection when the device comes
	            // in range.
	            gatt = device.connectGatt(this, true, gattCallback);
	        }
	        
        } catch (Exception e) {
        	return;
        }

    }

    /**
     * Clears the previous results and sets the shared period before starting.
     */
    public void startScan(long period) {
    	foundDevices.clear();
    	foundDeviceNames.clear();
    	
        scanPeriod = period;
        
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        scheduleScan(true);
    }
    
    private void scheduleScan(boolean withTimeout) {
        if (withTimeout) {
            // The timeout stops the scan and reports onScanFinished only if the scan is still
            // running by then.
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (scanning) {
                        bluetoothAdapter.stopLeScan(leScanCallback);
                        scanning = false;
                        callback.onScanFinished();
                    }
                }
            }, scanPeriod);
        }
        
        // Toggles: a call while already scanning stops the scan, and the pending timeout then does
        // nothing.
        if (!scanning) {
            scanning = true;
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            scanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }
}
