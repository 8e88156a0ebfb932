package com.cyvaren.mobile.sdk.nfcapi;

/**
 * Reads a whole elementary file of the chip by its file id.
 */
public interface FileReader {
    byte[] readResponse(byte[] filename);
}
