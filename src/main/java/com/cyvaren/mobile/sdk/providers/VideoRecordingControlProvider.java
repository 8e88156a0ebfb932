/*
 * Supplies a VideoRecordingControl. A VideoEventRecorder goes through
 * CameraAdapterModule.adaptVideoRecorder, which hands back the same recorder under the control
 * interface, and checkNotNull throws a NullPointerException if the result is null. The static
 * provideVideoRecordingControl takes the recorder directly, while get() and
 * getVideoRecordingControl fetch it from the injected Provider.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;
import com.cyvaren.mobile.sdk._internal.camera.VideoRecordingControl;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoEventRecorder;

public final class VideoRecordingControlProvider implements dagger.internal.Factory {
    private final CameraAdapterModule cameraModule;
    private final javax.inject.Provider<VideoEventRecorder> provider;

    public VideoRecordingControlProvider(CameraAdapterModule cameraModule, javax.inject.Provider<VideoEventRecorder> provider) {
        this.cameraModule = cameraModule;
        this.provider = provider;
    }

    /**
     * A null recorder passes through the module unchanged and is rejected here.
     */
    public static VideoRecordingControl provideVideoRecordingControl(CameraAdapterModule cameraModule, VideoEventRecorder videoRecorder) {
        VideoRecordingControl videoRecordingControl = cameraModule.adaptVideoRecorder(videoRecorder);
        dagger.internal.Preconditions.checkNotNull(videoRecordingControl, NativeBridge.getString(8384));
        return videoRecordingControl;
    }

    public static VideoRecordingControlProvider create(CameraAdapterModule cameraModule, javax.inject.Provider<VideoEventRecorder> provider) {
        return new VideoRecordingControlProvider(cameraModule, provider);
    }

    @Override
    public Object get() {
        return getVideoRecordingControl();
    }

    
    /**
     * Each call fetches a recorder from the Provider; nothing is cached.
     */
    public VideoRecordingControl getVideoRecordingControl() {
        VideoRecordingControl videoRecordingControl = cameraModule.adaptVideoRecorder(provider.get());
        dagger.internal.Preconditions.checkNotNull(videoRecordingControl, NativeBridge.getString(8385));
        return videoRecordingControl;
    }
}
