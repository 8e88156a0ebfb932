package com.cyvaren.mobile.sdk.barcode2;

import com.cyvaren.mobile.sdk._internal.Base64Codec;
import com.cyvaren.mobile.sdk._internal.VorgangDisplay;

/**
 * get() and createReader() behave the same. Each call builds a new reader from fresh values of
 * both sources, and nothing is cached.
 */
public final class KmcBarcodeReaderFactory implements g.c.b<KmcBarcodeReader> {

    private final i.a.a<com.cyvaren.mobile.sdk._internal.Base64Codec> readerProvider;

    private final i.a.a<VorgangDisplay> imageSourceProvider;

    public KmcBarcodeReaderFactory(i.a.a<Base64Codec> readerProvider,
                                   i.a.a<VorgangDisplay> imageSourceProvider) {

        this.readerProvider = readerProvider;
        this.imageSourceProvider = imageSourceProvider;
    }

    @Override public KmcBarcodeReader get() {

        return newReader(this.readerProvider.get(), this.imageSourceProvider.get());
    }

    public KmcBarcodeReader createReader() {
        return newReader(this.readerProvider.get(), this.imageSourceProvider.get());
    }

    /**
     * Static path for callers that already hold both dependencies.
     */
    public static KmcBarcodeReader newReader(final Base64Codec reader,
                                             final VorgangDisplay imageSource) {

        return new KmcBarcodeReader(reader, imageSource);
    }

    public static KmcBarcodeReaderFactory create(final i.a.a<Base64Codec> reader,
                                                 final i.a.a<VorgangDisplay> imageSource) {

        return new KmcBarcodeReaderFactory(reader, imageSource);
    }
}
