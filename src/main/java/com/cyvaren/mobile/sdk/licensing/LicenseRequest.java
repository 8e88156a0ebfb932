/*
 * Mutable request data: app id, device id and integer-pair entries, all encoded by
 * LicenseAcquirer.
 */
package com.cyvaren.mobile.sdk.licensing;

import java.util.List;

public class LicenseRequest {
    public String appId;
    public String deviceId;
    public List<IntPair> entries;
}
