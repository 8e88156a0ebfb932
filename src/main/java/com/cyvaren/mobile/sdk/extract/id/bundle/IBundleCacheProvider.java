package com.cyvaren.mobile.sdk.extract.id.bundle;

import java.io.File;

/**
 * The cache of extraction project bundles unpacked on the device.
 */
public interface IBundleCacheProvider {
    /** The unpacked bundle of the named project, or null when the cache does not hold it. */
    File getCachedBundle(String projectName);
}
