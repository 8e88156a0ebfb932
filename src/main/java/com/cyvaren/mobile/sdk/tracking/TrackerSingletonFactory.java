/*
 * Dagger factory with one shared static instance; get, createNativeTracker and the static
 * createTracker each return a new NativeDocumentTracker, so only the factory is shared, never a
 * tracker.
 */
package com.cyvaren.mobile.sdk.tracking;

import dagger.internal.Factory;

public final class TrackerSingletonFactory implements Factory<NativeDocumentTracker> {

    private static final TrackerSingletonFactory INSTANCE = new TrackerSingletonFactory();

    public static TrackerSingletonFactory getInstance() {
        return INSTANCE;
    }

    public static NativeDocumentTracker createTracker() {
        return new NativeDocumentTracker();
    }

    @Override public NativeDocumentTracker get() {
        return createNativeTracker();
    }


    public NativeDocumentTracker createNativeTracker() {
        return new NativeDocumentTracker();
    }
}
