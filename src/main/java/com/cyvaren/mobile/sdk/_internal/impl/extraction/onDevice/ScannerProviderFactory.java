/*
 * Produces a DocumentTypeRepository from a ScannerConfig through ExtractionModule.scanner, for
 * Dagger's generated graph. provideScanner takes a config the caller holds, while get forwards to
 * getScanner, which reads the config from its Provider on each call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.config.ScannerConfig;
import com.cyvaren.mobile.sdk.processing.DocumentTypeRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ScannerProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<ScannerConfig> provider;

    public ScannerProviderFactory(ExtractionModule module, Provider<ScannerConfig> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ScannerProviderFactory create(ExtractionModule module, Provider<ScannerConfig> provider) {
        return new ScannerProviderFactory(module, provider);
    }

    public static DocumentTypeRepository provideScanner(ExtractionModule module, ScannerConfig scannerConfig) {
        DocumentTypeRepository documentTypeRepository = module.scanner(scannerConfig);
        // checkNotNull throws NullPointerException when the module returns null, using a message
        // that NativeBridge supplies for the key.
        Preconditions.checkNotNull(documentTypeRepository, NativeBridge.getString(14129));
        return (DocumentTypeRepository) documentTypeRepository;
    }

    @Override
    public Object get() {
        return getScanner();
    }

    public DocumentTypeRepository getScanner() {
        // Nothing is cached here, so each get calls the module again with whatever config the
        // provider yields.
        DocumentTypeRepository documentTypeRepository = this.module.scanner(this.provider.get());
        Preconditions.checkNotNull(documentTypeRepository, NativeBridge.getString(14130));
        return (DocumentTypeRepository) documentTypeRepository;
    }
}
