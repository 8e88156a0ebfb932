package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoFileStorage;

/**
 * Exposes VideoFileStorage as an IVideoResourceProvider through CameraAdapterModule. The storage
 * object itself is returned, only seen through the interface.
 */
public final class VideoResourceProvider implements g.c.b {
    private final CameraAdapterModule cameraModule;
    private final i.a.a<VideoFileStorage> provider;

    public VideoResourceProvider(CameraAdapterModule cameraModule, i.a.a<VideoFileStorage> provider) {
        this.cameraModule = cameraModule;
        this.provider = provider;
    }

    /**
     * Static path for storage the caller already holds. The stored provider is not read.
     */
    public static IVideoResourceProvider provideVideoResource(CameraAdapterModule cameraModule, VideoFileStorage videoFileStorage) {
        IVideoResourceProvider iVideoResourceProvider = cameraModule.adaptVideoResources(videoFileStorage);
        g.c.d_2.a(iVideoResourceProvider, NativeBridge.getString(8201));
        return (IVideoResourceProvider) iVideoResourceProvider;
    }

    public static VideoResourceProvider create(CameraAdapterModule cameraModule, i.a.a<VideoFileStorage> provider) {
        return new VideoResourceProvider(cameraModule, provider);
    }

    @Override
    public Object get() {
        return getVideoResource();
    }

    
    /**
     * Fetches storage from the provider on each call. No adapted result is kept here.
     */
    public IVideoResourceProvider getVideoResource() {
        IVideoResourceProvider iVideoResourceProvider = cameraModule.adaptVideoResources(provider.get());
        g.c.d_2.a(iVideoResourceProvider, NativeBridge.getString(8202));
        return (IVideoResourceProvider) iVideoResourceProvider;
    }
}
