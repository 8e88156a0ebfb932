/*
 * Supplies QuickMrzExtractor instances to the dagger graph from two providers. create wraps the
 * providers in a factory. get and newInstance build a new extractor on each call, asking each
 * provider at that moment.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import com.cyvaren.android.abc.quickextractor.MrzExtractor;
import com.cyvaren.mobile.sdk._internal.extraction.id.FieldFinder;

public final class QuickMrzExtractor_Factory implements dagger.internal.Factory {

    private final javax.inject.Provider<FieldFinder> extractorProvider;

    private final javax.inject.Provider<MrzExtractor> mrzExtractorProvider;

    public QuickMrzExtractor_Factory(javax.inject.Provider<FieldFinder> extractorProvider, javax.inject.Provider<MrzExtractor> mrzExtractorProvider) {
        this.extractorProvider = extractorProvider;
        this.mrzExtractorProvider = mrzExtractorProvider;
    }

    @Override
    public Object get() {
        // get returns Object, so a caller that needs the typed extractor uses newInstance instead.
        return newInstance();
    }

    public static QuickMrzExtractor_Factory create(javax.inject.Provider<FieldFinder> extractorProvider, javax.inject.Provider<MrzExtractor> mrzExtractorProvider) {
        return new QuickMrzExtractor_Factory(extractorProvider, mrzExtractorProvider);
    }

    public QuickMrzExtractor newInstance() {
        return new QuickMrzExtractor(extractorProvider.get(), mrzExtractorProvider.get());
    }
}
