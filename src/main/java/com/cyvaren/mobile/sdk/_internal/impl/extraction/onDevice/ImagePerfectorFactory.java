package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.ImagePerfector;
import com.cyvaren.mobile.sdk.proxy.ImagePerfectionProxy;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.strings.NativeBridge;

/**
 * Builds an ImagePerfector through ExtractionModule.provideImagePerfector from two inputs: an
 * ImagePerfectionProxy and a separate ImagePerfector taken from its own provider.
 */
public final class ImagePerfectorFactory implements Factory {
    private final ExtractionModule module;
    private final Provider<ImagePerfectionProxy> extraProvider;
    private final Provider<ImagePerfector> provider;

    public ImagePerfectorFactory(
            ExtractionModule module,
            Provider<ImagePerfectionProxy> extraProvider, Provider<ImagePerfector> provider) {
        this.module = module;
        this.extraProvider = extraProvider;
        this.provider = provider;
    }

    /**
     * Static form for callers that already hold both inputs. The proxy comes first and the plain
     * ImagePerfector second, the same order the instance path uses.
     */
    public static ImagePerfector provideImagePerfector(ExtractionModule module, ImagePerfectionProxy extra, ImagePerfector real) {
        ImagePerfector imagePerfecter = module.provideImagePerfector(extra, real);
        Preconditions.checkNotNull(imagePerfecter, NativeBridge.getString(14177));
        return imagePerfecter;
    }

    public static ImagePerfectorFactory create(ExtractionModule module,
                                                    Provider<ImagePerfectionProxy> extraProvider,
                                                    Provider<ImagePerfector> provider) {
        return new ImagePerfectorFactory(module, extraProvider, provider);
    }

    @Override
    public Object get() {
        return getImagePerfector();
    }

    public ImagePerfector getImagePerfector() {
        // Java evaluates arguments left to right, so extraProvider is resolved before provider.
        // Keep this order if either provider has side effects.
        ImagePerfector imagePerfecter = this.module.provideImagePerfector(this.extraProvider.get(), this.provider.get());
        // A null result throws NullPointerException instead of being returned.
        Preconditions.checkNotNull(imagePerfecter, NativeBridge.getString(14178));
        return imagePerfecter;
    }
}
