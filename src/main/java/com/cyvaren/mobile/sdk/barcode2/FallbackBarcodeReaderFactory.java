/*
 * Dagger factory that builds a FallbackBarcodeReader from two BarCodeDecoder providers. get and
 * createChain each pull a fresh value from both providers on every call and pass them to the
 * static create, so every call yields a new reader. createProvider is the static entry point that
 * wraps two providers into a new factory.
 */
package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.mobile.sdk.barcode.BarCodeDecoder;

public final class FallbackBarcodeReaderFactory implements dagger.internal.Factory<FallbackBarcodeReader> {

    /**
     * Supplies the decoder that is tried first. Its position in the constructor decides which
     * decoder is primary.
     */
    private final javax.inject.Provider<BarCodeDecoder> primaryReaderProvider;

    private final javax.inject.Provider<BarCodeDecoder> fallbackReaderProvider;

    public FallbackBarcodeReaderFactory(javax.inject.Provider<BarCodeDecoder> primaryReaderProvider,
                                        javax.inject.Provider<BarCodeDecoder> fallbackReaderProvider) {

        this.primaryReaderProvider = primaryReaderProvider;
        this.fallbackReaderProvider = fallbackReaderProvider;
    }

    @Override public FallbackBarcodeReader get() {
        return create(this.primaryReaderProvider.get(), this.fallbackReaderProvider.get());
    }

    /**
     * Gives the same result as get(). Both paths fetch from the providers and go through create.
     */
    public FallbackBarcodeReader createChain() {
        return create(this.primaryReaderProvider.get(), this.fallbackReaderProvider.get());
    }

    /**
     * Argument order matters: the first decoder is tried first and the second runs only when the
     * first gives no usable value.
     */
    public static FallbackBarcodeReader create(final BarCodeDecoder primaryReader,
                                               final BarCodeDecoder fallbackReader) {

        return new FallbackBarcodeReader(primaryReader, fallbackReader);
    }

    public static FallbackBarcodeReaderFactory createProvider(
                                                    final javax.inject.Provider<BarCodeDecoder> primaryReader,
                                                    final javax.inject.Provider<BarCodeDecoder> fallbackReader) {

        return new FallbackBarcodeReaderFactory(primaryReader, fallbackReader);
    }
}
