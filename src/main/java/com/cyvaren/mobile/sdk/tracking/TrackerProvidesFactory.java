/*
 * Dagger factory for ConfigurableTracker: each get pulls a NativeDocumentTracker from the
 * provider, passes it through TrackerModule.provideTracker, and returns it after a null check that
 * throws with a fixed message. provideTrackerFor does the same module call and check for a tracker
 * the caller already has.
 */
package com.cyvaren.mobile.sdk.tracking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import app.strings.NativeBridge;

public final class TrackerProvidesFactory implements Factory<ConfigurableTracker> {

    private final TrackerModule module;

    private final Provider<NativeDocumentTracker> trackerProvider;

    public TrackerProvidesFactory(TrackerModule module, Provider<NativeDocumentTracker> trackerProvider) {
        this.module = module;
        this.trackerProvider = trackerProvider;
    }

    @Override public ConfigurableTracker get() {
        return newTracker();
    }

    public static TrackerProvidesFactory create(TrackerModule module, Provider<NativeDocumentTracker> trackerProvider) {
        return new TrackerProvidesFactory(module, trackerProvider);
    }

    public ConfigurableTracker newTracker() {
        // The provider is queried on every call, so whether trackers are shared depends on that
        // provider.
        ConfigurableTracker result = module.provideTracker(trackerProvider.get());
        return Preconditions.checkNotNull(result, NativeBridge.getString(7620));
    }

    public static ConfigurableTracker provideTrackerFor(TrackerModule instance, NativeDocumentTracker tracker) {
        ConfigurableTracker result = instance.provideTracker(tracker);
        return Preconditions.checkNotNull(result, NativeBridge.getString(7619));
    }
}
