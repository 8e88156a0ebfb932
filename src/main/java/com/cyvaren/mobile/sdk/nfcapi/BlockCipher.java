package com.cyvaren.mobile.sdk.nfcapi;

/**
 * The block cipher and MAC used for the chip's secure messaging.
 */
public interface BlockCipher {
    byte[] encrypt(byte[] key, byte[] data, byte[] iv);

    byte[] decrypt(byte[] key, byte[] data, byte[] iv);

    byte[] getIV();

    byte[] xor(byte[] a, byte[] b);

    byte[] computeMac(byte[] keyPair, byte[] data, boolean pad);
}
