/*
 * Exposes an ImageProcessorFactoryImpl as the ImageProcessorFactory interface via
 * ExtractionModule.extractionEngine, for Dagger's generated graph. provideExtractionEngine works
 * on an instance the caller supplies, while the instance path takes one from the stored Provider.
 * Both paths stop on a null module result.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.ImageProcessorFactory;
import com.cyvaren.mobile.sdk._internal.impl.extraction.ImageProcessorFactoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ExtractionEngineProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<ImageProcessorFactoryImpl> provider;

    public ExtractionEngineProviderFactory(ExtractionModule module, Provider<ImageProcessorFactoryImpl> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ExtractionEngineProviderFactory create(ExtractionModule module, Provider<ImageProcessorFactoryImpl> provider) {
        return new ExtractionEngineProviderFactory(module, provider);
    }

    public static ImageProcessorFactory provideExtractionEngine(ExtractionModule module, ImageProcessorFactoryImpl imageProcessorFactory) {
        ImageProcessorFactory imageProcessorFactory_INTERNAL = module.extractionEngine(imageProcessorFactory);
        // checkNotNull throws NullPointerException with a NativeBridge-supplied message when the
        // module yields null, so callers never receive null from this method.
        Preconditions.checkNotNull(imageProcessorFactory_INTERNAL, NativeBridge.getString(14288));
        return imageProcessorFactory_INTERNAL;
    }

    @Override
    public Object get() {
        return getExtractionEngine();
    }

    public ImageProcessorFactory getExtractionEngine() {
        // Each call fetches from the provider and calls the module again, so any sharing of
        // instances depends on how that provider is scoped.
        ImageProcessorFactory imageProcessorFactory = this.module.extractionEngine(this.provider.get());
        Preconditions.checkNotNull(imageProcessorFactory, NativeBridge.getString(14289));
        return imageProcessorFactory;
    }
}
