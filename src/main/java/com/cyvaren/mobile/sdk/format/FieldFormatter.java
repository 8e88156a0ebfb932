package com.cyvaren.mobile.sdk.format;

/**
 * Formats an extracted field value.
 */
public interface FieldFormatter {
    String format(String value);
}
