package com.cyvaren.mobile.sdk._internal.impl;

import android.graphics.Bitmap;

/**
 * Turns an image sent as Base64 text back into a bitmap.
 */
public interface IBase64ImageDecoder {
    Bitmap decode(String base64);
}
