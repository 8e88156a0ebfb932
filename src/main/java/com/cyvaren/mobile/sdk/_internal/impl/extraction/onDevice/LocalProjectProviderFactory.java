/*
 * Creates a LocalProjectProvider from an Android Context via
 * ExtractionModule.localProjectProvider, for Dagger's generated graph. It declares
 * Factory<LocalProjectProvider>, so get itself returns the typed value and does the work, with no
 * separate getter. The static provideLocalProjectProvider covers callers that already have a
 * Context.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import android.content.Context;

import com.cyvaren.mobile.sdk.extract.id.LocalProjectProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class LocalProjectProviderFactory implements Factory<LocalProjectProvider> {
    private final ExtractionModule module;
    private final Provider<Context> contextProvider;

    public LocalProjectProviderFactory(ExtractionModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static LocalProjectProviderFactory create(ExtractionModule module, Provider<Context> contextProvider) {
        return new LocalProjectProviderFactory(module, contextProvider);
    }

    public static LocalProjectProvider provideLocalProjectProvider(ExtractionModule module, Context context) {
        LocalProjectProvider localProjectProvider = module.localProjectProvider(context);
        // A null from the module throws NullPointerException with a message looked up in
        // NativeBridge by key.
        Preconditions.checkNotNull(localProjectProvider, NativeBridge.getString(14071));
        return localProjectProvider;
    }

    @Override
    public LocalProjectProvider get() {
        // The Context is fetched from its provider on each call.
        LocalProjectProvider localProjectProvider = this.module.localProjectProvider(this.contextProvider.get());
        Preconditions.checkNotNull(localProjectProvider, NativeBridge.getString(14072));
        return localProjectProvider;
    }
}
