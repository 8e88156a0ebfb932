package com.cyvaren.mobile.sdk.licensing;

import com.cyvaren.kmc.kut.utilities.Licensing;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The licence-key layout LicenseValidator reads: the index of each feature in the feature array
 * and, for keys that set features one by one, the key position of its '1' or '0' flag (right after
 * the three vendor bits).
 */
class ForcedIsgDocumentDetector {
    static final Map<String, Integer> featureIndices;
    static final Map<String, Integer> keyPositions;

    static {
        Map<String, Integer> indices = new HashMap<>();
        for (Licensing.LicenseType type : Licensing.LicenseType.values()) {
            indices.put(type.name(), type.ordinal());
        }
        featureIndices = Collections.unmodifiableMap(indices);

        Map<String, Integer> positions = new HashMap<>();
        positions.put(Licensing.LicenseType.IMAGE_CAPTURE.name(), 3);
        positions.put(Licensing.LicenseType.IMAGE_PROCESSING.name(), 4);
        positions.put(Licensing.LicenseType.BARCODE_CAPTURE.name(), 5);
        keyPositions = Collections.unmodifiableMap(positions);
    }

    private ForcedIsgDocumentDetector() {
    }
}
