/*
 * Dagger factory that assembles a VideoCameraSource from a recording control and a video resource
 * provider. It resolves both providers anew on every get(), so each call yields a separate source.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.camera.VideoRecordingControl;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class VideoCameraSourceFactory
    implements Factory {
    private final Provider<VideoRecordingControl> cameraProvider;
    private final Provider<IVideoResourceProvider> resourceProvider;

    /**
     * Both providers are stored unresolved, and nothing is fetched until createSource runs.
     */
    public VideoCameraSourceFactory(
            Provider<VideoRecordingControl> cameraProvider,
            Provider<IVideoResourceProvider> resourceProvider) {
        this.cameraProvider = cameraProvider;
        this.resourceProvider = resourceProvider;
    }

    public static VideoCameraSourceFactory create(
            Provider<VideoRecordingControl> cameraProvider,
            Provider<IVideoResourceProvider> resourceProvider) {
        return new VideoCameraSourceFactory(cameraProvider, resourceProvider);
    }

    public VideoCameraSource createSource() {
        // The recording control is passed first and the resource provider second.
        return new VideoCameraSource(cameraProvider.get(), resourceProvider.get());
    }

    @Override
    public Object get() {
        return createSource();
    }
}
