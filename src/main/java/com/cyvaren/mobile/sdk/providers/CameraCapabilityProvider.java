package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.camera.VideoPlaybackController;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoPlayer;

/**
 * Exposes a VideoPlayer as a VideoPlaybackController through CameraAdapterModule. The module
 * returns the same object, only typed as the interface.
 */
public final class CameraCapabilityProvider implements dagger.internal.Factory {
    private final CameraAdapterModule cameraModule;
    private final javax.inject.Provider<VideoPlayer> provider;

    public CameraCapabilityProvider(CameraAdapterModule cameraModule, javax.inject.Provider<VideoPlayer> provider) {
        this.cameraModule = cameraModule;
        this.provider = provider;
    }

    /**
     * Static path for a VideoPlayer the caller already holds. The stored provider is not read.
     */
    public static VideoPlaybackController provideCameraCapability(CameraAdapterModule cameraModule, VideoPlayer videoPlayer) {
        VideoPlaybackController videoPlaybackController = cameraModule.adaptCameraCapability(videoPlayer);
        dagger.internal.Preconditions.checkNotNull(videoPlaybackController, NativeBridge.getString(8365));
        return (VideoPlaybackController) videoPlaybackController;
    }

    public static CameraCapabilityProvider create(CameraAdapterModule cameraModule, javax.inject.Provider<VideoPlayer> provider) {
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
        dagger.internal.Preconditions.checkNotNull(videoPlaybackController, NativeBridge.getString(8366));
        return (VideoPlaybackController) videoPlaybackController;
    }
}
