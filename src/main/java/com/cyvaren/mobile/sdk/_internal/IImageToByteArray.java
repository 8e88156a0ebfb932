package com.cyvaren.mobile.sdk._internal;

import com.cyvaren.kmc.ken.engines.data.Image;

/**
 * Encodes an Image into the bytes of its file format (as sent to an extraction server).
 */
public interface IImageToByteArray {
    byte[] convert(Image image);
}
