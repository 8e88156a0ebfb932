package com.cyvaren.mobile.sdk._internal;

/**
 * A document read from an extraction server's JSON answer.
 */
public interface JsonDocument {
    void setJson(String json);

    String getRawData();
}
