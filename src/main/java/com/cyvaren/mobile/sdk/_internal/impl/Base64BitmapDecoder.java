/*
 * Turns Base64 text into an Android Bitmap by decoding the text to bytes and letting BitmapFactory
 * parse them.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.Serializable;

import app.strings.NativeBridge;

public class Base64BitmapDecoder implements IBase64ImageDecoder, Serializable {

    @Override
    public Bitmap decode(String base64) {
        byte[] array = Base64.decode(base64, Base64.DEFAULT);
        Bitmap b = BitmapFactory.decodeByteArray(array, 0, array.length);
        // BitmapFactory returns null for bytes it cannot decode, so that case is raised as an
        // exception rather than returned.
        if (b == null)
            throw new IllegalArgumentException(NativeBridge.lookup(18898));
        return b;
    }

}
