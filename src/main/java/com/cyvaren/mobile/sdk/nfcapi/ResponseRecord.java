package com.cyvaren.mobile.sdk.nfcapi;

/**
 * A data group read from the chip: parsed from its TLV bytes, identified by its tag, and hashed
 * for passive authentication.
 */
public interface ResponseRecord {
    void parseRecord();

    int getTag();

    byte[] digestFor(String algorithm);
}
