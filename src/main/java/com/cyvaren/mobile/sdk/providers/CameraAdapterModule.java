package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.ImageSource2;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.camera.VideoPlaybackController;
import com.cyvaren.mobile.sdk._internal.camera.VideoRecordingControl;
import com.cyvaren.mobile.sdk._internal.impl.camera.AssetLoader;
import com.cyvaren.mobile.sdk._internal.impl.camera.FileImageSource;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoEventRecorder;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoFileStorage;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoPlayer;

/**
 * Every method returns its argument unchanged, seen through the interface it implements. A null
 * argument comes back as null.
 */
public class CameraAdapterModule {

    public IVideoResourceProvider adaptVideoResources(VideoFileStorage storage) {
        return storage;
    }

    
    /**
     * Both adaptCameraSource and adaptFocusSource yield ImageSource2. The argument type decides
     * which one applies: FileImageSource here, AssetLoader below.
     */
    public ImageSource2 adaptCameraSource(FileImageSource videoSource) {
        return videoSource;
    }

    
    public VideoPlaybackController adaptCameraCapability(VideoPlayer videoPlayer) {
        return videoPlayer;
    }

    
    public VideoRecordingControl adaptCameraState(VideoEventRecorder videoRecorder) {
        return videoRecorder;
    }

    
    public ImageSource2 adaptFocusSource(AssetLoader assetLoader) {
        return assetLoader;
    }
}
