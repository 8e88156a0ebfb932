/*
 * Supplies the ConfigurableTracker binding by returning the given NativeDocumentTracker itself.
 */
package com.cyvaren.mobile.sdk.tracking;

public class TrackerModule {
    public ConfigurableTracker provideTracker(NativeDocumentTracker tracker) {
        return tracker;
    }
}
