package com.cyvaren.kmc.kut.utilities;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.mobile.sdk.extract.id.ICompletionListener;
import com.cyvaren.mobile.sdk.licensing.LicenseValidator;

/**
 * Public licensing facade of the SDK. The key is checked by LicenseValidator; a feature counts as
 * licensed only after a key that enables it has been validated.
 */
public class Licensing {

    /** The licensable features. LicenseValidator keys its feature flags by these names. */
    public enum LicenseType {
        IMAGE_CAPTURE,
        IMAGE_PROCESSING,
        BARCODE_CAPTURE,
        LOGISTICS,
        ID_EXTRACTION
    }

    /** Kind of server a volume licence is fetched from. */
    public enum LicenseServerType {
        RTTI,
        KTA
    }

    /** Takes over the volume-licence request from the HTTP call. */
    public interface CustomAcquireVolumeLicenseEventListener {
        void customAcquireVolumeLicenseEventWithData(CustomAcquireVolumeLicenseRequestData data);
    }

    /** The encoded request and the listener the answer must be handed to. */
    public static class CustomAcquireVolumeLicenseRequestData {
        private final String payload;
        private final ICompletionListener completionListener;

        public CustomAcquireVolumeLicenseRequestData(String payload, ICompletionListener completionListener) {
            this.payload = payload;
            this.completionListener = completionListener;
        }

        public String getPayload() {
            return payload;
        }

        public ICompletionListener getCompletionListener() {
            return completionListener;
        }
    }

    private Licensing() {
    }

    /**
     * Installs the licence key for the whole process. Returns KMC_SUCCESS when LicenseValidator
     * accepts the key, else its error.
     */
    public static ErrorInfo setMobileSDKLicense(String licenseKey) {
        return LicenseValidator.validateLicense(licenseKey);
    }

    public static boolean isSdkLicensed(LicenseType type) {
        return LicenseValidator.isFeatureEnabled(type.name());
    }
}
