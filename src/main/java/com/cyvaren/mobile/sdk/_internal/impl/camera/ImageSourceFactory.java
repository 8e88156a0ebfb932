/*
 * Dagger factory with one shared instance that creates a new FileImageSource, with no path set, on
 * each get call.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

public final class ImageSourceFactory implements dagger.internal.Factory {
    private static final ImageSourceFactory INSTANCE = new ImageSourceFactory();

    public static ImageSourceFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return createImageSource();
    }

    public FileImageSource createImageSource() {
        return new FileImageSource();
    }
}
