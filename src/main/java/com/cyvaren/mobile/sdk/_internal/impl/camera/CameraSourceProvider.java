/*
 * Chooses the CameraSource the channel uses based on sourceType: a video player, a video recorder
 * wrapped in RecordingCameraSource, or, by default, whatever DeviceCameraProvider returns. Player
 * and recorder sources come from the Injector built on the application context. They are cached in
 * the inherited camera field until sourceType changes. getOrCreateCamera is synchronized, so
 * concurrent callers share one cached source.
 */
package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.camera.CameraSource;
import com.cyvaren.mobile.sdk._internal.camera.CameraSourceParametersHolder;
import com.cyvaren.mobile.sdk._internal.dagger.ChannelScope;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;

@ChannelScope
public class CameraSourceProvider
    extends DeviceCameraProvider {
    private VideoPlayerCameraSourceType sourceType = VideoPlayerCameraSourceType.DEVICE_CAMERA;
    private VideoPlayerCameraSourceType lastSourceType;
    private Context appContext;

    public CameraSourceProvider(Context context) {
        super(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Takes effect on the next getOrCreateCamera call, which is the only point where the cached
     * source is swapped.
     */
    public void setSourceType(VideoPlayerCameraSourceType sourceType) {
        this.sourceType = sourceType;
    }

    // Reuses the cached camera until the source type changes
    private <T> CameraSource wrapSource(CameraSource nativeSource, boolean wrapInRecorder) {
        if (camera == null || lastSourceType != sourceType) {
            camera = wrapInRecorder ? new RecordingCameraSource(nativeSource) : nativeSource;
            lastSourceType = sourceType;
        }

        return camera;
    }

    @Override
    public synchronized CameraSource getOrCreateCamera() {
        CameraSource source;

        switch (sourceType) {
        case VIDEO_PLAYER:
            VideoPlayerCameraPlayer videoPlayer = Injector.getInjector(appContext).getVideoPlayerCameraPlayer();
            // The completion listener is fetched and set on every call, even when wrapSource then
            // returns the already cached source.
            videoPlayer.setOnCompleteListener(CameraSourceParametersHolder.getOnCompleteListener());
            source = wrapSource(videoPlayer, false);
            break;
        case VIDEO_RECORDER:
            source = wrapSource(Injector.getInjector(appContext).getVideoPlayerCameraRecorder(), true);
            break;
        default:
            source = super.getOrCreateCamera();
            break;
        }

        return source;
    }

    @Override
    public Object get() {
        return getOrCreateCamera();
    }
}
