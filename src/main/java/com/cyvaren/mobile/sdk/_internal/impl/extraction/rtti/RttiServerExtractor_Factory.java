package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;

/**
 * Each get() builds a new RttiServerExtractor, fetching both dependencies from their providers at
 * that moment.
 */
public final class RttiServerExtractor_Factory implements g.c.b {

    private final i.a.a<IImageToByteArray> converterProvider;

    private final i.a.a<ServerExtractor> extractorProvider;

    public RttiServerExtractor_Factory(i.a.a<IImageToByteArray> converterProvider, i.a.a<ServerExtractor> extractorProvider) {
        this.converterProvider = converterProvider;
        this.extractorProvider = extractorProvider;
    }

    @Override
    public Object get() {
        // No caching: every call returns a separate instance.
        return newInstance();
    }

    public static RttiServerExtractor_Factory create(i.a.a<IImageToByteArray> converterProvider, i.a.a<ServerExtractor> extractorProvider) {
        return new RttiServerExtractor_Factory(converterProvider, extractorProvider);
    }

    public RttiServerExtractor newInstance() {
        return new RttiServerExtractor(converterProvider.get(), extractorProvider.get());
    }
}
