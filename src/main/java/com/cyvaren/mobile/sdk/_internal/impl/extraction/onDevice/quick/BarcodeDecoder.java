/*
 * Decodes barcodes in an image frame and turns the decoded payload into named data fields. decode
 * enables the scanner for each requested symbology, scans the frame's grayscale bytes, maps the
 * scanner's reported type code to a parser symbology, parses the payload into key/value pairs, and
 * wraps them with the frame's bitmap in an ExtractionBitmapResult. A scan that finds nothing, or a
 * parser error, gives null rather than an exception.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.quick;

import android.graphics.Rect;

import com.cyvaren.kmc.ken.engines.data.BarCodeType;
import com.cyvaren.mobile.barcodeparser.BarcodeParser;
import com.cyvaren.mobile.barcodeparser.BarcodeParserException;
import com.cyvaren.mobile.sdk._internal.Logger;
import com.cyvaren.mobile.sdk.capture.model.FieldLocation;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extraction.ImageFrame;
import com.manateeworks.kfx.BarcodeScanner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.strings.NativeBridge;

public class BarcodeDecoder {
    private static final String TAG = "e";
    /**
     * Copied in the constructor, so later changes to the caller's set do not change which
     * symbologies are scanned.
     */
    private final Set<BarCodeType> barcodeTypes;
    private final BarcodeParser parser = new BarcodeParser();
    /**
     * This one static region object is passed for every enabled symbology and is shared by all
     * decoder instances.
     */
    private static final Rect scanRegion = new Rect(0, 0, 100, 100);

    public BarcodeDecoder(final Set<BarCodeType> barcodeTypes) {
        this.barcodeTypes = new HashSet<>(barcodeTypes);
    }

    private static List<DataField> toDataFields(Map<String, String> rawFields) {
        List<DataField> dataFields = new ArrayList<>(rawFields.size());
        for (Map.Entry<String, String> pair : rawFields.entrySet()) {
            dataFields.add(toDataField(pair));
        }
        return dataFields;
    }

    // Maps the scanner's barcode type code to the parser's symbology.
    private static BarcodeParser.Symbology toSymbology(final int barcode) {
        // Only these three codes are accepted. Any other code throws IllegalArgumentException,
        // which decode does not catch, so it reaches the caller of decode.
        switch (barcode) {
            case 12:
                return BarcodeParser.Symbology.PDF417;
            case 2:
                return BarcodeParser.Symbology.CODE39;
            case 13:
                return BarcodeParser.Symbology.QR;
            default:
                throw new IllegalArgumentException(NativeBridge.getString(8408) + barcode);
        }
    }

    /**
     * The whole configure-then-scan sequence holds the lock on the scanner class because the
     * scanner is driven only through static calls. Decoders in different threads, such as the
     * parallel tasks in QuickExtractor, therefore cannot interleave each other's configuration and
     * scan calls.
     */
    public ExtractionBitmapResult decode(final ImageFrame frame) {
        synchronized (BarcodeScanner.class) {
            // The mask adds a value for each enabled type: PDF417 adds 64, QR adds 1 and CODE39
            // adds 8. PDF417 plus QR gives 65, and all three give 73. Other BarCodeType values add
            // nothing.
            int codeMask = 0;
            if (barcodeTypes.contains(BarCodeType.PDF417)) {
                BarcodeScanner.a(64, NativeBridge.getString(8409),
                        NativeBridge.getString(8410));
                BarcodeScanner.a(64, scanRegion);
                codeMask += 64;
            }
            if (barcodeTypes.contains(BarCodeType.QR)) {
                BarcodeScanner.a(1, NativeBridge.getString(8411),
                        NativeBridge.getString(8412));
                BarcodeScanner.a(1, scanRegion);
                codeMask += 1;
            }
            if (barcodeTypes.contains(BarCodeType.CODE39)) {
                BarcodeScanner.a(8, NativeBridge.getString(8413),
                        NativeBridge.getString(8414));
                BarcodeScanner.a(8, scanRegion);
                codeMask += 8;
            }
            // A set holding none of the three handled types leaves the mask at 0, so decode
            // returns null without scanning.
            if (codeMask == 0) {
                return null;
            }
            BarcodeScanner.a(codeMask);
            BarcodeScanner.b(3);
            BarcodeScanner.c(3);
            final byte[] decoded = BarcodeScanner.a(frame.getGrayscaleBytes(), frame.getWidth(), frame.getHeight());
            // A null from the scan means nothing was decoded, so parsing is skipped.
            if (decoded == null) {
                return null;
            }
            try {
                // The scanner's reported type code selects the symbology for parsing. Each parsed
                // key becomes one DataField.
                return buildResult(frame, parseBarcodes(decoded, BarcodeScanner.b()));
            } catch (BarcodeParserException e) {
                Logger.log(TAG, NativeBridge.getString(8415) + e.getCode() + NativeBridge.getString(8416), e);
                return null;
            }
        }
    }

    private Map<String, String> parseBarcodes(final byte[] rawFields, final int barcodeType) throws BarcodeParserException {
        // The symbology is appended to a fixed prefix string to form the parser's second argument.
        return parser.parse(rawFields, NativeBridge.getString(8407) + toSymbology(barcodeType));
    }

    private ExtractionBitmapResult buildResult(final ImageFrame frame, final Map<String, String> rawFields) {
        return buildResultFromFields(frame, toDataFields(rawFields));
    }

    private ExtractionBitmapResult buildResultFromFields(final ImageFrame frame, final List<DataField> dataFields) {
        return new ExtractionBitmapResult(dataFields, frame.toBitmap());
    }

    /**
     * Every field gets confidence 1.0 and an undefined location, because the parser output holds
     * only keys and values.
     */
    private static DataField toDataField(final Map.Entry<String, String> pair) {
        return new DataField(pair.getKey(), pair.getValue(), 1.0, FieldLocation.UNDEFINED);
    }

    public void destroy() {

    }

}
