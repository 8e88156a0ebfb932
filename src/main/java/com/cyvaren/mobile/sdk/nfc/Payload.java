package com.cyvaren.mobile.sdk.nfc;

import app.strings.NativeBridge;

public class Payload {

    private byte[] buffer;

    public Payload(byte[] data) {
        // The input is copied before validation, so later changes to the caller's array cannot
        // reach this object. A null array throws NullPointerException.
        byte[] buf = data.clone();
        checkLength(buf);
        buffer = buf;
    }

    private static void checkLength(byte[] buf) {
        // Two bytes is the minimum because the last two are read on their own. A 2-byte payload
        // yields an empty getData().
        if (buf.length < 2) {
            throw new IllegalArgumentException(NativeBridge.get(20758));
        }
    }

    /**
     * Returns a defensive copy of the contained data
     */
    public byte[] getBytes() {
        return buffer.clone();
    }

    /**
     * Returns a copy of the contained data without its last two bytes
     */
    public byte[] getData() {
        byte[] result = new byte[buffer.length - 2];
        System.arraycopy(buffer, 0, result, 0, result.length);
        return result;
    }

    /**
     * @return the second-to-last byte
     */
    public byte getSecondLastByte() {
        return buffer[buffer.length - 2];
    }

    /**
     * @return the last byte
     */
    public byte getLastByte() {
        return buffer[buffer.length - 1];
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(NativeBridge.get(20759));
        sb.append(buffer.length);
        sb.append(NativeBridge.get(20760));
        sb.append(Integer.toHexString(getSecondLastByte() & 0xff));
        sb.append(NativeBridge.get(20761));
        sb.append(Integer.toHexString(getLastByte() & 0xff));
        return sb.toString();
    }
}
