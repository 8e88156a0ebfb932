package com.cyvaren.mobile.sdk._internal.camera;

/**
 * Where a recorded capture session lies: the video file that the recorder writes beside and the
 * player reads back.
 */
public interface IVideoResourceProvider {
    MediaFile getFileProvider();
}
