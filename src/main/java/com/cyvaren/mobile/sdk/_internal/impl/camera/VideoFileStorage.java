package com.cyvaren.mobile.sdk._internal.impl.camera;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.camera.IVideoResourceProvider;
import com.cyvaren.mobile.sdk._internal.camera.MediaFile;

/**
 * The video file of one recorded capture session: a new file in the recorded-video folder, named
 * by the time the storage was made. The recorder writes its event file beside it.
 */
public class VideoFileStorage implements IVideoResourceProvider {
    private final FileImageSource source = new FileImageSource();

    /** The folder is the device's shared storage (see VideoFileUtils), whatever the context. */
    public VideoFileStorage(Context context) {
        source.setPath(VideoFileUtils.newVideoFilePath());
    }

    @Override
    public MediaFile getFileProvider() {
        return source;
    }
}
