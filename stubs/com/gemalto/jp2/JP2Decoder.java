/*
 * STAND-IN for the JPEG 2000 decoder library the SDK uses for passport face images (jp2-android, a
 * native OpenJPEG build; not on the build's registries). It hands the data (a JP2 file or a bare
 * codestream) on to the JPEG 2000 reader of jai-imageio-jpeg2000 (Maven Central), through Java's
 * image I/O, which this project's host has (an Android device has not), and gives its pixels as a
 * Bitmap; data it cannot read gives null, as the library does.
 */
package com.gemalto.jp2;

import android.graphics.Bitmap;

import com.github.jaiimageio.jpeg2000.impl.J2KImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageReader;
import javax.imageio.stream.MemoryCacheImageInputStream;

public class JP2Decoder {
    private final byte[] data;

    public JP2Decoder(byte[] data) {
        this.data = data;
    }

    /** The decoded image, or null when the data is no JPEG 2000 image. */
    public Bitmap decode() {
        if (data == null) {
            return null;
        }
        try {
            ImageReader reader = new J2KImageReaderSpi().createReaderInstance();
            try (MemoryCacheImageInputStream in = new MemoryCacheImageInputStream(new ByteArrayInputStream(data))) {
                reader.setInput(in);
                BufferedImage image = reader.read(0);
                int width = image.getWidth();
                int height = image.getHeight();
                int[] argb = image.getRGB(0, 0, width, height, null, 0, width);
                return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
            } finally {
                reader.dispose();
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
