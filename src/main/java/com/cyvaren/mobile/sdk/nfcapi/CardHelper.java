package com.cyvaren.mobile.sdk.nfcapi;

import android.util.Pair;

/**
 * BER-TLV and block padding helpers used when talking to the chip.
 */
public interface CardHelper {
    byte[] padBlock(byte[] input, int offset, int len, int padTo);

    byte[] encodeLength(byte[] data);

    Pair<Integer, Integer> decodeLength(byte[] data);

    byte[] encodeInteger(byte[] input);

    byte[] unpadBlock(byte[] padded);

    int readUnsignedShort(byte[] data);

    byte[] increment(byte[] counter);
}
