/*
 * Supplies RttiServerExtractor instances to the dagger graph from an image converter provider and
 * a ServerExtractor provider. Each get or newInstance call builds a new extractor, asking both
 * providers at that moment.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;

public final class RttiServerExtractor_Factory implements dagger.internal.Factory {

    private final javax.inject.Provider<IImageToByteArray> converterProvider;

    private final javax.inject.Provider<ServerExtractor> extractorProvider;

    public RttiServerExtractor_Factory(javax.inject.Provider<IImageToByteArray> converterProvider, javax.inject.Provider<ServerExtractor> extractorProvider) {
        this.converterProvider = converterProvider;
        this.extractorProvider = extractorProvider;
    }

    @Override
    public Object get() {
        return newInstance();
    }

    public static RttiServerExtractor_Factory create(javax.inject.Provider<IImageToByteArray> converterProvider, javax.inject.Provider<ServerExtractor> extractorProvider) {
        return new RttiServerExtractor_Factory(converterProvider, extractorProvider);
    }

    public RttiServerExtractor newInstance() {
        // The two instances share the static currentTask and lock in RttiServerExtractor, so only
        // one request runs at a time across them.
        return new RttiServerExtractor(converterProvider.get(), extractorProvider.get());
    }
}
