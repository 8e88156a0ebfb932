/*
 * Holds a license server URL with its Licensing.LicenseServerType; both fields stay public and
 * mutable after construction.
 */
package com.cyvaren.mobile.sdk.licensing;

import com.cyvaren.kmc.kut.utilities.Licensing;

public class ServerConfig {

    public String serverUrl;
    public Licensing.LicenseServerType serverType;

    public ServerConfig(String serverUrl, Licensing.LicenseServerType serverType) {
        this.serverUrl = serverUrl;
        this.serverType =  serverType;
    }
}
