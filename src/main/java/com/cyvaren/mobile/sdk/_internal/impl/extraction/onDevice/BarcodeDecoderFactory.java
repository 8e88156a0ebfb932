package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.barcode2.ManateeBarcodeReader;
import com.cyvaren.mobile.sdk.barcode.BarCodeDecoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Exposes a ManateeBarcodeReader as BarCodeDecoder through ExtractionModule.provideBarcodeDecoder. Each get()
 * fetches the reader from the provider again.
 */
public final class BarcodeDecoderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<ManateeBarcodeReader> provider;

    public BarcodeDecoderFactory(ExtractionModule module, Provider<ManateeBarcodeReader> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static BarcodeDecoderFactory create(ExtractionModule module, Provider<ManateeBarcodeReader> provider) {
        return new BarcodeDecoderFactory(module, provider);
    }

    /**
     * Static form for callers that already hold a ManateeBarcodeReader, so no provider is
     * consulted.
     */
    public static BarCodeDecoder provideBarcodeDecoder(ExtractionModule module, ManateeBarcodeReader manateeBarcodeReader) {
        BarCodeDecoder barcodeDecoder = module.provideBarcodeDecoder(manateeBarcodeReader);
        Preconditions.checkNotNull(barcodeDecoder, NativeBridge.getString(14063));
        return barcodeDecoder;
    }

    @Override
    public Object get() {
        return getBarcodeDecoder();
    }

    public BarCodeDecoder getBarcodeDecoder() {
        BarCodeDecoder barcodeDecoder = this.module.provideBarcodeDecoder(this.provider.get());
        // If the module returns null, this throws NullPointerException.
        Preconditions.checkNotNull(barcodeDecoder, NativeBridge.getString(14064));
        return barcodeDecoder;
    }
}
