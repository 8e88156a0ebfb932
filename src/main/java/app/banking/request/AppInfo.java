/*
 * Describes the app to a request: version and bundle id as strings, family and operating system as
 * BigInteger codes. All four fields come from the constructor. Each can then be replaced through
 * its own setter, so one instance can be edited and reused.
 */
package app.banking.request;

import java.math.BigInteger;

public class AppInfo {
    private String version;
    private String bundleId;
    /**
     * Numeric codes are kept as BigInteger, and null is stored as given.
     */
    private BigInteger family;
    private BigInteger operatingSystem;

    public AppInfo(String version, String bundleId, BigInteger family, BigInteger operatingSystem) {
        this.version = version;
        this.bundleId = bundleId;
        this.family = family;
        this.operatingSystem = operatingSystem;
    }

    public String getBundleId() {
        return bundleId;
    }

    public BigInteger getFamily() {
        return family;
    }

    public BigInteger getOperatingSystem() {
        return operatingSystem;
    }

    public String getVersion() {
        return version;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setFamily(BigInteger family) {
        this.family = family;
    }

    public void setOperatingSystem(BigInteger operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
