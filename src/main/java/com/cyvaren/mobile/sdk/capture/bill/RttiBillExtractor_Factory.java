/*
 * Dagger factory for RttiBillExtractor. It asks its single image-converter provider for a value on
 * each get call and wraps it in a new extractor.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RttiBillExtractor_Factory implements Factory<RttiBillExtractor> {
    private final Provider<IImageToByteArray> imageToByteArrayProvider;

    public RttiBillExtractor_Factory(Provider<IImageToByteArray> iImageToByteArrayProvider) {
        this.imageToByteArrayProvider = iImageToByteArrayProvider;
    }

    public static RttiBillExtractor_Factory create(Provider<IImageToByteArray> iImageToByteArrayProvider) {
        return new RttiBillExtractor_Factory(iImageToByteArrayProvider);
    }

    /**
     * No instance is reused; two calls give two extractors.
     */
    @Override
    public RttiBillExtractor get() {
        return new RttiBillExtractor(this.imageToByteArrayProvider.get());
    }
}
