/*
 * Supplies RttiExtractor instances to the dagger graph. get and newInstance each construct a new
 * extractor around whatever the IImageToByteArray provider returns at call time.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;

public final class RttiExtractor_Factory implements dagger.internal.Factory {

    private final javax.inject.Provider<IImageToByteArray> converterProvider;

    public RttiExtractor_Factory(javax.inject.Provider<IImageToByteArray> converterProvider) {
        this.converterProvider = converterProvider;
    }

    @Override
    public Object get() {
        return newInstance();
    }

    public static RttiExtractor_Factory create(javax.inject.Provider<IImageToByteArray> converterProvider) {
        return new RttiExtractor_Factory(converterProvider);
    }

    public RttiExtractor newInstance() {
        return new RttiExtractor(converterProvider.get());
    }
}
