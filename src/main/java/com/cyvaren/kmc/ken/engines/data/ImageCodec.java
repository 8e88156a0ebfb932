/*
 * Turns Android bitmaps into JPEG, PNG or TIFF bytes in a chosen output colour, and reads simple
 * TIFFs back into bitmaps. Pixels are pulled out by pixels(). toOutputColor then converts them,
 * using luminances and, for bitonal output, otsuThreshold. JPEG and PNG are encoded by
 * Bitmap.compress, and setJfifDensity or insertPngPhys then patches the resolution into the
 * encoded bytes. TIFF files are built by hand through putTag. On the reading side, tiffBuffer
 * picks the byte order and tiffSize and readTiff walk the first IFD through tagValues. All methods
 * are static and share only constant tag codes.
 */
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.CRC32;

/**
 * Pixel and file-format work behind Image: luminance and bitonal conversion, an uncompressed TIFF
 * writer and reader (bitonal, 8-bit grey, 24-bit RGB) with resolution tags, and the DPI fields of
 * JPEG (JFIF density) and PNG (pHYs chunk).
 */
public final class ImageCodec {

    private ImageCodec() {
    }

    /** Decoded TIFF: the bitmap and the X resolution in DPI (0 when the file has none). */
    static final class Decoded {
        /**
         * Null when readTiff rejects the file's pixel format; dpi is still filled in that case.
         */
        final Bitmap bitmap;
        final int dpi;

        Decoded(Bitmap bitmap, int dpi) {
            this.bitmap = bitmap;
            this.dpi = dpi;
        }
    }

    /**
     * Weights 299/587/114 per thousand sum to 1000, so the result stays within 0..255; alpha is
     * ignored and integer division truncates, e.g. pure red gives 255*299/1000 = 76.
     */
    public static int luminance(int argb) {
        int r = (argb >> 16) & 0xff;
        int g = (argb >> 8) & 0xff;
        int b = argb & 0xff;
        return (r * 299 + g * 587 + b * 114) / 1000;
    }

    /**
     * Row-major with stride w, so pixel (x, y) sits at index y*w+x, the layout every other method
     * here assumes.
     */
    public static int[] pixels(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        return px;
    }

    public static int[] luminances(int[] argb) {
        int[] lum = new int[argb.length];
        for (int i = 0; i < argb.length; i++) {
            lum[i] = luminance(argb[i]);
        }
        return lum;
    }

    /**
     * argb must hold at least width*height entries laid out row by row with stride width.
     */
    public static Bitmap bitmapOf(int[] argb, int width, int height) {
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(argb, 0, width, 0, 0, width, height);
        return out;
    }

    /** Otsu's threshold over 0..255 luminances: values above it are the light class. */
    public static int otsuThreshold(int[] lum) {
        // Each value must lie in 0..255 or this index throws; luminances() guarantees that.
        int[] hist = new int[256];
        for (int v : lum) {
            hist[v]++;
        }
        long total = lum.length;
        long sum = 0;
        for (int i = 0; i < 256; i++) {
            sum += (long) i * hist[i];
        }
        long sumB = 0;
        long wB = 0;
        // Starting below any possible score makes the first valid split win; with ties, the strict
        // > below keeps the lowest t.
        double best = -1;
        // Returned unchanged when no split exists: empty input, or every pixel sharing one value
        // (wF hits 0 before any score is taken).
        int threshold = 127;
        for (int t = 0; t < 256; t++) {
            wB += hist[t];
            // Skips empty leading bins, where mB would divide by zero.
            if (wB == 0) {
                continue;
            }
            long wF = total - wB;
            // All pixels are now at or below t, so no higher t can split them.
            if (wF == 0) {
                break;
            }
            sumB += (long) t * hist[t];
            double mB = (double) sumB / wB;
            double mF = (double) (sum - sumB) / wF;
            // Between-class variance, up to a constant factor. For {0,0,255,255}, t=0 gives
            // 2*2*255*255 = 260100; later t up to 254 score the same and lose the tie, so the
            // threshold is 0.
            double between = (double) wB * wF * (mB - mF) * (mB - mF);
            if (between > best) {
                best = between;
                threshold = t;
            }
        }
        return threshold;
    }

    /** The pixels converted to the output colour: grey levels, or black and white by Otsu. */
    public static int[] toOutputColor(int[] argb, Image.OutputColor color) {
        // Returns the same array, not a copy, so callers must not assume a fresh buffer.
        if (color == null || color == Image.OutputColor.BITDEPTH_COLOR) {
            return argb;
        }
        int[] lum = luminances(argb);
        // -1 marks the grey path, taken for any colour that is neither null, colour nor bitonal.
        int threshold = color == Image.OutputColor.BITDEPTH_BITONAL ? otsuThreshold(lum) : -1;
        int[] out = new int[argb.length];
        for (int i = 0; i < lum.length; i++) {
            // Only values strictly above the threshold become white. The grey level is copied into
            // R, G and B, and alpha is forced opaque.
            int v = threshold < 0 ? lum[i] : (lum[i] > threshold ? 255 : 0);
            out[i] = 0xff000000 | (v << 16) | (v << 8) | v;
        }
        return out;
    }

    // ---- JPEG / PNG ----

    static byte[] writeJpeg(Bitmap bitmap, Image.OutputColor color, int quality, int dpi) {
        byte[] data = compress(bitmap, color, Bitmap.CompressFormat.JPEG, quality);
        // With dpi of 0 or less, the encoder's own header is left untouched.
        return dpi > 0 ? setJfifDensity(data, dpi) : data;
    }

    static byte[] writePng(Bitmap bitmap, Image.OutputColor color, int dpi) {
        // PNG is lossless, so the quality of 100 is ignored by the encoder.
        byte[] data = compress(bitmap, color, Bitmap.CompressFormat.PNG, 100);
        return dpi > 0 ? insertPngPhys(data, dpi) : data;
    }

    private static byte[] compress(Bitmap bitmap, Image.OutputColor color, Bitmap.CompressFormat format, int quality) {
        Bitmap source = bitmap;
        // Non-colour output is converted into a new opaque bitmap; the caller's bitmap is never
        // changed.
        if (color != null && color != Image.OutputColor.BITDEPTH_COLOR) {
            source = bitmapOf(toOutputColor(pixels(bitmap), color), bitmap.getWidth(), bitmap.getHeight());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(format, quality, out);
        return out.toByteArray();
    }

    /** Sets (or adds) the JFIF APP0 segment with the density in dots per inch. */
    static byte[] setJfifDensity(byte[] jpeg, int dpi) {
        // Data that does not start with the SOI marker FF D8 is returned unchanged.
        if (jpeg.length < 4 || (jpeg[0] & 0xff) != 0xFF || (jpeg[1] & 0xff) != 0xD8) {
            return jpeg;
        }
        // Matches an APP0 JFIF segment right after SOI. Its length sits at bytes 4-5, "JFIF\0" at
        // 6-10, the version at 11-12, units at 13 and X/Y density at 14-17, all big-endian.
        if (jpeg.length > 18 && (jpeg[2] & 0xff) == 0xFF && (jpeg[3] & 0xff) == 0xE0
                && jpeg[6] == 'J' && jpeg[7] == 'F' && jpeg[8] == 'I' && jpeg[9] == 'F' && jpeg[10] == 0) {
            // Works on a clone so the input array stays intact. Units of 1 mean dots per inch, and
            // dpi 300 is written as 0x01 0x2C. Only the low 16 bits of dpi survive.
            byte[] out = jpeg.clone();
            out[13] = 1;
            out[14] = (byte) (dpi >> 8);
            out[15] = (byte) dpi;
            out[16] = (byte) (dpi >> 8);
            out[17] = (byte) dpi;
            return out;
        }
        // The length of 16 counts the length field through the two thumbnail-size bytes
        // (2+5+2+1+4+2). It declares version 1.1, inch units and no thumbnail.
        byte[] app0 = {(byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F', 0, 1, 1, 1,
                (byte) (dpi >> 8), (byte) dpi, (byte) (dpi >> 8), (byte) dpi, 0, 0};
        // The new 18-byte segment goes right after SOI, and the rest of the file shifts by 18.
        byte[] out = new byte[jpeg.length + app0.length];
        out[0] = jpeg[0];
        out[1] = jpeg[1];
        System.arraycopy(app0, 0, out, 2, app0.length);
        System.arraycopy(jpeg, 2, out, 2 + app0.length, jpeg.length - 2);
        return out;
    }

    /** Inserts a pHYs chunk (pixels per metre) after IHDR. */
    static byte[] insertPngPhys(byte[] png, int dpi) {
        // 33 bytes: the 8-byte signature plus the IHDR chunk (length 4, type 4, data 13, CRC 4),
        // which PNG requires to come first.
        final int ihdrEnd = 8 + 4 + 4 + 13 + 4;
        if (png.length < ihdrEnd || png[1] != 'P' || png[2] != 'N' || png[3] != 'G') {
            return png;
        }
        // Converts inches to metres; 300 dpi gives 300/0.0254 = 11811.02, rounded to 11811.
        int ppm = (int) Math.round(dpi / 0.0254);
        // 21 bytes: data length 9, type, X and Y pixels per unit, unit byte, CRC.
        ByteBuffer chunk = ByteBuffer.allocate(4 + 4 + 9 + 4).order(ByteOrder.BIG_ENDIAN);
        chunk.putInt(9);
        chunk.put(new byte[]{'p', 'H', 'Y', 's'});
        chunk.putInt(ppm);
        chunk.putInt(ppm);
        // Unit 1 means the density is in pixels per metre.
        chunk.put((byte) 1);
        CRC32 crc = new CRC32();
        // The CRC covers the chunk type and data (bytes 4..16) but not the length field, as PNG
        // defines.
        crc.update(chunk.array(), 4, 4 + 9);
        chunk.putInt((int) crc.getValue());
        byte[] out = new byte[png.length + chunk.capacity()];
        System.arraycopy(png, 0, out, 0, ihdrEnd);
        System.arraycopy(chunk.array(), 0, out, ihdrEnd, chunk.capacity());
        System.arraycopy(png, ihdrEnd, out, ihdrEnd + chunk.capacity(), png.length - ihdrEnd);
        return out;
    }

    // ---- TIFF ----

    private static final int TAG_WIDTH = 256;
    private static final int TAG_HEIGHT = 257;
    private static final int TAG_BITS = 258;
    private static final int TAG_COMPRESSION = 259;
    private static final int TAG_PHOTOMETRIC = 262;
    private static final int TAG_STRIP_OFFSETS = 273;
    private static final int TAG_SAMPLES = 277;
    private static final int TAG_ROWS_PER_STRIP = 278;
    private static final int TAG_STRIP_BYTES = 279;
    private static final int TAG_XRES = 282;
    private static final int TAG_YRES = 283;
    private static final int TAG_RES_UNIT = 296;
    /**
     * Field type codes for 16-bit, 32-bit and numerator/denominator values. tagValues reads any
     * other type as single bytes.
     */
    private static final int SHORT = 3;
    private static final int LONG = 4;
    private static final int RATIONAL = 5;

    /**
     * Needs 8 bytes so the first IFD offset can be read. tiffSize and readTiff do not check this
     * header themselves.
     */
    static boolean isTiff(byte[] data) {
        return data != null && data.length >= 8
                && ((data[0] == 'I' && data[1] == 'I' && data[2] == 42 && data[3] == 0)
                || (data[0] == 'M' && data[1] == 'M' && data[2] == 0 && data[3] == 42));
    }

    /** Uncompressed, single-strip, little-endian TIFF in the given output colour. */
    static byte[] writeTiff(Bitmap bitmap, Image.OutputColor color, int dpi) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Null is treated as full colour.
        Image.OutputColor c = color == null ? Image.OutputColor.BITDEPTH_COLOR : color;
        int[] px = toOutputColor(pixels(bitmap), c);
        byte[] pixelData;
        int samples;
        int bits;
        int photometric;
        if (c == Image.OutputColor.BITDEPTH_BITONAL) {
            // Rows are padded to whole bytes, so a width of 10 takes 2 bytes per row.
            int rowBytes = (w + 7) / 8;
            pixelData = new byte[rowBytes * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // After bitonal conversion each pixel is 0 or 255 grey, so a non-zero low byte
                    // means white; bits are packed most significant first.
                    if ((px[y * w + x] & 0xff) != 0) {
                        pixelData[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                    }
                }
            }
            samples = 1;
            bits = 1;
            photometric = 1; // BlackIsZero: a set bit is white
        } else if (c == Image.OutputColor.BITDEPTH_GRAYSCALE) {
            pixelData = new byte[w * h];
            for (int i = 0; i < px.length; i++) {
                pixelData[i] = (byte) (px[i] & 0xff);
            }
            samples = 1;
            bits = 8;
            photometric = 1;
        } else {
            pixelData = new byte[w * h * 3];
            for (int i = 0; i < px.length; i++) {
                // Each byte cast keeps the low 8 bits of its channel; alpha is dropped.
                pixelData[i * 3] = (byte) (px[i] >> 16);
                pixelData[i * 3 + 1] = (byte) (px[i] >> 8);
                pixelData[i * 3 + 2] = (byte) px[i];
            }
            samples = 3;
            bits = 8;
            photometric = 2;
        }

        // Nine baseline tags, plus X/Y resolution and unit when dpi is given; the putTag calls
        // below keep them in ascending tag order.
        int tagCount = dpi > 0 ? 12 : 9;
        // An IFD is a 2-byte count, 12 bytes per entry and a 4-byte next-IFD offset. For RGB with
        // dpi this gives 150 bytes, values at 158 (bits triple), 164 (X), 172 (Y), and pixel data
        // at 180.
        int ifdSize = 2 + tagCount * 12 + 4;
        int extraOffset = 8 + ifdSize;
        int bitsOffset = extraOffset;
        // Three 16-bit BitsPerSample values need 6 bytes, too many for an entry's 4-byte value
        // field, so they go out of line.
        int extraSize = samples == 3 ? 6 : 0;
        int xresOffset = bitsOffset + extraSize;
        int yresOffset = xresOffset + 8;
        if (dpi > 0) {
            extraSize += 16;
        }
        int dataOffset = extraOffset + extraSize;

        // Sized exactly, so array() returns the finished file with nothing left over.
        ByteBuffer buf = ByteBuffer.allocate(dataOffset + pixelData.length).order(ByteOrder.LITTLE_ENDIAN);
        // "II" marks little-endian, followed by the magic 42 and the IFD placed at offset 8.
        buf.put((byte) 'I').put((byte) 'I').putShort((short) 42).putInt(8);
        buf.putShort((short) tagCount);
        putTag(buf, TAG_WIDTH, LONG, 1, w);
        putTag(buf, TAG_HEIGHT, LONG, 1, h);
        // For RGB the value is the offset of the 8,8,8 triple written after the IFD.
        putTag(buf, TAG_BITS, SHORT, samples, samples == 3 ? bitsOffset : bits);
        putTag(buf, TAG_COMPRESSION, SHORT, 1, 1);
        putTag(buf, TAG_PHOTOMETRIC, SHORT, 1, photometric);
        putTag(buf, TAG_STRIP_OFFSETS, LONG, 1, dataOffset);
        putTag(buf, TAG_SAMPLES, SHORT, 1, samples);
        putTag(buf, TAG_ROWS_PER_STRIP, LONG, 1, h);
        putTag(buf, TAG_STRIP_BYTES, LONG, 1, pixelData.length);
        if (dpi > 0) {
            putTag(buf, TAG_XRES, RATIONAL, 1, xresOffset);
            putTag(buf, TAG_YRES, RATIONAL, 1, yresOffset);
            putTag(buf, TAG_RES_UNIT, SHORT, 1, 2);
        }
        // A next-IFD offset of 0 means this is the only image.
        buf.putInt(0);
        // Written in the order the offsets above assume: bits triple, then X, then Y resolution.
        if (samples == 3) {
            buf.putShort((short) 8).putShort((short) 8).putShort((short) 8);
        }
        if (dpi > 0) {
            // Each resolution is the rational dpi/1.
            buf.putInt(dpi).putInt(1);
            buf.putInt(dpi).putInt(1);
        }
        buf.put(pixelData);
        return buf.array();
    }

    /**
     * Writes one 12-byte IFD entry. A single SHORT is left-justified in the 4-byte value field and
     * padded with zero; every other case writes the 32-bit value or offset.
     */
    private static void putTag(ByteBuffer buf, int tag, int type, int count, int value) {
        buf.putShort((short) tag).putShort((short) type).putInt(count);
        if (type == SHORT && count == 1) {
            buf.putShort((short) value).putShort((short) 0);
        } else {
            buf.putInt(value);
        }
    }

    private static ByteBuffer tiffBuffer(byte[] data) {
        // A first byte of 'I' gives little-endian; anything else is read as big-endian.
        ByteOrder order = data[0] == 'I' ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
        return ByteBuffer.wrap(data).order(order);
    }

    /** Reads one value of a tag entry at entry offset e (the first value when count > 1). */
    private static long[] tagValues(ByteBuffer buf, int e) {
        int type = buf.getShort(e + 2) & 0xffff;
        int count = buf.getInt(e + 4);
        int size = type == SHORT ? 2 : type == LONG ? 4 : type == RATIONAL ? 8 : 1;
        int off = size * count <= 4 ? e + 8 : buf.getInt(e + 8);
        long[] values = new long[count];
        for (int i = 0; i < count; i++) {
            if (type == SHORT) {
                values[i] = buf.getShort(off + i * 2) & 0xffff;
            } else if (type == LONG) {
                values[i] = buf.getInt(off + i * 4) & 0xffffffffL;
            } else if (type == RATIONAL) {
                long num = buf.getInt(off + i * 8) & 0xffffffffL;
                long den = buf.getInt(off + i * 8 + 4) & 0xffffffffL;
                values[i] = den == 0 ? 0 : Math.round((double) num / den);
            } else {
                values[i] = buf.get(off + i) & 0xff;
            }
        }
        return values;
    }

    static int[] tiffSize(byte[] data) {
        ByteBuffer buf = tiffBuffer(data);
        // Only the first IFD is scanned; a missing width or height stays 0.
        int ifd = buf.getInt(4);
        int n = buf.getShort(ifd) & 0xffff;
        int w = 0;
        int h = 0;
        for (int i = 0; i < n; i++) {
            int e = ifd + 2 + i * 12;
            int tag = buf.getShort(e) & 0xffff;
            if (tag == TAG_WIDTH) {
                w = (int) tagValues(buf, e)[0];
            } else if (tag == TAG_HEIGHT) {
                h = (int) tagValues(buf, e)[0];
            }
        }
        return new int[]{w, h};
    }

    /** Reads the first image of an uncompressed bitonal, grey or RGB TIFF; null if it is another kind. */
    static Decoded readTiff(byte[] data) {
        ByteBuffer buf = tiffBuffer(data);
        int ifd = buf.getInt(4);
        int n = buf.getShort(ifd) & 0xffff;
        int w = 0;
        int h = 0;
        // Defaults used when a tag is absent: 1-bit, one sample, no compression, inch units.
        int bits = 1;
        int samples = 1;
        int compression = 1;
        int photometric = 1;
        int dpi = 0;
        int resUnit = 2;
        long[] offsets = null;
        long[] counts = null;
        for (int i = 0; i < n; i++) {
            int e = ifd + 2 + i * 12;
            int tag = buf.getShort(e) & 0xffff;
            long[] v = tagValues(buf, e);
            switch (tag) {
                case TAG_WIDTH: w = (int) v[0]; break;
                case TAG_HEIGHT: h = (int) v[0]; break;
                case TAG_BITS: bits = (int) v[0]; break;
                case TAG_COMPRESSION: compression = (int) v[0]; break;
                case TAG_PHOTOMETRIC: photometric = (int) v[0]; break;
                case TAG_STRIP_OFFSETS: offsets = v; break;
                case TAG_SAMPLES: samples = (int) v[0]; break;
                case TAG_STRIP_BYTES: counts = v; break;
                // Only XResolution sets dpi; YResolution is ignored.
                case TAG_XRES: dpi = (int) v[0]; break;
                case TAG_RES_UNIT: resUnit = (int) v[0]; break;
                default: break;
            }
        }
        // Unit 3 is centimetres, so 118 pixels per cm becomes round(299.72) = 300 dpi.
        if (resUnit == 3) {
            dpi = (int) Math.round(dpi * 2.54);
        }
        // Rejects compressed data, missing strip tags, an empty size, depths other than 1 or 8,
        // and photometric values past RGB. The result is a Decoded whose bitmap is null, keeping
        // the dpi read.
        if (compression != 1 || offsets == null || counts == null || w <= 0 || h <= 0
                || (bits != 1 && bits != 8) || photometric > 2) {
            return new Decoded(null, dpi);
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // Strips are concatenated in tag order into one contiguous buffer.
        for (int i = 0; i < offsets.length; i++) {
            raw.write(data, (int) offsets[i], (int) counts[i]);
        }
        byte[] p = raw.toByteArray();
        int[] px = new int[w * h];
        // Row size in bytes, rounded up: 2 for a 10-pixel bitonal row, 30 for a 10-pixel RGB row.
        int rowBytes = (w * samples * bits + 7) / 8;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int r;
                int g;
                int b;
                // The first three bytes of each pixel are taken as R, G, B; the x*samples stride
                // skips any further samples.
                if (samples >= 3) {
                    int o = y * rowBytes + x * samples;
                    r = p[o] & 0xff;
                    g = p[o + 1] & 0xff;
                    b = p[o + 2] & 0xff;
                } else {
                    int v;
                    // 1-bit pixels are read most significant bit first, matching writeTiff.
                    if (bits == 1) {
                        v = (p[y * rowBytes + x / 8] & (0x80 >> (x % 8))) != 0 ? 255 : 0;
                    } else {
                        v = p[y * rowBytes + x] & 0xff;
                    }
                    // Photometric 0 (WhiteIsZero) is inverted so that 0 always means black.
                    if (photometric == 0) {
                        v = 255 - v;
                    }
                    r = g = b = v;
                }
                px[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return new Decoded(bitmapOf(px, w, h), dpi);
    }
}
