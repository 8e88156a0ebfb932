/*
 * Image frame over a raw NV21 preview buffer. The array is kept by reference and used directly for
 * Vision frames, for bitmap conversion and for grayscale reads.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.cyvaren.kmc.kui.uicontrols.Utility;

import java.nio.ByteBuffer;

public class ByteArrayImageFrame extends BaseImageFrame {

    private final int format;
    private final byte[] data;

    public ByteArrayImageFrame(byte[] data, int width, int height, int rotation) {
        super(width, height, rotation);
        // The format is fixed to NV21, because the constructor takes no format argument.
        this.format = ImageFormat.NV21;
        this.data = data;
    }

    @Override
    public com.google.android.gms.vision.Frame toFrame() {
        final com.google.android.gms.vision.Frame.Builder frameBuilder = new com.google.android.gms.vision.Frame.Builder();

        frameBuilder.setImageData(ByteBuffer.wrap(data), getWidth(), getHeight(), format);
        frameBuilder.setRotation(getQuarterTurns());
        return frameBuilder.build();
    }

    @Override
    public Bitmap toBitmap() {
        return Utility.imageDataToBitmap(data, getWidth(), getHeight(), format, getRotation());
    }

    /**
     * In NV21 the first width × height bytes are the luminance plane, so the raw array also serves
     * as grayscale data. A 640×480 frame has 460800 bytes, and the first 307200 of them are
     * luminance.
     */
    @Override
    public byte[] getGrayscaleBytes() {
        return data;
    }

}
