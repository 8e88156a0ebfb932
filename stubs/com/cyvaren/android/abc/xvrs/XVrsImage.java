/*
 * STAND-IN for the native image of the glare remover and binarisation engines (a handle to an
 * image held by the native library). The image is kept in Java as its bitmap; the handle is a
 * process-wide number.
 */
package com.cyvaren.android.abc.xvrs;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicLong;

public class XVrsImage {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private long ptr = NEXT_HANDLE.getAndIncrement();
    private Bitmap bitmap;

    public XVrsImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public long getPtr() {
        return ptr;
    }

    public Bitmap toBitmap() {
        return bitmap;
    }

    public void dispose() {
        bitmap = null;
        ptr = 0;
    }
}
