/*
 * Wraps raw camera bytes as a detector frame; the size and format are the caller's values, not
 * read from the data.
 */
package com.cyvaren.mobile.sdk._internal.impl.detection;

import android.graphics.Bitmap;

import com.cyvaren.kmc.kui.uicontrols.Utility;

/**
 * A detector frame that holds raw camera bytes with their image format and size.
 */
public class ByteFrame extends Frame {
    protected final byte[] _data;
    protected final int _format;
    protected final int _width;
    protected final int _height;

    public ByteFrame(byte[] data, int format, int width, int height) {
        this._data = data;
        this._format = format;
        this._width = width;
        this._height = height;
    }

    @Override
    public int getWidth() {
        return _width;
    }

    @Override
    public int getHeight() {
        return _height;
    }

    @Override
    public Bitmap toBitmap() {
        // Converts the bytes again on every call, unrotated (rotation 0); nothing is cached.
        return Utility.imageDataToBitmap(_data, _width, _height, _format, 0);
    }
}
