/*
 * Produces the FileImageSource-backed MediaFile by passing the source through
 * CameraAdapterModule.adaptCameraSource and failing fast if the result is null. The instance path
 * takes the source from the injected Provider on each call, while the static path takes it
 * directly.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.camera.MediaFile;
import com.cyvaren.mobile.sdk._internal.impl.camera.FileImageSource;

/**
 * Supplies the FileImageSource-backed MediaFile through adaptCameraSource. The
 * AssetLoader-backed one comes from CameraSourceProvider.
 */
public final class CameraAdapterProvider implements dagger.internal.Factory {
    private final CameraAdapterModule cameraModule;
    private final javax.inject.Provider<FileImageSource> provider;

    public CameraAdapterProvider(CameraAdapterModule cameraModule, javax.inject.Provider<FileImageSource> provider) {
        this.cameraModule = cameraModule;
        this.provider = provider;
    }

    /**
     * Static path for callers that already hold a FileImageSource. A null argument comes back null
     * from the module and makes checkNotNull throw a NullPointerException.
     */
    public static MediaFile provideCameraAdapter(CameraAdapterModule cameraModule, FileImageSource videoPlyerCameraSource) {
        MediaFile imageSource = cameraModule.adaptCameraSource(videoPlyerCameraSource);
        dagger.internal.Preconditions.checkNotNull(imageSource, NativeBridge.getString(8357));
        return imageSource;
    }

    public static CameraAdapterProvider create(CameraAdapterModule cameraModule, javax.inject.Provider<FileImageSource> provider) {
        return new CameraAdapterProvider(cameraModule, provider);
    }

    @Override
    public Object get() {
        return getCameraAdapter();
    }

    
    /**
     * Nothing is cached, so every call asks the Provider again and re-runs the module method.
     */
    public MediaFile getCameraAdapter() {
        MediaFile imageSource = cameraModule.adaptCameraSource(provider.get());
        dagger.internal.Preconditions.checkNotNull(imageSource, NativeBridge.getString(8358));
        return imageSource;
    }
}
