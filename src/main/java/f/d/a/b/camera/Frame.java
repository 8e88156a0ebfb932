/*
 * Holds one image, either a YUV ByteBuffer or a Bitmap, together with Metadata on size, format,
 * rotation, orientation and timestamp. Frames are made only through FrameBuilder, whose setters
 * fill the frame's Metadata in place and whose build requires image data or a bitmap.
 * getGrayscaleBuffer gives detectors a luminance buffer from either source.
 */
package f.d.a.b.camera;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

import app.strings.NativeBridge;

public class Frame {

    private ByteBuffer data = null;

    private Bitmap bitmap = null;

    private Metadata metadata = new Metadata();

    public static class Metadata {

        private int width;
        private int height;

        private int format;

        private int rotation;

        private int orientation;

        private long timestamp;

        public Metadata() {
        }

        public int getHeight() {
            return height;
        }

        public int getRotation() {
            return rotation;
        }


        public int getOrientation() {
            return orientation;
        }


        public long getTimestamp() {
            return timestamp;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Makes the dimensions match orientation 0. A 1024x768 frame with orientation 1 or 3
         * becomes 768x1024, while 0 or 2 keeps it as is; orientation is then set to 0.
         */
        public void normalizeRotation() {
            if (orientation % 2 != 0) {
                int t = width;
                width = height;
                height = t;
            }
            orientation = 0;
        }

        /**
         * Copies width, height, rotation, orientation and timestamp; Detector.detect normalizes
         * such a copy.
         */
        public Metadata(Metadata metadata) {
            width = metadata.getWidth();
            height = metadata.getHeight();
            rotation = metadata.getRotation();
            orientation = metadata.getOrientation();
            timestamp = metadata.getTimestamp();
        }
    }


    public static class FrameBuilder {
        private Frame frame;

        public FrameBuilder() {
            frame = new Frame();
        }

        /**
         * The capacity must cover at least width*height bytes, the luma plane. The format must be
         * YV12, NV21 or NV16.
         */
        public FrameBuilder setImageData(ByteBuffer byteBuffer, int width, int height, int format) {
            if (byteBuffer == null) {
                throw new IllegalArgumentException(NativeBridge.lookup(15375));
            }

            if (byteBuffer.capacity() < (width * height)) {
                throw new IllegalArgumentException(NativeBridge.lookup(15374));
            }

            if (format != ImageFormat.YV12 && format != ImageFormat.NV21 &&
                    format != ImageFormat.NV16) {
                throw new IllegalArgumentException(NativeBridge.lookup(15373) + format);
            }

            frame.data = byteBuffer;
            Metadata metadata = frame.getMetadata();
            metadata.width = width;
            metadata.height = height;
            metadata.format = format;

            return this;
        }

        /**
         * Takes width and height from the bitmap; format and data stay unset.
         */
        public FrameBuilder setBitmap(Bitmap bitmap) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            frame.bitmap = bitmap;
            frame.getMetadata().width = width;
            frame.getMetadata().height = height;

            return this;
        }


        public FrameBuilder setRotation(int rotation) {
            frame.getMetadata().rotation = rotation;
            return this;
        }

        public FrameBuilder setOrientation(int orientation) {
            frame.getMetadata().orientation = orientation;
            return this;
        }

        public FrameBuilder setTimestamp(long timestampMillis) {
            frame.getMetadata().timestamp = timestampMillis;
            return this;
        }

        /**
         * Returns the builder's single Frame, so calling build twice returns the same instance.
         */
        public Frame build() {
            if ((frame.data == null) && (frame.bitmap == null)) {
                throw new IllegalStateException(NativeBridge.lookup(15376));
            }
            return frame;
        }
    }

    private Frame() {
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A bitmap takes priority: each pixel becomes luma with weights 0.299, 0.587 and 0.114, so
     * pure red (255,0,0) gives 76. Otherwise the stored buffer is returned as is. For the accepted
     * YUV formats, its first width*height bytes are the luma plane.
     */
    public ByteBuffer getGrayscaleBuffer() {
        if (bitmap != null) {
            int bmWidth = bitmap.getWidth();
            int bmHeight = bitmap.getHeight();
            int[] pixels = new int[bmWidth * bmHeight];
            byte[] gray = new byte[pixels.length];
            bitmap.getPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);

            for (int i = 0; i < pixels.length; i++) {
                gray[i] = (byte) (0.299f * Color.red(pixels[i]) + 0.587f * Color.green(pixels[i]) + 0.114f * Color.blue(pixels[i]));
            }

            return ByteBuffer.wrap(gray);
        }

        return this.data;
    }
}
