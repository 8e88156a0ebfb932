/*
 * Supplies an IVideoResourceProvider by passing a VideoFileStorage through
 * CameraAdapterModule.adaptVideoResources, which returns the storage itself under that interface,
 * and rejects null with checkNotNull. Callers reach it in one of two ways: via get(), which pulls
 * storage from the injected Provider, or via the static provideVideoResource with storage already
 * in hand.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoFileStorage;

public final class VideoResourceProvider implements dagger.internal.Factory {
    private final CameraAdapterModule cameraModule;
    private final javax.inject.Provider<VideoFileStorage> provider;

    public VideoResourceProvider(CameraAdapterModule cameraModule, javax.inject.Provider<VideoFileStorage> provider) {
        this.cameraModule = cameraModule;
        this.provider = provider;
    }

    /**
     * Since the module only widens the type, the returned object is the storage passed in, and a
     * null input ends in a NullPointerException.
     */
    public static IVideoResourceProvider provideVideoResource(CameraAdapterModule cameraModule, VideoFileStorage videoFileStorage) {
        IVideoResourceProvider iVideoResourceProvider = cameraModule.adaptVideoResources(videoFileStorage);
        dagger.internal.Preconditions.checkNotNull(iVideoResourceProvider, NativeBridge.getString(8201));
        return iVideoResourceProvider;
    }

    public static VideoResourceProvider create(CameraAdapterModule cameraModule, javax.inject.Provider<VideoFileStorage> provider) {
        return new VideoResourceProvider(cameraModule, provider);
    }

    @Override
    public Object get() {
        return getVideoResource();
    }

    
    /**
     * Storage is requested from the Provider on every call.
     */
    public IVideoResourceProvider getVideoResource() {
        IVideoResourceProvider iVideoResourceProvider = cameraModule.adaptVideoResources(provider.get());
        dagger.internal.Preconditions.checkNotNull(iVideoResourceProvider, NativeBridge.getString(8202));
        return iVideoResourceProvider;
    }
}
