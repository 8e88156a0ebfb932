package com.cyvaren.kmc.kut.utilities;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

/**
 * Volume-licence types.
 */
public class LicensingVolume {

    /** Outcome of a volume-licence request: the error (KMC_SUCCESS if none) and the server's answer. */
    public static class LicenseResults {
        public ErrorInfo errorInfo;
        public String result;

        public LicenseResults() {
            this(ErrorInfo.KMC_SUCCESS);
        }

        public LicenseResults(ErrorInfo errorInfo) {
            this.errorInfo = errorInfo;
        }
    }
}
