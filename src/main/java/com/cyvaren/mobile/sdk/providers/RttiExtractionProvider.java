/*
 * Produces a ServerExtractor by passing a JsonNetworkClient to ServiceModule.provideRttiExtraction
 * and throwing a NullPointerException through checkNotNull if the result is null. Control enters
 * in one of two ways: through get(), which calls getRttiExtraction and pulls the client from the
 * injected Provider, or through the static provideRttiExtraction with a client supplied by the
 * caller.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;

public final class RttiExtractionProvider implements dagger.internal.Factory {
    private final com.cyvaren.mobile.sdk.providers.ServiceModule module;
    /**
     * Asked for a client on every getRttiExtraction call; this factory keeps no client between
     * calls.
     */
    private final javax.inject.Provider<com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.JsonNetworkClient> provider;

    public RttiExtractionProvider(com.cyvaren.mobile.sdk.providers.ServiceModule module, javax.inject.Provider<com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.JsonNetworkClient> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static com.cyvaren.mobile.sdk.providers.RttiExtractionProvider create(com.cyvaren.mobile.sdk.providers.ServiceModule module, javax.inject.Provider<com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.JsonNetworkClient> provider) {
        return new com.cyvaren.mobile.sdk.providers.RttiExtractionProvider(module, provider);
    }

    /**
     * The client is passed on as given; any check on it happens inside ServiceModule.
     */
    public static com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.ServerExtractor provideRttiExtraction(com.cyvaren.mobile.sdk.providers.ServiceModule module, com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.JsonNetworkClient networkClient) {
        com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.ServerExtractor serverExtractor = module.provideRttiExtraction(networkClient);
        dagger.internal.Preconditions.checkNotNull(serverExtractor, NativeBridge.getString(8188));
        return serverExtractor;
    }

    @Override
    public Object get() {
        return getRttiExtraction();
    }

    
    /**
     * No caching takes place: repeated calls each go through the module again.
     */
    public com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.ServerExtractor getRttiExtraction() {
        com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.ServerExtractor serverExtractor = module.provideRttiExtraction(provider.get());
        dagger.internal.Preconditions.checkNotNull(serverExtractor, NativeBridge.getString(8189));
        return serverExtractor;
    }
}
