/*
 * Dagger factory that builds a ManateeBarcodeReader from a BitmapDecoderApi provider. get and
 * createScanner each fetch a decoder from the provider and call create, so every call yields a new
 * reader. A null decoder makes the reader's constructor throw IllegalArgumentException.
 * createProvider wraps a provider into a new factory.
 */
package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.mobile.sdk._internal.BitmapDecoderApi;

public final class ManateeBarcodeReaderFactory implements dagger.internal.Factory<ManateeBarcodeReader> {

    private final javax.inject.Provider<BitmapDecoderApi> frameSourceProvider;

    public ManateeBarcodeReaderFactory(javax.inject.Provider<BitmapDecoderApi> frameSourceProvider) {
        this.frameSourceProvider = frameSourceProvider;
    }

    @Override public ManateeBarcodeReader get() {
        return create(this.frameSourceProvider.get());
    }

    public ManateeBarcodeReader createScanner() {
        return create(this.frameSourceProvider.get());
    }

    public static ManateeBarcodeReader create(final BitmapDecoderApi frameSource) {
        return new ManateeBarcodeReader(frameSource);
    }

    public static ManateeBarcodeReaderFactory createProvider(final javax.inject.Provider<BitmapDecoderApi> frameSource) {
        return new ManateeBarcodeReaderFactory(frameSource);
    }
}
