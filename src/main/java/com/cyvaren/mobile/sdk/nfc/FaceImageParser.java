/*
 * Extracts a face bitmap from a record of type 0x75. parseRecord checks a fixed tag sequence
 * (0x7F61, 0x02, 0x7F60, 0xA1, then 0x5F2E or 0x7F2E), logging and throwing KmcRuntimeException on
 * any mismatch, and hands the last value to parseImage. parseImage advances the offset field over
 * fixed-width fields, reads an entry count and a compression code, and confirms an image
 * signature. It then decodes the remaining bytes with BitmapFactory or JP2Decoder into bitmap,
 * which getFaceImage wraps.
 */
package com.cyvaren.mobile.sdk.nfc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gemalto.jp2.JP2Decoder;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.Logger;

import app.strings.NativeBridge;

import java.util.Arrays;

public class FaceImageParser extends BaseDataFile {

    private static final String TAG = "o";

    private static final byte[] jpegSignature = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0x00, 0x10, 'J', 'F', 'I', 'F'};
    private static final byte[] jp2SignaturePrefix = {0x00, 0x00, 0x00, 0x0C, 0x6A, 0x50, 0x20, 0x20, 0x0D, 0x0A};
    private static final byte[] j2kCodestreamMarker = {(byte) 0xFF, (byte) 0x4F, (byte) 0xFF, (byte) 0x51};
    private static final byte[] jp2SignatureTail = {0x0D, 0x0A, (byte) 0x87, 0x0A};
    private static final byte[] jp2SignatureFull = {0x00, 0x00, 0x00, 0x0C, 0x6A, 0x50, 0x20, 0x20, 0x0D, 0x0A, (byte) 0x87, 0x0A};

    /**
     * The = 0 initializer runs after the superclass constructor has already called parseRecord, so
     * parsing starts from the default 0 and the field is set back to 0 afterwards.
     */
    private int offset = 0;

    /**
     * Only codes 0 and 1 are accepted; any other code is logged and thrown.
     */
    private String compressionName(int compressionCode) {
        String compressionName;
        if (compressionCode == 0x00) {
            compressionName = NativeBridge.decode(20556);
        } else if (compressionCode == 0x01) {
            compressionName = NativeBridge.decode(20553);
        } else {
            Logger.e(TAG, NativeBridge.decode(20554));
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(NativeBridge.decode(20555) + compressionCode));
        }
        return compressionName;
    }

    /**
     * Fields are skipped by fixed widths from index 0 of the block. The first five skips total 18
     * bytes, so the entry count is read at index 18.
     */
    private void parseImage(byte[] imageData) {
        // Skip fixed-length fields preceding the entry count
        offset += 4;
        offset += 4;
        offset += 4;
        offset += 2;
        offset += 4;

        requireOffsetWithin(imageData);
        int entryCount = cardHelper.readUnsignedShort(Arrays.copyOfRange(imageData, offset, offset + 2));
        Logger.d(TAG, NativeBridge.decode(20557).concat(String.valueOf(entryCount)));
        offset += 2;
        offset++;
        offset++;
        offset++;
        offset += 3;
        offset += 2;
        offset += 3;
        offset += 3;

        // Each counted entry takes 8 bytes
        for (int i = 0; i < entryCount; i++) {
            offset += 8;
        }
        offset++;

        requireOffsetWithin(imageData);
        // With no counted entries this byte is at index 35: 20 after the count, 14 more skipped,
        // then one more; each entry adds 8.
        String compression = compressionName(imageData[offset] & 0xFF);
        offset++;
        offset += 2;
        offset += 2;
        offset++;
        offset++;
        offset += 2;
        offset += 2;

        // Throws if the data at the current offset has no known image signature
        requireOffsetWithin(imageData);
        detectImageFormat(imageData);
        byte[] imgData;
        // Image bytes start 11 bytes after the compression code (index 46 when there are no
        // entries) and run to the block's end.
        imgData = Arrays.copyOfRange(imageData, offset, imageData.length);

        // The decoder follows the compression name, not the signature found by detectImageFormat;
        // any name other than the compared one goes to JP2Decoder.
        if (compression.equalsIgnoreCase(NativeBridge.decode(20558))) {
            // BitmapFactory.decodeByteArray returns null for bytes it cannot decode, which leaves
            // bitmap null.
            bitmap = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        } else {
            bitmap = new JP2Decoder(imgData).decode();
        }
    }

    /**
     * Accepts any offset that indexes an existing byte; a negative or past-end offset is logged
     * and thrown.
     */
    private void requireOffsetWithin(byte[] imageData) {
        if (offset < 0 || offset >= imageData.length) {
            String message = NativeBridge.decode(20560);
            Logger.e(TAG, message);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(message));
        }
    }

    /**
     * Tests jpegSignature first, then the four remaining arrays in order; the first match sets one
     * of two format names, and no match throws.
     */
    private String detectImageFormat(byte[] imageData) {
        String imageFormat;

        if (Arrays.equals(Arrays.copyOfRange(imageData, offset, offset + jpegSignature.length), jpegSignature)) {
            imageFormat = NativeBridge.decode(20559);
        } else if (Arrays.equals(Arrays.copyOfRange(imageData, offset, offset + jp2SignaturePrefix.length), jp2SignaturePrefix) ||
                Arrays.equals(Arrays.copyOfRange(imageData, offset, offset + j2kCodestreamMarker.length), j2kCodestreamMarker) ||
                Arrays.equals(Arrays.copyOfRange(imageData, offset, offset + jp2SignatureTail.length), jp2SignatureTail) ||
                Arrays.equals(Arrays.copyOfRange(imageData, offset, offset + jp2SignatureFull.length), jp2SignatureFull)) {
            imageFormat = NativeBridge.decode(20561);
        } else {
            String message = NativeBridge.decode(20560);
            Logger.e(TAG, message);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(message));
        }
        return imageFormat;
    }

    /**
     * Has no initializer, so the bitmap assigned during parseRecord survives construction; adding
     * an initializer would overwrite it.
     */
    private Bitmap bitmap;

    public Image getFaceImage() {
        return new Image(bitmap);
    }

    public FaceImageParser(byte[] data) {
        super(data, 0x75);
    }

    @Override
    public void parseRecord() {
        int recordTag = readTag();
        String message = NativeBridge.decode(20562);
        if (recordTag != 0x7F61) {
            Logger.e(TAG, message);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(message));
        }
        // The outer length is consumed only to reach the first nested tag.
        readLength();

        recordTag = readTag();
        if (recordTag != 0x02) {
            Logger.e(TAG, message);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(message));
        }
        byte tmp = readValue()[0];

        recordTag = readTag();
        if (recordTag != 0x7F60) {
            Logger.e(TAG, message);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(message));
        }
        readLength();

        recordTag = readTag();
        if (recordTag != 0xA1) {
            Logger.e(TAG, message);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(message));
        }
        // The 0xA1 value is read only to step past it.
        readValue();

        recordTag = readTag();
        if (recordTag != 0x5F2E && recordTag != 0x7F2E) {
            Logger.e(TAG, message);
            throw new KmcRuntimeException(ErrorInfo.KMC_NFC_EXCEPTION,
                    new Exception(message));
        }
        byte[] imageData = readValue();

        parseImage(imageData);
    }
}
