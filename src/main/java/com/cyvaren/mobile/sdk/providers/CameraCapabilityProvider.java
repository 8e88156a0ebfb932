package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.camera.VideoPlaybackController;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoPlayer;

/**
 * Exposes a VideoPlayer as a VideoPlaybackController through CameraAdapterModule. The module
 * returns the same object, only typed as the interface.
 */
public final class CameraCapabilityProvider implements g.c.b {
    private final CameraAdapterModule cameraModule;
    private final i.a.a<VideoPlayer> provider;

    public CameraCapabilityProvider(CameraAdapterModule cameraModule, i.a.a<VideoPlayer> provider) {
        this.cameraModule = cameraModule;
        this.provider = provider;
    }

    /**
     * Static path for a VideoPlayer the caller already holds. The stored provider is not read.
     */
    public static VideoPlaybackController provideCameraCapability(CameraAdapterModule cameraModule, VideoPlayer videoPlayer) {
        VideoPlaybackController videoPlaybackController = cameraModule.adaptCameraCapability(videoPlayer);
        g.c.d_2.a(videoPlaybackController, NativeBridge.getString(8365));
        return (VideoPlaybackController) videoPlaybackController;
    }

    public static CameraCapabilityProvider create(CameraAdapterModule cameraModule, i.a.a<VideoPlayer> provider) {
        return new CameraCapabilityProvider(cameraModule, provider);
    }

    @Override
    public Object get() {
        return getCameraCapability();
    }

    
    /**
     * Fetches the VideoPlayer from the provider every time and adapts it. Nothing is cached here.
     */
    public VideoPlaybackController getCameraCapability() {
        VideoPlaybackController videoPlaybackController = cameraModule.adaptCameraCapability(provider.get());
        g.c.d_2.a(videoPlaybackController, NativeBridge.getString(8366));
        return (VideoPlaybackController) videoPlaybackController;
    }
}
