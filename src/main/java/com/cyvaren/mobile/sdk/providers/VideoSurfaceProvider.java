/*
 * Produces the android.view.SurfaceView from ServiceModule.provideVideoSurface given an
 * ImageCaptureController, and throws a NullPointerException through checkNotNull if no view comes
 * back. get() goes through getVideoSurface, which takes the controller from the injected Provider;
 * provideVideoSurface is the static form that takes a controller directly.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.impl.camera.ImageCaptureController;

public final class VideoSurfaceProvider implements dagger.internal.Factory {
    private final com.cyvaren.mobile.sdk.providers.ServiceModule module;
    /**
     * Queried each time getVideoSurface runs; this factory keeps neither a controller nor a view.
     */
    private final javax.inject.Provider<ImageCaptureController> provider;

    public VideoSurfaceProvider(com.cyvaren.mobile.sdk.providers.ServiceModule module, javax.inject.Provider<ImageCaptureController> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static com.cyvaren.mobile.sdk.providers.VideoSurfaceProvider create(com.cyvaren.mobile.sdk.providers.ServiceModule module, javax.inject.Provider<ImageCaptureController> provider) {
        return new com.cyvaren.mobile.sdk.providers.VideoSurfaceProvider(module, provider);
    }

    public static android.view.SurfaceView provideVideoSurface(com.cyvaren.mobile.sdk.providers.ServiceModule module, ImageCaptureController imageCaptureController) {
        android.view.SurfaceView surfaceView = module.provideVideoSurface(imageCaptureController);
        dagger.internal.Preconditions.checkNotNull(surfaceView, NativeBridge.getString(7982));
        return surfaceView;
    }

    @Override
    public Object get() {
        return getVideoSurface();
    }

    
    /**
     * How the view relates to the controller is decided inside ServiceModule; this method only
     * forwards the controller and null-checks the result.
     */
    public android.view.SurfaceView getVideoSurface() {
        android.view.SurfaceView surfaceView = module.provideVideoSurface(provider.get());
        dagger.internal.Preconditions.checkNotNull(surfaceView, NativeBridge.getString(7983));
        return surfaceView;
    }
}
