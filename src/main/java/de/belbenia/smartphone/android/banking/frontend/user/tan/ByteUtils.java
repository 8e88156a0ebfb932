/*
 * Static helpers for byte arrays and hex text: copyOf resizes an array, hexToBytes turns pairs of
 * characters into bytes, and bytesToHex formats each byte with a pattern read from NativeBridge.
 */
package de.belbenia.smartphone.android.banking.frontend.user.tan;

import app.strings.NativeBridge;

/**
 * Summary:
 * Utility klasse zum Konvertieren zwischen HEX und BYTE
 */

public final class ByteUtils {

    public static byte[] copyOf(byte[] arr, int length) {
        byte[] copy = new byte[length];
        // Only the shorter of the two lengths is copied. If the target is longer, it keeps zero
        // bytes at the end: 3 bytes copied into length 5 give those 3 bytes plus two zeros.
        System.arraycopy(arr, 0, copy, 0, Math.min(arr.length, length));
        return copy;
    }

    public static byte[] hexToBytes(String s) {
        // The length and the character pairs are taken from the string after this
        // NativeBridge-driven replacement, not from the input as passed.
        s = s.replaceAll(NativeBridge.getString(9868), NativeBridge.getString(9869));

        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i++) {
            // Each pair of characters makes one byte, with the first character as the high nibble:
            // "A3" gives (10 << 4) + 3 = 163, which the cast turns into -93. The i++ below, plus
            // the loop step, moves i forward by two.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
            i++;
        }

        return data;
    }

    public static String bytesToHex(byte[] b) {
        StringBuilder result = new StringBuilder();
        for (byte value : b) {
            result.append(String.format(NativeBridge.getString(9867), new Byte(value)));
        }
        // An empty array gives an empty string.
        return result.toString();
    }

}
