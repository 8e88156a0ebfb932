package com.jaldato.bluetooth_le_sample;

import android.content.Context;

import java.util.ArrayList;

import app.strings.NativeBridge;

/**
 * Helper and utility class
 */
public class BleUtil {

    /**
     * Checks if Bluetooth LE is supported on the given device
     * @param context application context
     * @return true if Bluetooth LE is supported
     */
    public static boolean isBleSupported(Context context) {

        // Use this check to determine whether BLE is supported on the device.  Then you can
        // selectively disable BLE-related features.
        if (!context.getPackageManager().hasSystemFeature(NativeBridge.decode(70))) {
            return false;
        }

        return true;
    }

    // Outputs binary data into a formatted hexadecimal string
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();

        int counter = 0;
        for (byte b : data) {
            if (counter % 4 == 0 && counter != 0) sb.append(NativeBridge.decode(74));
            sb.append(String.format(NativeBridge.decode(75), Integer.valueOf(b & 0xFF)));
            counter++;
        }

        return sb.toString();
    }

    // Outputs binary data into a formatted hexadecimal string with a prefix and a suffix
    public static String toFormattedHex(byte[] data) {
        StringBuilder sb = new StringBuilder();

        sb.append(NativeBridge.decode(76));

        int counter = 0;
        for (byte b : data) {
            if (counter % 4 == 0 && counter != 0) sb.append(NativeBridge.decode(77));
            sb.append(String.format(NativeBridge.decode(78), Integer.valueOf(b & 0xFF)));
            counter++;
        }
        sb.append(NativeBridge.decode(79));
        return sb.toString();
    }

    // Reads a hexadecimal string into bytes
    public static byte[] hexToBytes(String str) {
        String replacement = NativeBridge.decode(71);
        str = str.replace(NativeBridge.decode(72), replacement).replace(NativeBridge.decode(73), replacement);
        byte[] bytes = new byte[str.length() / 2];
        for (int ii = 0; ii + 1 < str.length(); ii += 2) {
            bytes[ii/2] = (byte) ((Character.digit(str.charAt(ii), 16) << 4) + Character.digit(str.charAt(ii + 1), 16));
        }
        return bytes;
    }

    /**
     * Returns the bits of a byte, most significant bit first
     * @param b the byte to split
     * @return eight values, true where the bit is set
     */
    public static ArrayList<Boolean> toBits(byte b) {
        ArrayList<Boolean> bits = new ArrayList<Boolean>();

        byte[] tmpBits = new byte[1];
        tmpBits[0] = b;
        boolean[] bArray = toBitArray(tmpBits);
        for(boolean bool : bArray) {
            bits.add(bool);
        }

        return bits;
    }

    private static boolean[] toBitArray(byte[] bytes) {
        boolean[] bits = new boolean[bytes.length * 8];
        int i;
        for (i = 0; i < bytes.length * 8; i++) {
            if ((bytes[i / 8] & (1 << (7 - (i % 8)))) > 0)
                bits[i] = true;
        }
        return bits;
    }

}
