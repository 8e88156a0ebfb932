/*
 * Produces the AssetLoader-backed MediaFile through CameraAdapterModule.adaptFocusSource and turns
 * a null result into a NullPointerException whose message comes from NativeBridge. The same two
 * steps run in two places: in the static provideCameraSource, which takes the loader directly, and
 * in getCameraSource, which pulls the loader from the injected Provider.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.camera.MediaFile;
import com.cyvaren.mobile.sdk._internal.impl.camera.AssetLoader;

/**
 * Supplies the AssetLoader-backed MediaFile through adaptFocusSource. The
 * FileImageSource-backed one comes from CameraAdapterProvider.
 */
public final class CameraSourceProvider implements dagger.internal.Factory {
    private final com.cyvaren.mobile.sdk.providers.CameraAdapterModule cameraModule;
    /**
     * Queried on every getCameraSource call; this class holds no loader of its own.
     */
    private final javax.inject.Provider<AssetLoader> provider;

    public CameraSourceProvider(com.cyvaren.mobile.sdk.providers.CameraAdapterModule cameraModule, javax.inject.Provider<AssetLoader> provider) {
        this.cameraModule = cameraModule;
        this.provider = provider;
    }

    public static com.cyvaren.mobile.sdk.providers.CameraSourceProvider create(com.cyvaren.mobile.sdk.providers.CameraAdapterModule cameraModule, javax.inject.Provider<AssetLoader> provider) {
        return new com.cyvaren.mobile.sdk.providers.CameraSourceProvider(cameraModule, provider);
    }

    public static MediaFile provideCameraSource(com.cyvaren.mobile.sdk.providers.CameraAdapterModule cameraModule, AssetLoader assetLoader) {
        MediaFile imageSource = cameraModule.adaptFocusSource(assetLoader);
        dagger.internal.Preconditions.checkNotNull(imageSource, NativeBridge.getString(8333));
        return imageSource;
    }

    @Override
    public Object get() {
        // Returns the same object as getCameraSource, typed as Object to satisfy the Factory
        // interface.
        return getCameraSource();
    }

    
    public MediaFile getCameraSource() {
        MediaFile imageSource = cameraModule.adaptFocusSource(provider.get());
        dagger.internal.Preconditions.checkNotNull(imageSource, NativeBridge.getString(8334));
        return imageSource;
    }
}
