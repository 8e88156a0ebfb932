/*
 * Decodes a license key's vendor and feature flags into static state shared by every caller.
 * validateLicense calls parseLicenseVendor on the first three characters, then rebuilds the five
 * flags that isFeatureEnabled reads. Until a key validates, every feature reports false. reset
 * returns vendor, flags and daysRemaining to their start values.
 */
package com.cyvaren.mobile.sdk.licensing;

import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;

import java.util.Arrays;

public class LicenseValidator {

    /**
     * featureIndices must map every feature name into slots 0 to 4.
     */
    private static final int FEATURE_COUNT = 5;
    private static final int FEATURE_COUNT_ALT = 7;
    private static final int TYPE_INVALID = -1;
    private static final int TYPE_NONE = 0;
    private static final int TYPE_CYVAREN = 1;
    private static final int TYPE_ATALASOFT = 2;
    private static LicenseVendor licenseVendor = LicenseVendor.UNDEFINED;
    private static int daysRemaining = 0;
    private static boolean[] features = null;

    /**
     * Only the character '1' at the position from keyPositions enables the feature; any other byte
     * disables it, and the position must lie inside the key.
     */
    private static void setFeatureFromKey(boolean[] flags, String feature, byte[] key) {
        int idx = ForcedIsgDocumentDetector.keyPositions.get(feature);
        boolean enabled = key[idx] == '1';
        setFeature(flags, feature, enabled);
    }

    /**
     * A feature name missing from featureIndices throws on unboxing.
     */
    private static void setFeature(boolean[] flags, String feature, boolean enabled) {
        int idx = ForcedIsgDocumentDetector.featureIndices.get(feature);
        flags[idx] = enabled;
    }

    public static boolean isFeatureEnabled(String feature) {
        return
                features != null
                ? features[ForcedIsgDocumentDetector.featureIndices.get(feature)]
                : false;
    }

    /**
     * A null key or vendor error returns KMC_EV_LICENSING and keeps the previous flags. For an
     * ATALASOFT key holding '0' at the IMAGE_CAPTURE position, that flag ends false.
     */
    public static ErrorInfo validateLicense(String licenseKey) {
        ErrorInfo error = ErrorInfo.KMC_EV_LICENSING;
        if (licenseKey != null) {
            error = parseLicenseVendor(licenseKey);
            if (ErrorInfo.KMC_SUCCESS == error) {
                byte[] key = licenseKey.getBytes();
                // A fresh array on each success. CYVAREN keys keep all five features on.
                features = new boolean[FEATURE_COUNT];
                Arrays.fill(features, true);
                // Fill first, then override: only ATALASOFT keys narrow the set, and for them
                // logistics and ID extraction always end off.
                if (LicenseVendor.ATALASOFT == licenseVendor) {
                    setFeatureFromKey(features, Licensing.LicenseType.IMAGE_CAPTURE.name(), key);
                    setFeatureFromKey(features, Licensing.LicenseType.IMAGE_PROCESSING.name(), key);
                    setFeatureFromKey(features, Licensing.LicenseType.BARCODE_CAPTURE.name(), key);
                    setFeature(features, Licensing.LicenseType.LOGISTICS.name(), false);
                    setFeature(features, Licensing.LicenseType.ID_EXTRACTION.name(), false);
                }
            }
        }
        return error;
    }

    public static ErrorInfo parseLicenseVendor(String licenseKey) {
        ErrorInfo error = ErrorInfo.KMC_SUCCESS;
        String vendorIdSlice
                = licenseKey.substring(0, 3);
        int compVendorId = TYPE_INVALID;
        try {
            // The first three characters are read as binary with the lowest bit first. For example
            // "010" gives 2 (ATALASOFT), "100" gives 1 and "111" gives 7 (both CYVAREN), and "110"
            // gives 3, which is an error.
            compVendorId
                    = Integer.parseInt(
                    new StringBuilder(vendorIdSlice).reverse().toString(),
                    2 // Binary radix
            );
        } catch (Exception e) {
            // A slice that is not binary, such as "0a1", makes parseInt throw and ends here.
            error = ErrorInfo.KMC_EV_LICENSING;
            error.setErrCause(e.getMessage());
        }

        if (ErrorInfo.KMC_SUCCESS == error) {
            // Decoded 0, 1 and 7 select CYVAREN and 2 selects ATALASOFT; any other value is an
            // error, and licenseVendor keeps its previous value.
            if ((TYPE_NONE == compVendorId)
                    || (FEATURE_COUNT_ALT == compVendorId)
                    || (TYPE_CYVAREN == compVendorId)) {
                licenseVendor = LicenseVendor.CYVAREN;
            } else if (TYPE_ATALASOFT == compVendorId) {
                licenseVendor = LicenseVendor.ATALASOFT;
            } else error = ErrorInfo.KMC_EV_LICENSING;
        }

        return error;
    }

    public static int getDaysRemaining() {
        return daysRemaining;
    }

    public static void setDaysRemaining(int daysRemaining) {
        LicenseValidator.daysRemaining = daysRemaining;
    }

    public static void reset() {
        licenseVendor = LicenseVendor.UNDEFINED;
        features = null;
        daysRemaining = 0;
    }
}
