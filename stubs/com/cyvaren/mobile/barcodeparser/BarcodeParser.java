/*
 * STAND-IN for the capture SDK's barcode parser library (not served by any registry). It reads the
 * text of a decoded barcode into named fields: a PDF417 identity-card barcode (AAMVA layout) gives
 * one field per data element, keyed by its three-letter element id; a QR or Code 39 barcode gives
 * its whole text under the symbology's name.
 */
package com.cyvaren.mobile.barcodeparser;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BarcodeParser {

    /** The barcode symbologies the parser reads. */
    public enum Symbology {
        PDF417,
        CODE39,
        QR
    }

    /** No text in the barcode. */
    public static final int ERROR_EMPTY = 1;
    /** The format names no known symbology. */
    public static final int ERROR_UNKNOWN_SYMBOLOGY = 2;
    /** A PDF417 barcode with no data elements. */
    public static final int ERROR_NO_ELEMENTS = 3;

    /**
     * Parses the barcode's bytes. The format ends with the name of the symbology it was read as.
     */
    public Map<String, String> parse(byte[] data, String format) throws BarcodeParserException {
        if (data == null || data.length == 0) {
            throw new BarcodeParserException(ERROR_EMPTY);
        }
        final String text = new String(data, StandardCharsets.ISO_8859_1);
        final Symbology symbology = symbologyOf(format);
        final Map<String, String> fields = new LinkedHashMap<>();
        if (symbology == Symbology.PDF417) {
            readElements(text, fields);
            if (fields.isEmpty()) {
                throw new BarcodeParserException(ERROR_NO_ELEMENTS);
            }
        } else {
            fields.put(symbology.name(), text.trim());
        }
        return fields;
    }

    private static Symbology symbologyOf(String format) throws BarcodeParserException {
        if (format != null) {
            for (Symbology s : Symbology.values()) {
                if (format.endsWith(s.name())) {
                    return s;
                }
            }
        }
        throw new BarcodeParserException(ERROR_UNKNOWN_SYMBOLOGY);
    }

    /**
     * Data elements stand one to a line (line feed, carriage return or record separator), each a
     * three-letter id beginning with D followed by its value. A subfile's first element follows its
     * two-letter subfile type (DL or ID), on the header line, which is skipped up to there.
     */
    private static void readElements(String text, Map<String, String> fields) {
        final Pattern subfileStart = Pattern.compile("(?:DL|ID)(D[A-Z]{2})");
        for (String line : text.split("[\\n\\r\\u001e]")) {
            String element = line;
            if (!(element.length() > 3 && isElementId(element.substring(0, 3)))) {
                final Matcher m = subfileStart.matcher(element);
                if (!m.find()) {
                    continue;
                }
                element = element.substring(m.start(1));
            }
            if (element.length() > 3) {
                final String id = element.substring(0, 3);
                if (!fields.containsKey(id)) {
                    fields.put(id, element.substring(3).trim());
                }
            }
        }
    }

    private static boolean isElementId(String id) {
        return id.length() == 3 && id.charAt(0) == 'D'
                && Character.isUpperCase(id.charAt(1)) && Character.isUpperCase(id.charAt(2));
    }
}
