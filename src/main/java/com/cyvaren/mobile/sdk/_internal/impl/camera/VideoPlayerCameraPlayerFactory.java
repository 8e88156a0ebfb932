/*
 * Dagger factory that builds a new VideoPlayerCameraPlayer on each get() from a video resource
 * provider and a playback controller, both resolved at call time.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.camera.VideoPlaybackController;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoPlayerCameraPlayerFactory
    implements Factory {
    private final Provider<VideoPlaybackController> sourceProvider;
    private final Provider<IVideoResourceProvider> resourceProvider;

    /**
     * Parameters come resource provider first, then playback controller, which is the reverse of
     * the field declaration order; create takes them in the same order as the constructor.
     */
    public VideoPlayerCameraPlayerFactory(
            Provider<IVideoResourceProvider> resourceProvider,
            Provider<VideoPlaybackController> sourceProvider) {
        this.resourceProvider = resourceProvider;
        this.sourceProvider = sourceProvider;
    }

    public static VideoPlayerCameraPlayerFactory create(Provider<IVideoResourceProvider> resourceProvider,
                                                        Provider<VideoPlaybackController> sourceProvider) {
        return new VideoPlayerCameraPlayerFactory(resourceProvider, sourceProvider);
    }

    public VideoPlayerCameraPlayer createPlayer() {
        // The resource provider's value goes to the player first and the controller second.
        return new VideoPlayerCameraPlayer(resourceProvider.get(), sourceProvider.get());
    }

    @Override
    public Object get() {
        return createPlayer();
    }
}
