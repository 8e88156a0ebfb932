/*
 * Produces an ImageProcessor from an ImageProcessorConfig by calling
 * ExtractionModule.imageProcessor, for Dagger's generated graph. provideImageProcessor takes a
 * config the caller holds, while get delegates to getImageProcessor, which reads the config from
 * its Provider each time.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.config.ImageProcessorConfig;
import com.cyvaren.mobile.sdk.processing.ImageProcessor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

public final class ImageProcessorProviderFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<ImageProcessorConfig> provider;

    public ImageProcessorProviderFactory(ExtractionModule module, Provider<ImageProcessorConfig> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static ImageProcessorProviderFactory create(ExtractionModule module, Provider<ImageProcessorConfig> provider) {
        return new ImageProcessorProviderFactory(module, provider);
    }

    public static ImageProcessor provideImageProcessor(ExtractionModule module, ImageProcessorConfig config) {
        ImageProcessor imageProcessor = module.imageProcessor(config);
        // checkNotNull throws NullPointerException if the module yields null, with a message that
        // NativeBridge returns for the key.
        Preconditions.checkNotNull(imageProcessor, NativeBridge.getString(14115));
        return (ImageProcessor) imageProcessor;
    }

    @Override
    public Object get() {
        return getImageProcessor();
    }

    public ImageProcessor getImageProcessor() {
        // A fresh config is requested and the module called on every get, and this factory holds
        // no processor itself.
        ImageProcessor imageProcessor = this.module.imageProcessor(this.provider.get());
        Preconditions.checkNotNull(imageProcessor, NativeBridge.getString(14116));
        return (ImageProcessor) imageProcessor;
    }
}
