/*
 * Dagger factory for OnDeviceDocumentProxy, which needs three dependencies instead of one
 * delegate. It holds a provider for each of the context, the project file locator and the field
 * extractor. createOnDeviceDocumentProxy draws one value from each provider, while newInstance
 * builds the proxy from values already in hand, with no providers involved.
 */
package com.cyvaren.mobile.sdk.proxy;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldExtractor;
import com.cyvaren.mobile.sdk.files.ProjectFileLocator;

public final class OnDeviceDocumentProxyFactory implements dagger.internal.Factory {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ProjectFileLocator> settingsProvider;
    /**
     * Supplies the IdFieldExtractor passed as the proxy's third constructor argument.
     */
    private final javax.inject.Provider<IdFieldExtractor> idParamsProvider;

    public OnDeviceDocumentProxyFactory(javax.inject.Provider<Context> provider,
                                        javax.inject.Provider<ProjectFileLocator> settingsProvider,
                                        javax.inject.Provider<IdFieldExtractor> idParamsProvider) {
        this.contextProvider = provider;

        this.settingsProvider = settingsProvider;

        this.idParamsProvider = idParamsProvider;
    }

    @Override
    public Object get() {
        return createOnDeviceDocumentProxy();
    }

    /**
     * The providers are called in argument order, context first, then locator, then extractor,
     * once each per call, so each get() builds a new proxy.
     */
    public OnDeviceDocumentProxy createOnDeviceDocumentProxy() {
        return
                new OnDeviceDocumentProxy(
                        contextProvider.get(),
                        settingsProvider.get(),
                        idParamsProvider.get()
                );
    }

    /**
     * Static path for callers that already hold the three values; it does not use the providers at
     * all.
     */
    public static OnDeviceDocumentProxy newInstance(Context context,
                                                    ProjectFileLocator settings,
                                                    IdFieldExtractor idParams) {
        return new OnDeviceDocumentProxy(context, settings, idParams);
    }

    public static OnDeviceDocumentProxyFactory create(javax.inject.Provider<Context> contextProvider,
                                                      javax.inject.Provider<ProjectFileLocator> settingsProvider,
                                                      javax.inject.Provider<IdFieldExtractor> idParamsProvider) {
        return new OnDeviceDocumentProxyFactory(contextProvider, settingsProvider, idParamsProvider);
    }
}
