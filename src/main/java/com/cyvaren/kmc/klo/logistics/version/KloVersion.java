package com.cyvaren.kmc.klo.logistics.version;

import app.strings.NativeBridge;

/**
 * <b>Returns the kloVersion used by the current SDK package.</b>
 */
public class KloVersion {

    /**
     * Logistics SDK package version.
     *
     * @return Current Logistics SDK package version as a string.
     */
    public static String getPackageVersion() {
        // The version string comes from the native string table, not from a constant here.
        return NativeBridge.decode(14060);
    }

}
