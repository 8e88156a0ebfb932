/*
 * Finds barcodes of the configured symbologies in an image's bitmap with Play services'
 * BarcodeDetector and stores them on the image. readBarcodes first checks the licence and the
 * bitmap, throwing if either is missing. It then builds a detector for the combined formats, runs
 * it once, releases it, and converts each hit with toResult. Failures after those two checks do
 * not throw. They are carried as the status of the event sent to each registered listener, and the
 * image is given an empty result list. The number of results is capped at maxBarcodes when that is
 * positive.
 */
package com.cyvaren.kmc.ken.engines;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.SparseArray;

import com.cyvaren.kmc.ken.engines.data.BarCodeDataFormat;
import com.cyvaren.kmc.ken.engines.data.BarCodeDirection;
import com.cyvaren.kmc.ken.engines.data.BarCodeResult;
import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.kmc.ken.engines.data.BoundingTetragon;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.AppContextProvider;
import com.cyvaren.kmc.kut.utilities.Licensing;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcException;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads barcodes of the requested symbologies from an image, through Play services' barcode
 * detector. The result is attached to the image (getImageBarCodes) and reported to the listeners
 * on the calling thread. Values that are not plain ASCII text are given as Base64 of their bytes.
 */
public class BarCodeReader {

    /**
     * Ties each offered symbology to its Play services format bit and the SDK's barcode type;
     * toResult maps detected formats back through this table.
     */
    public enum Symbology {
        Pdf417(Barcode.PDF417, BarCodeType.PDF417),
        QRCode(Barcode.QR_CODE, BarCodeType.QR),
        Code39(Barcode.CODE_39, BarCodeType.CODE39),
        Code128(Barcode.CODE_128, BarCodeType.CODE128),
        DataMatrix(Barcode.DATA_MATRIX, BarCodeType.DATAMATRIX);

        final int format;
        final BarCodeType type;

        Symbology(int format, BarCodeType type) {
            this.format = format;
            this.type = type;
        }
    }

    public enum Direction {
        ALL,
        LEFT_RIGHT,
        RIGHT_LEFT,
        TOP_DOWN,
        BOTTOM_UP
    }

    public interface BarcodeReadCompleteListener {
        void barcodeReadComplete(BarcodeReadCompleteEvent event);
    }

    /**
     * Carries the image, with its barcodes already set, together with the read status.
     */
    public static class BarcodeReadCompleteEvent {
        private final Image image;
        private final ErrorInfo status;

        public BarcodeReadCompleteEvent(Image image, ErrorInfo status) {
            this.image = image;
            this.status = status;
        }

        public Image getImage() {
            return image;
        }

        public ErrorInfo getStatus() {
            return status;
        }
    }

    /**
     * May hold null entries, which are skipped when the format mask is built.
     */
    private final Symbology[] symbologies;
    private final Direction direction;
    /**
     * Zero or negative means no cap on the number of results.
     */
    private final int maxBarcodes;
    /**
     * Copy-on-write, so a listener may add or remove listeners during a callback without
     * disturbing the iteration in progress.
     */
    private final List<BarcodeReadCompleteListener> listeners = new CopyOnWriteArrayList<>();

    public BarCodeReader(Symbology[] symbologies, Direction direction, int maxBarcodes) {
        this.symbologies = symbologies;
        this.direction = direction;
        this.maxBarcodes = maxBarcodes;
    }

    public void addBarcodeReadCompleteEventListener(BarcodeReadCompleteListener listener) {
        listeners.add(listener);
    }

    public void removeBarcodeReadCompleteEventListener(BarcodeReadCompleteListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the image's bitmap. Refused without a barcode-capture licence.
     */
    public void readBarcodes(Image image) throws KmcException {
        // Both this check and the bitmap check throw before any listener is notified.
        if (!Licensing.isSdkLicensed(Licensing.LicenseType.BARCODE_CAPTURE)) {
            throw new KmcException(ErrorInfo.KMC_EV_LICENSING);
        }
        Bitmap bitmap = image.getImageBitmap();
        if (bitmap == null) {
            throw new KmcException(ErrorInfo.KMC_IP_NO_REPRESENTATION);
        }
        ErrorInfo status = ErrorInfo.KMC_SUCCESS;
        List<BarCodeResult> results = new ArrayList<>();
        // A missing application context is reported through the event status rather than thrown.
        Context context = AppContextProvider.getContext();
        if (context == null) {
            status = ErrorInfo.KMC_GN_BAD_APPLICATION_CONTEXT;
        } else {
            // The format bits are ORed into one mask; with an empty or all-null array the mask
            // stays 0.
            int formats = 0;
            for (Symbology symbology : symbologies) {
                if (symbology != null) {
                    formats |= symbology.format;
                }
            }
            BarcodeDetector detector = new BarcodeDetector.Builder(context).setBarcodeFormats(formats).build();
            try {
                if (!detector.isOperational()) {
                    // Play services has not yet downloaded the detector, which would find nothing.
                    status = ErrorInfo.KMC_GN_INTERNAL_ERROR;
                } else {
                    SparseArray<Barcode> found = detector.detect(new Frame.Builder().setBitmap(bitmap).build());
                    // The cap is checked before each add: with maxBarcodes 2 and 5 hits only 2 are
                    // kept, in the array's order; with maxBarcodes 0 all 5 are kept.
                    for (int i = 0; i < found.size() && (maxBarcodes <= 0 || results.size() < maxBarcodes); i++) {
                        results.add(toResult(found.valueAt(i)));
                    }
                }
            } finally {
                // Released in finally so the detector is freed even when detection throws.
                detector.release();
            }
        }
        // Set on every path that gets this far, so after a failure the image holds an empty list.
        image.setImageBarCodes(results);
        BarcodeReadCompleteEvent event = new BarcodeReadCompleteEvent(image, status);
        // Listeners run on the calling thread, in registration order.
        for (BarcodeReadCompleteListener listener : listeners) {
            listener.barcodeReadComplete(event);
        }
    }

    private static BarCodeResult toResult(Barcode barcode) {
        BarCodeResult result = new BarCodeResult();
        // This default stays when the detected format matches none of the offered symbologies.
        result.setType(BarCodeType.UNKNOWN);
        for (Symbology symbology : Symbology.values()) {
            if (symbology.format == barcode.format) {
                result.setType(symbology.type);
            }
        }
        byte[] raw = barcode.rawBytes;
        // The raw bytes decide the format: text-like bytes become an ASCII string, and anything
        // else becomes Base64 without line breaks. With no raw bytes, the detector's rawValue is
        // used and labelled ASCII.
        if (raw != null && !isAscii(raw)) {
            result.setValue(android.util.Base64.encodeToString(raw, android.util.Base64.NO_WRAP));
            result.setDataFormat(BarCodeDataFormat.BASE_64);
        } else {
            result.setValue(raw != null ? new String(raw, StandardCharsets.US_ASCII) : barcode.rawValue);
            result.setDataFormat(BarCodeDataFormat.ASCII);
        }
        // A bounding box is set only from a four-corner outline; otherwise it stays unset.
        Point[] c = barcode.cornerPoints;
        if (c != null && c.length == 4) {
            // Play services gives the corners clockwise from top left.
            result.setBoundingBox(new BoundingTetragon(c[0].x, c[0].y, c[1].x, c[1].y, c[3].x, c[3].y, c[2].x, c[2].y));
        }
        // No direction is derived from the detection, so every result gets UNKNOWN.
        result.setDirection(BarCodeDirection.UNKNOWN);
        return result;
    }

    /**
     * Passes tab, line feed, vertical tab, form feed, carriage return and the printable range
     * 0x20–0x7e. Any other byte fails, including each byte with the high bit set, which is
     * negative as a Java byte. For example {0x48, 0x0a} passes and {0x48, 0x00} fails; an empty
     * array passes.
     */
    private static boolean isAscii(byte[] raw) {
        for (byte b : raw) {
            if (b < 0x09 || (b > 0x0d && b < 0x20) || b == 0x7f || b < 0) {
                return false;
            }
        }
        return true;
    }
}
