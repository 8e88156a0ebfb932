/*
 * Dagger factory that assembles a KmcBarcodeReader from a Base64Codec provider and an
 * ImageLoaderApi provider. get and createReader both fetch from the two providers on each call and
 * pass the values to newReader, so every call builds a separate reader. create wraps a pair of
 * providers into a new factory.
 */
package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.mobile.sdk._internal.Base64Codec;
import com.cyvaren.mobile.sdk._internal.ImageLoaderApi;

public final class KmcBarcodeReaderFactory implements dagger.internal.Factory<KmcBarcodeReader> {

    /**
     * Supplies the Base64Codec that the reader uses as its valueDecoder for BASE_64 results.
     */
    private final javax.inject.Provider<com.cyvaren.mobile.sdk._internal.Base64Codec> readerProvider;

    private final javax.inject.Provider<ImageLoaderApi> imageSourceProvider;

    public KmcBarcodeReaderFactory(javax.inject.Provider<Base64Codec> readerProvider,
                                   javax.inject.Provider<ImageLoaderApi> imageSourceProvider) {

        this.readerProvider = readerProvider;
        this.imageSourceProvider = imageSourceProvider;
    }

    @Override public KmcBarcodeReader get() {

        return newReader(this.readerProvider.get(), this.imageSourceProvider.get());
    }

    /**
     * Gives the same result as get(). Both paths fetch from the providers and go through
     * newReader.
     */
    public KmcBarcodeReader createReader() {
        return newReader(this.readerProvider.get(), this.imageSourceProvider.get());
    }

    public static KmcBarcodeReader newReader(final Base64Codec reader,
                                             final ImageLoaderApi imageSource) {

        return new KmcBarcodeReader(reader, imageSource);
    }

    public static KmcBarcodeReaderFactory create(final javax.inject.Provider<Base64Codec> reader,
                                                 final javax.inject.Provider<ImageLoaderApi> imageSource) {

        return new KmcBarcodeReaderFactory(reader, imageSource);
    }
}
