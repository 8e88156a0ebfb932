/*
 * STAND-IN for the native image of the SDK's recognition engines (a handle to an image held by the
 * native library). No native library is loaded: the image is kept in Java as a bitmap or grey
 * bytes, and the handle is a process-wide number that identifies it.
 */
package com.cyvaren.android.abc.vrs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.atomic.AtomicLong;

public class VrsImage {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private long ptr = NEXT_HANDLE.getAndIncrement();
    private Bitmap bitmap;
    private byte[] gray;
    private int width;
    private int height;
    private int dpi;

    public void fromBitmap(Bitmap source, int dpi) {
        this.bitmap = source;
        this.gray = null;
        this.width = source.getWidth();
        this.height = source.getHeight();
        this.dpi = dpi;
    }

    public void fromGrayscale(byte[] pixels, int width, int height, int flags) {
        this.gray = pixels;
        this.bitmap = null;
        this.width = width;
        this.height = height;
    }

    public void fromFile(String path) {
        Bitmap decoded = BitmapFactory.decodeFile(path);
        if (decoded == null) {
            throw new IllegalArgumentException(path);
        }
        fromBitmap(decoded, 0);
    }

    public long getPtr() {
        return ptr;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getDpi() {
        return dpi;
    }

    public void dispose() {
        bitmap = null;
        gray = null;
        ptr = 0;
    }
}
