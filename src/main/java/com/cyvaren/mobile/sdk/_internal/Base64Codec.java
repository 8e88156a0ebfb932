package com.cyvaren.mobile.sdk._internal;

/**
 * Decodes Base64 text and tells whether a value looks like Base64.
 */
public interface Base64Codec {
    String decode(String value);

    boolean matchesFormat(String value);
}
