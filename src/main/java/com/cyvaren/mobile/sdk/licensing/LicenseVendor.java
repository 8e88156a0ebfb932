/*
 * Vendor of the parsed key; UNDEFINED before parsing and after reset.
 */
package com.cyvaren.mobile.sdk.licensing;

public enum LicenseVendor {
    UNDEFINED,
    CYVAREN,
    ATALASOFT,
}
