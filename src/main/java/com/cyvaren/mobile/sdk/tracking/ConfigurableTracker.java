/*
 * A TrackerSource that can also be configured from a TrackerConfig, plus two type-name constants.
 */
package com.cyvaren.mobile.sdk.tracking;

public interface ConfigurableTracker extends TrackerSource {
    static final String NATIVE_TYPE = "NATIVE";
    static final String DOCUMENT_TYPE = "DOCUMENT";
    void configure(TrackerConfig config);
}
