package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.barcode2.ManateeBarcodeReader;
import com.cyvaren.mobile.sdk.barcode.BarCodeDecoder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Exposes a ManateeBarcodeReader as BarCodeDecoder through ExtractionModule.license. Each get()
 * fetches the reader from the provider again.
 */
public final class LicenseProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<ManateeBarcodeReader> provider;

    public LicenseProviderFactory(ExtractionModule module, Provider<ManateeBarcodeReader> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static LicenseProviderFactory create(ExtractionModule module, Provider<ManateeBarcodeReader> provider) {
        return new LicenseProviderFactory(module, provider);
    }

    /**
     * Static form for callers that already hold a ManateeBarcodeReader, so no provider is
     * consulted.
     */
    public static BarCodeDecoder provideLicense(ExtractionModule module, ManateeBarcodeReader manateeBarcodeReader) {
        BarCodeDecoder license = module.license(manateeBarcodeReader);
        Preconditions.checkNotNull(license, NativeBridge.getString(14063));
        return (BarCodeDecoder) license;
    }

    @Override
    public Object get() {
        return getLicense();
    }

    public BarCodeDecoder getLicense() {
        BarCodeDecoder license = this.module.license(this.provider.get());
        // If the module returns null, this throws NullPointerException.
        Preconditions.checkNotNull(license, NativeBridge.getString(14064));
        return (BarCodeDecoder) license;
    }
}
