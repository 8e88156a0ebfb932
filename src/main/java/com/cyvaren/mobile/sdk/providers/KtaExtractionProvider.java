/*
 * Produces a KtaExtractor from ServiceModule.provideKtaExtraction given a KtaServiceCaller, and
 * throws a NullPointerException through checkNotNull if the module returns null. get() routes
 * through getKtaExtraction, which takes the caller from the injected Provider;
 * provideKtaExtraction is the static form for a caller already in hand.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;

public final class KtaExtractionProvider implements dagger.internal.Factory {
    private final com.cyvaren.mobile.sdk.providers.ServiceModule module;
    /**
     * Read once per getKtaExtraction call and passed straight to the module; this factory never
     * holds onto the caller.
     */
    private final javax.inject.Provider<com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaServiceCaller> callerProvider;

    public KtaExtractionProvider(com.cyvaren.mobile.sdk.providers.ServiceModule module, javax.inject.Provider<com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaServiceCaller> callerProvider) {
        this.module = module;
        this.callerProvider = callerProvider;
    }

    public static com.cyvaren.mobile.sdk.providers.KtaExtractionProvider create(com.cyvaren.mobile.sdk.providers.ServiceModule module, javax.inject.Provider<com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaServiceCaller> callerProvider) {
        return new com.cyvaren.mobile.sdk.providers.KtaExtractionProvider(module, callerProvider);
    }

    /**
     * The caller argument is forwarded without a check here; whether a null caller is accepted is
     * decided inside ServiceModule.
     */
    public static com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaExtractor provideKtaExtraction(com.cyvaren.mobile.sdk.providers.ServiceModule module, com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaServiceCaller caller) {
        com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaExtractor ktaExtractor = module.provideKtaExtraction(caller);
        dagger.internal.Preconditions.checkNotNull(ktaExtractor, NativeBridge.getString(8161));
        return ktaExtractor;
    }

    @Override
    public Object get() {
        return getKtaExtraction();
    }

    
    /**
     * Each call builds the extractor through the module again; no extractor is cached here.
     */
    public com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaExtractor getKtaExtraction() {
        com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaExtractor ktaExtractor = module.provideKtaExtraction(callerProvider.get());
        dagger.internal.Preconditions.checkNotNull(ktaExtractor, NativeBridge.getString(8162));
        return ktaExtractor;
    }
}
