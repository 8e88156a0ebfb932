/*
 * Exposes camera implementation objects under the interfaces their consumers depend on. Each
 * method returns its argument unchanged, only widened to the interface type. The provider
 * factories in this package call these methods and reject a null result.
 */
package com.cyvaren.mobile.sdk.providers;

import com.cyvaren.mobile.sdk._internal.camera.MediaFile;
import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.camera.VideoPlaybackController;
import com.cyvaren.mobile.sdk._internal.camera.VideoRecordingControl;
import com.cyvaren.mobile.sdk._internal.impl.camera.AssetLoader;
import com.cyvaren.mobile.sdk._internal.impl.camera.FileImageSource;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoEventRecorder;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoFileStorage;
import com.cyvaren.mobile.sdk._internal.impl.camera.VideoPlayer;

public class CameraAdapterModule {

    /**
     * There is no wrapping or copying: the caller receives the same storage object, so any state
     * inside it is shared with everyone else holding that object.
     */
    public IVideoResourceProvider adaptVideoResources(VideoFileStorage storage) {
        return storage;
    }

    
    /**
     * Both adaptCameraSource and adaptFocusSource yield MediaFile. The argument type decides
     * which one applies: FileImageSource here, AssetLoader below.
     */
    public MediaFile adaptCameraSource(FileImageSource videoSource) {
        return videoSource;
    }

    
    public VideoPlaybackController adaptVideoPlayer(VideoPlayer videoPlayer) {
        return videoPlayer;
    }

    
    public VideoRecordingControl adaptVideoRecorder(VideoEventRecorder videoRecorder) {
        return videoRecorder;
    }

    
    public MediaFile adaptFocusSource(AssetLoader assetLoader) {
        return assetLoader;
    }
}
