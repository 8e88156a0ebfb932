package com.cyvaren.mobile.sdk._internal;

import android.graphics.Bitmap;
import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Gives access to an Image's bitmap, reading it from file when needed; release() frees what was read.
 */
public interface ImageLoaderApi {
    LoadedImage loadImage(Image image);

    /** A loaded image's bitmap; release() frees it if the loader read it. */
    interface LoadedImage {
        Bitmap getBitmap();

        boolean release();

        /** Whether release() recycles the bitmap it read (true) or only drops it. */
        void setUseImageRecycle(boolean useRecycle);
    }
}
