package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.mobile.sdk.barcode.BarCodeDecoder;

/**
 * get() and createChain() are the same. Each builds a new chain from fresh values of both sources.
 */
public final class FallbackBarcodeReaderFactory implements g.c.b<FallbackBarcodeReader> {

    private final i.a.a<BarCodeDecoder> primaryReaderProvider;

    private final i.a.a<BarCodeDecoder> fallbackReaderProvider;

    public FallbackBarcodeReaderFactory(i.a.a<BarCodeDecoder> primaryReaderProvider,
                                        i.a.a<BarCodeDecoder> fallbackReaderProvider) {

        this.primaryReaderProvider = primaryReaderProvider;
        this.fallbackReaderProvider = fallbackReaderProvider;
    }

    @Override public FallbackBarcodeReader get() {
        return create(this.primaryReaderProvider.get(), this.fallbackReaderProvider.get());
    }

    public FallbackBarcodeReader createChain() {
        return create(this.primaryReaderProvider.get(), this.fallbackReaderProvider.get());
    }

    /**
     * Argument order matters: the first decoder is always tried before the second.
     */
    public static FallbackBarcodeReader create(final BarCodeDecoder primaryReader,
                                               final BarCodeDecoder fallbackReader) {

        return new FallbackBarcodeReader(primaryReader, fallbackReader);
    }

    /**
     * Only wraps the two sources; readers are obtained later, at get() or createChain().
     */
    public static FallbackBarcodeReaderFactory createProvider(
                                                    final i.a.a<BarCodeDecoder> primaryReader,
                                                    final i.a.a<BarCodeDecoder> fallbackReader) {

        return new FallbackBarcodeReaderFactory(primaryReader, fallbackReader);
    }
}
