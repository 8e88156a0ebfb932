/*
 * Turns a separator-delimited payment text into a BankTransfer. parseBytes decodes the bytes with
 * each known charset and picks the first whose decoded header validates and whose third field
 * equals that charset's code, then hands the decoded text to parse. parse splits the text into
 * fields, checks the fixed four-field header, truncates each field to its maximum length and feeds
 * the builder. Fields from index 7 onward are optional. A text that fails the header check yields
 * null, and a built result is logged field by field when logging is enabled.
 */
package app.bank.transfer;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.log.AppLog;
import app.strings.NativeBridge;

public class BankTransferParser {
    /**
     * Maps each candidate charset to the number the header's third field must carry when that
     * charset is right. The codes used are 1 to 6 and 8.
     */
    private static final Map<Charset, Integer> charsetCodes = new HashMap<>();

    static {
        charsetCodes.put(Charset.forName(NativeBridge.getString(1421)), 1);
        charsetCodes.put(Charset.forName(NativeBridge.getString(1422)), 2);
        charsetCodes.put(Charset.forName(NativeBridge.getString(1423)), 3);
        charsetCodes.put(Charset.forName(NativeBridge.getString(1424)), 4);
        charsetCodes.put(Charset.forName(NativeBridge.getString(1425)), 5);
        charsetCodes.put(Charset.forName(NativeBridge.getString(1426)), 6);
        charsetCodes.put(Charset.forName(NativeBridge.getString(1427)), 8);
    }

    /**
     * Integer.valueOf throws NumberFormatException for a non-numeric field. detectCharset calls
     * this only after hasRequiredFields has passed.
     */
    private static boolean matchesCode(Integer charsetCode, String code) {
        return charsetCode.equals(Integer.valueOf(code));
    }

    private static String[] splitFields(String rawData) {
        // Three alternative separators are first rewritten to the main one so that a single split
        // handles them all. String.split treats the separator as a regular expression and drops
        // trailing empty fields, so the field count can be lower than the number of separators.
        String sepaFieldSeparator = NativeBridge.getString(1458);
        String newRawData = rawData
                .replace(NativeBridge.getString(1459), sepaFieldSeparator)
                .replace(NativeBridge.getString(1460), sepaFieldSeparator)
                .replace(NativeBridge.getString(1461), sepaFieldSeparator);
        return newRawData.split(sepaFieldSeparator);
    }

    public static BankTransfer parseBytes(byte[] rawData) {
        try {
            // The bytes are decoded once per candidate inside detectCharset and then once more
            // here with the chosen charset.
            return parse(new String(rawData, detectCharset(rawData)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            AppLog.logErrorWithCause(NativeBridge.getString(1429),
                    NativeBridge.getString(1430), e);
            return null;
        }
    }

    private static Charset detectCharset(byte[] rawData) throws UnsupportedEncodingException {
        // HashMap iteration order is unspecified, so when the same bytes fit more than one
        // charset, the one picked does not follow the insertion order above.
        for (Map.Entry<Charset, Integer> charsetCode : charsetCodes.entrySet()) {
            String intermediateData = new String(rawData, charsetCode.getKey());
            String[] parts = splitFields(intermediateData);
            if (hasRequiredFields(parts) && matchesCode(charsetCode.getValue(), parts[2]))
                return charsetCode.getKey();
        }

        // No candidate matched. The message embeds the raw bytes, and parseBytes turns the
        // exception into a null result.
        throw new UnsupportedEncodingException(NativeBridge.getString(1457) + Arrays.toString(rawData));
    }

    public static BankTransfer parse(String rawData) {
        String[] parts = splitFields(rawData);
        BankTransfer result = null;
        BankTransferBuilder builder = null;

        // Fewer than seven fields or a wrong header leaves builder null, so the method returns
        // null.
        if (hasRequiredFields(parts)) {
            builder = new BankTransferBuilder();
            builder.withBic(parts[0]);
            builder.withVersion(parts[1]);
            builder.withReference1(parts[2]);
            builder.withReference2(parts[3]);

            // Each field is cut to its own maximum before use. For example, a 40-character field
            // at index 6 is cut to 34 characters, while the same length at index 5 stays whole
            // under its limit of 70.
            if (parts[4].length() > 11) parts[4] = parts[4].substring(0, 11);
            builder.withIban(parts[4]);

            if (parts[5].length() > 70) parts[5] = parts[5].substring(0, 70);
            builder.withPayee(parts[5]);

            if (parts[6].length() > 34) parts[6] = parts[6].substring(0, 34);
            builder.withNote(parts[6]);
            // The extra takes the first two characters of the note, or the whole note when it is
            // shorter.
            builder.withExtra(parts[6].substring(0, Math.min(2, parts[6].length())));

            if (parts.length >= 8) {
                if (parts[7].length() > 15) parts[7] = parts[7].substring(0, 15);
                // A field shorter than four characters is replaced by a fixed native string before
                // the amount is read.
                if (parts[7].length() < 4) parts[7] = NativeBridge.getString(1428);
                // The first three characters are skipped and the rest is read as a number with a
                // decimal comma. For example, "ABC12,50" becomes 12.50 and then 12.5. A
                // non-numeric remainder throws NumberFormatException out of parse.
                builder.withAmount(BigDecimal.valueOf(Double.parseDouble(parts[7].substring(3).replace(',', '.'))));
            }

            if (parts.length >= 9) {
                if (parts[8].length() > 4) parts[8] = parts[8].substring(0, 4);
                builder.withPurpose(parts[8]);
            }

            if (parts.length >= 10) {
                // A field longer than 35 characters is truncated even if it is all blanks. A blank
                // field of 35 or fewer characters becomes null, so the code stays unset.
                if (parts[9].length() > 35) {
                    parts[9] = parts[9].substring(0, 35);
                } else if (parts[9].trim().length() == 0) {
                    parts[9] = null;
                }
                builder.withCode(parts[9]);
            }
            // A blank field leaves the alternative IBANs null. Text longer than 70 characters is
            // split into two entries; for example, 100 characters give entries of 70 and 30.
            if (parts.length >= 11 && parts[10].trim().length() != 0) {
                if (parts[10].length() > 140) parts[10] = parts[10].substring(0, 140);
                if (parts[10].length() > 70) {
                    builder.withAlternativeIbans(new String[]{parts[10].substring(0, 70), parts[10].substring(70)});
                } else builder.withAlternativeIbans(new String[]{parts[10]});
            }
            // A blank remark is skipped, and remark stays null.
            if (parts.length >= 12 && parts[11].trim().length() != 0) {
                if (parts[11].length() > 70) parts[11] = parts[11].substring(0, 70);
                builder.withRemark(parts[11]);
            }
        }
        // builder is non-null only when the header check passed, so this branch is the only way to
        // a non-null result.
        if (builder != null) {
            result = builder.build();
            if (AppLog.isEnabled()) logTransfer(result);
        }
        return result;
    }

    private static boolean hasRequiredFields(String[] parts) {
        // At least seven fields are required, with the note at index 6 as the last mandatory one.
        // Indexes 0 to 3 form the header.
        return parts.length >= 7 && isValidHeader(parts[0], parts[1], parts[2], parts[3]);
    }

    private static boolean isValidHeader(String part0, String part1, String part2, String part3) {
        // Compares against fixed native strings. Field 0 accepts one value, field 1 two, field 2
        // eight and field 3 one.
        return part0.equals(NativeBridge.getString(1445)) && (part1.equals(NativeBridge.getString(1446)) || part1.equals(NativeBridge.getString(1447)))
                && (part2.equals(NativeBridge.getString(1448)) || part2.equals(NativeBridge.getString(1449)) || part2.equals(NativeBridge.getString(1450)) || part2.equals(NativeBridge.getString(1451)) || part2.equals(NativeBridge.getString(1452)) || part2.equals(NativeBridge.getString(1453)) || part2.equals(NativeBridge.getString(1454)) || part2.equals(NativeBridge.getString(1455)))
                && part3.equals(NativeBridge.getString(1456));
    }

    private static void logTransfer(BankTransfer result) {
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1431) + result.getBic());
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1433) + result.getVersion());
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1434) + result.getReference1());
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1435) + result.getReference2());
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1436) + result.getIban());
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1437) + result.getEmpfaenger());
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1438) + result.getNote());
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1439) + result.getAmount());
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1440) + result.getPurpose());
        AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1441) + result.getCode());
        // With no alternative IBANs, a fixed placeholder line is logged instead. A second entry,
        // present when the text was longer than 70 characters, gets its own line.
        if (result.getAlternativeIbans() != null && result.getAlternativeIbans().length > 0) {
            AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1442) + result.getAlternativeIbans()[0]);
            if (result.getAlternativeIbans().length > 1)
                AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1443) + result.getAlternativeIbans()[1]);
        } else
            AppLog.logInfo(NativeBridge.getString(1432), NativeBridge.getString(1444));
    }

}
