/*
 * Decodes a barcode from an Image with the BarcodeScanner class and wraps the outcome in a
 * BarCodeResult. decode runs decodeFrame on a Bolts background thread through a static accessor.
 * decodeFrame holds a class-wide lock while it configures the scanner for the requested types,
 * turns the image into a bitmap, and passes Utility.imageToGray of that bitmap with its size to
 * the scanner. The returned bytes become ASCII text when every byte is printable and Base64
 * otherwise. The result's bounding box and type are then filled from further scanner calls made
 * under the same lock.
 */
package com.cyvaren.mobile.sdk.barcode2;

import android.graphics.Bitmap;
import android.util.Base64;

import com.cyvaren.kmc.ken.engines.data.BarCodeDataFormat;
import com.cyvaren.kmc.ken.engines.data.BarCodeDirection;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kui.uicontrols.Utility;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.BitmapDecoderApi;
import com.cyvaren.mobile.sdk.barcode.BarCodeDecoder;
import com.manateeworks.kfx.BarcodeScanner;

import bolts.Task;

import java.nio.charset.Charset;
import java.util.Set;
import java.util.concurrent.Callable;

import app.strings.NativeBridge;

public class ManateeBarcodeReader implements BarCodeDecoder {

    /**
     * Shared by all instances, so configuration, scan and read-back of one call never interleave
     * with another call's.
     */
    private static final Object lock = new Object();

    private static final Charset US_ASCII = Charset.forName(NativeBridge.getString(16101));

    /**
     * Never null after construction, because the constructor rejects null with
     * IllegalArgumentException.
     */
    private BitmapDecoderApi frameSource;

    public ManateeBarcodeReader(final BitmapDecoderApi frameSource) {

        if (frameSource == null) {
            throw new IllegalArgumentException(NativeBridge.getString(16102));
        }

        this.frameSource = frameSource;
    }

    private BarCodeResult decodeFrame(Image image, final Set<BarCodeType> types) {

        synchronized (lock) {

            try {

                // Runs before every scan, so each call applies its own types.
                configureSymbologies(types);

                final Bitmap frame = this.frameSource.decode(image, 1000, 1000);

                final byte[] data = BarcodeScanner.a(Utility.imageToGray(frame), frame.getWidth(), frame.getHeight());

                BarCodeResult result = null;

                // A null return or fewer than four bytes yields a null result, which
                // FallbackBarcodeReader treats like a failed decode.
                if (data != null && data.length >= 4) {

                    String value;

                    BarCodeDataFormat dataFormat;

                    // For example, bytes 72 and 105 are kept as ASCII text, while a single byte
                    // below 32, such as a line feed (10), switches the whole value to Base64.
                    if (isPrintableAscii(data)) {

                        value = new String(data, US_ASCII);

                        dataFormat = BarCodeDataFormat.ASCII;

                    } else {

                        // Base64.DEFAULT inserts line breaks into long output, so the stored value
                        // can contain newlines.
                        value = Base64.encodeToString(data, Base64.DEFAULT);

                        dataFormat = BarCodeDataFormat.BASE_64;
                    }

                    result = new BarCodeResult();

                    // These fields come from scanner calls made after the scan, still inside the
                    // lock.
                    result.setBoundingBox(buildBoundingBox());
                    result.setDirection(BarCodeDirection.UNKNOWN);
                    result.setType(mapBarcodeType());

                    result.setValue(value);
                    result.setDataFormat(dataFormat);
                }

                return result;

            } catch (KmcException e) {

                // The checked KmcException is rethrown unchecked with the same ErrorInfo, which
                // faults the task returned by decode.
                throw new KmcRuntimeException(e.getErrorInfo());
            }
        }
    }

    /**
     * Bytes are signed, so values from 128 to 255 arrive negative and fail the below-32 test. Only
     * 32 through 126 pass.
     */
    private static boolean isPrintableAscii(byte[] data) {
        for (byte datum : data) {
            if (datum < 32 || datum >= 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Codes that are not listed fall through to UNKNOWN. Some pairs map to one type, for example 9
     * and 10 both give UPC.
     */
    private static BarCodeType mapBarcodeType() {

        switch (BarcodeScanner.b()) {
            case 1:
                return BarCodeType.DATAMATRIX;
            case 2:
                return BarCodeType.CODE39;
            case 7:
            case 8:
                return BarCodeType.EAN;
            case 9:
            case 10:
                return BarCodeType.UPC;
            case 11:
                return BarCodeType.CODE128;
            case 12:
                return BarCodeType.PDF417;
            case 13:
                return BarCodeType.QR;
            case 14:
                return BarCodeType.AZTEC;
            case 15:
            case 16:
                return BarCodeType.CODE25;
            case 17:
                return BarCodeType.CODE93;
            case 18:
                return BarCodeType.CODABAR;
            default:
                break;
        }

        return BarCodeType.UNKNOWN;
    }

    private BoundingTetragon buildBoundingBox() {

        // Eight floats are read. Pairs 0-1 and 2-3 are passed first, then 6-7 before 4-5, so the
        // third and fourth points swap places. Each float is truncated toward zero, so 12.9
        // becomes 12, and the array must hold at least eight values.
        final float[] coords = BarcodeScanner.a();

        return new BoundingTetragon((int)coords[0], (int)coords[1],
                                    (int)coords[2], (int)coords[3],
                                    (int)coords[6], (int)coords[7],
                                    (int)coords[4], (int)coords[5]);
    }

    @Override public Task<BarCodeResult> decode(final Image image,
                                               final Set<BarCodeType> types) {

        // The blocking decode runs on the Bolts background executor, so callers receive a task
        // rather than waiting on the lock.
        return Task.callInBackground(

            new Callable<BarCodeResult>() {

                @Override public BarCodeResult call() throws Exception {
                    return decodeSync();
                }

                public BarCodeResult decodeSync() throws Exception {
                    return decodeFrameFor(ManateeBarcodeReader.this, image, types);
                }
            }
        );
    }

    private void configureSymbologies(Set<BarCodeType> types) {

        // Bit mask of the symbologies the scanner is enabled for
        int mask = 0;

        // Each matching type sets its own bit. For example, PDF417 with QR gives 64 | 1 = 65, and
        // all three types give 73.
        if (types.contains(BarCodeType.PDF417)) {

            mask |= 64;

            BarcodeScanner.a(64, NativeBridge.getString(16103), NativeBridge.getString(16104));
        }

        if (types.contains(BarCodeType.QR)) {

            mask |= 1;

            BarcodeScanner.a(1, NativeBridge.getString(16105), NativeBridge.getString(16106));
        }

        if (types.contains(BarCodeType.CODE39)) {

            mask |= 8;

            BarcodeScanner.a(8, NativeBridge.getString(16107), NativeBridge.getString(16108));
        }

        // The combined mask is passed once, after all per-type calls. An empty types set passes 0.
        BarcodeScanner.a(mask);

        BarcodeScanner.c(5);
    }

    /**
     * Static bridge that lets the anonymous callable run the private, lock-holding decodeFrame.
     */
    public static BarCodeResult decodeFrameFor(final ManateeBarcodeReader self,
                                               final Image image,
                                               final Set<BarCodeType> types) {

        return self.decodeFrame(image, types);
    }
}
