package com.cyvaren.mobile.sdk._internal;

import android.graphics.Bitmap;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.KmcException;

/**
 * Decodes an Image's bitmap at (about) a requested size.
 */
public interface BitmapDecoderApi {
    Bitmap decode(Image image, int reqWidth, int reqHeight) throws KmcException;
}
