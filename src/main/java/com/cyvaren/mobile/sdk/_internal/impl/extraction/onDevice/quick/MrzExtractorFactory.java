/*
 * Dagger factory that wraps the injected QuickMrzExtractor in a new BufferedQuickMrzExtractor on
 * every get or createExtractor call. Each wrapper gets its own preview holder, while sharing of
 * the MRZ extractor depends on the scope of its provider.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

public final class MrzExtractorFactory implements dagger.internal.Factory {

    private final javax.inject.Provider<QuickMrzExtractor> mrzExtractorProvider;

    public MrzExtractorFactory(javax.inject.Provider<QuickMrzExtractor> mrzExtractorProvider) {
        this.mrzExtractorProvider = mrzExtractorProvider;
    }

    @Override
    public Object get() {
        return createExtractor();
    }

    public static MrzExtractorFactory create(javax.inject.Provider<QuickMrzExtractor> mrzExtractorProvider) {
        return new MrzExtractorFactory(mrzExtractorProvider);
    }

    public BufferedQuickMrzExtractor createExtractor() {
        return new BufferedQuickMrzExtractor(mrzExtractorProvider.get());
    }
}
