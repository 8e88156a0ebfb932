/*
 * Supplies a VideoPlaybackController by passing a VideoPlayer through
 * CameraAdapterModule.adaptVideoPlayer, which returns that same player typed as the controller
 * interface, and then fails fast on null via checkNotNull. get() uses the injected Provider to
 * obtain the player, while the static provideVideoPlaybackController uses a player passed in.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.camera.VideoPlaybackController;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoPlayer;

public final class VideoPlaybackControllerProvider implements dagger.internal.Factory {
    private final CameraAdapterModule cameraModule;
    /**
     * Asked for a player on each getVideoPlaybackController call.
     */
    private final javax.inject.Provider<VideoPlayer> provider;

    public VideoPlaybackControllerProvider(CameraAdapterModule cameraModule, javax.inject.Provider<VideoPlayer> provider) {
        this.cameraModule = cameraModule;
        this.provider = provider;
    }

    public static VideoPlaybackController provideVideoPlaybackController(CameraAdapterModule cameraModule, VideoPlayer videoPlayer) {
        VideoPlaybackController videoPlaybackController = cameraModule.adaptVideoPlayer(videoPlayer);
        dagger.internal.Preconditions.checkNotNull(videoPlaybackController, NativeBridge.getString(8365));
        return videoPlaybackController;
    }

    public static VideoPlaybackControllerProvider create(CameraAdapterModule cameraModule, javax.inject.Provider<VideoPlayer> provider) {
        return new VideoPlaybackControllerProvider(cameraModule, provider);
    }

    @Override
    public Object get() {
        return getVideoPlaybackController();
    }

    
    /**
     * Because the module returns its argument, the result is null only when the Provider yields
     * null, and in that case checkNotNull throws.
     */
    public VideoPlaybackController getVideoPlaybackController() {
        VideoPlaybackController videoPlaybackController = cameraModule.adaptVideoPlayer(provider.get());
        dagger.internal.Preconditions.checkNotNull(videoPlaybackController, NativeBridge.getString(8366));
        return videoPlaybackController;
    }
}
