package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.graphics.Bitmap;

import com.cyvaren.kmc.kui.uicontrols.Utility;

public class BitmapImageFrame extends BaseImageFrame {

    private final Bitmap bitmap;
    /**
     * Filled on the first getGrayscaleBytes() call. The same array is returned every time after
     * that, so callers must not change it.
     */
    private byte[] grayCache = null;

    public BitmapImageFrame(Bitmap bitmap, int rotation) {
        super(bitmap.getWidth(), bitmap.getHeight(), rotation);
        this.bitmap = bitmap;
    }

    @Override
    public f.d.a.b.l.c_2 toFrame() {
        final f.d.a.b.l.c_2.a frameBuilder = new f.d.a.b.l.c_2.a();
        frameBuilder.a(bitmap);
        frameBuilder.b(getQuarterTurns());
        return frameBuilder.a();
    }

    @Override
    public Bitmap toBitmap() {
        return Utility.createBitmap(bitmap, getRotation());
    }

    @Override
    public synchronized byte[] getGrayscaleBytes() {
        if (grayCache == null) {
            grayCache = Utility.imageToGray(bitmap);
        }
        return grayCache;
    }
}
