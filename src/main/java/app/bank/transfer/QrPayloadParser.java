/*
 * Splits a payload into two leading parts and a list of key-value pairs, then rebuilds it as a
 * separator-delimited text that BankTransferParser.parse understands. Each split uses a fixed
 * native string, and the method returns null when the expected two pieces are not found.
 * Recognised keys fill slots of an array pre-seeded with defaults. The rebuilt text starts with a
 * fixed header followed by the collected values in the field order parse expects.
 */
package app.bank.transfer;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Locale;

import app.strings.NativeBridge;

public final class QrPayloadParser implements Serializable {
    private static final Locale locale = Locale.GERMANY;
    /**
     * The separator is read from a system property whose name is a native string.
     * BankTransferParser splits the rebuilt text again, so a value that splitFields does not
     * recognise makes parse return null.
     */
    private static final String separator = System.getProperty(NativeBridge.getString(1380));

    public static BankTransfer parsePayload(String rawData) {
        // Slots 0 and 1 hold the two lowercased leading parts. Slots 2 to 7 hold values for
        // recognised keys and keep their defaults when a key is absent.
        String[] parts = new String[]{NativeBridge.getString(1381), NativeBridge.getString(1382), NativeBridge.getString(1383), NativeBridge.getString(1384), NativeBridge.getString(1385), NativeBridge.getString(1386), NativeBridge.getString(1387), NativeBridge.getString(1388)};
        String[] step1 = rawData.split(NativeBridge.getString(1389));
        if (step1.length == 2) {
            parts[0] = step1[0].toLowerCase(locale);
            String[] step2 = step1[1].split(NativeBridge.getString(1390));
            if (step2.length == 2) {
                parts[1] = step2[0].toLowerCase(locale);
                String[] pairs = step2[1].split(NativeBridge.getString(1391));
                // More than two pairs are required, so a payload with only two pairs returns null
                // before any key is read.
                if (parts[0].equals(NativeBridge.getString(1392)) && parts[1].equals(NativeBridge.getString(1393)) && pairs.length > 2) {
                    for (String pair : pairs) {
                        String[] kva = pair.split(NativeBridge.getString(1394));
                        // Pairs that do not split into exactly two pieces are ignored, as are
                        // unrecognised keys. A repeated key keeps its last value.
                        if (kva.length == 2) {
                            kva[0] = kva[0].toLowerCase(locale);
                            // Keys are lowercased before matching, so their case in the payload
                            // does not matter. Values for slots 2, 5 and 6 are URL-decoded and
                            // rewritten, and the others are copied raw.
                            if (kva[0].equals(NativeBridge.getString(1395)))
                                parts[2] = urlDecode(kva[1]).replaceAll(NativeBridge.getString(1397), NativeBridge.getString(1396));
                            else if (kva[0].equals(NativeBridge.getString(1398))) parts[3] = kva[1];
                            else if (kva[0].equals(NativeBridge.getString(1399))) parts[4] = kva[1];
                            else if (kva[0].equals(NativeBridge.getString(1400)))
                                parts[5] = urlDecode(kva[1]).replace(NativeBridge.getString(1401), NativeBridge.getString(1402));
                            else if (kva[0].equals(NativeBridge.getString(1403)))
                                parts[6] = urlDecode(kva[1]).replaceAll(NativeBridge.getString(1397), NativeBridge.getString(1396));
                            else if (kva[0].equals(NativeBridge.getString(1404))) parts[7] = kva[1];
                        }
                    }
                    // Requires slot 3 to have at least two characters and either start with a
                    // fixed prefix or come with at least two characters in slot 4, and requires
                    // slots 5 and 2 to be non-empty. Slot 5 lands in the field at index 7 behind a
                    // fixed prefix, and parse drops the first three characters of that field
                    // before reading the amount.
                    if (parts[3].length() >= 2 && (parts[3].startsWith(NativeBridge.getString(1405)) || parts[4].length() >= 2) && parts[5].length() >= 1 && parts[2].length() >= 1)
                        return BankTransferParser.parse(NativeBridge.getString(1406) + separator + NativeBridge.getString(1407) + separator + NativeBridge.getString(1408) + separator + NativeBridge.getString(1409) + separator + parts[4] + separator + parts[2] + separator + parts[3] + separator + NativeBridge.getString(1410) + parts[5] + separator + NativeBridge.getString(1411) + separator + parts[7] + separator + parts[6]);
                }
            }
        }
        return null;
    }

    /**
     * Returns the input unchanged if decoding fails, for example when a malformed percent escape
     * makes URLDecoder throw IllegalArgumentException.
     */
    private static String urlDecode(String part) {
        try {
            part = URLDecoder.decode(part, NativeBridge.getString(1412));
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
        }
        return part;
    }
}
