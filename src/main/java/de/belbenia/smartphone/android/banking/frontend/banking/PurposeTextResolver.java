/*
 * Derives display texts for a transaction from its purpose lines, which are joined without a
 * separator. It yields a category looked up by a four-character key after a tag, a description cut
 * between tags, and a counterparty name. All members are static. The key-to-text table is read
 * from a JSON class-path resource on first lookup and kept in a static field from then on. When
 * its tag is missing, each method falls back to the booking text, a fixed text or the counterparty
 * name field.
 */
package de.belbenia.smartphone.android.banking.frontend.banking;

import de.belbenia.smartphone.android.banking.model.AccountTransaction;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class PurposeTextResolver {

    /**
     * Null until loadMappings runs; afterwards it is never reloaded, and it stays empty when the
     * resource is missing.
     */
    private static HashMap<String, String> mappings;

    /**
     * If the purpose text contains any of these strings and has no start tag, extractDescription
     * returns a fixed text.
     */
    private static final String[] purposeKeywords =
            new String[]{app.strings.NativeBridge.a(20715),
                    app.strings.NativeBridge.a(20716), app.strings.NativeBridge.a(20717),
                    app.strings.NativeBridge.a(20718), app.strings.NativeBridge.a(20719),
                    app.strings.NativeBridge.a(20720), app.strings.NativeBridge.a(20721),
                    app.strings.NativeBridge.a(20722), app.strings.NativeBridge.a(20723),
                    app.strings.NativeBridge.a(20724), app.strings.NativeBridge.a(20725),
                    app.strings.NativeBridge.a(20726), app.strings.NativeBridge.a(20727),
                    app.strings.NativeBridge.a(20728)};

    private PurposeTextResolver() {

    }

    /**
     * Uses the first occurrence of the prefix; the key is the four characters at offsets 5 to 8
     * from its start. Example: prefix at index 10 in a 19-character text gives 19 - 19 = 0, which
     * is allowed, so substring(15, 19) is looked up.
     */
    public static String getCategoryForTransaction(AccountTransaction tx) {
        // A null purpose array joins to null, which contains treats as no match, so the booking
        // text is returned.
        String verwendungsZweck = StringUtils.join(tx.getVerwendungszwecke());
        String prefix = app.strings.NativeBridge.a(20729);
        String result = null;

        if (StringUtils.contains(verwendungsZweck, prefix)) {
            int startIndex = verwendungsZweck.indexOf(prefix);
            // Requires at least nine characters from the prefix start so the key fits; shorter
            // tails use the booking text.
            if (verwendungsZweck.length() - (startIndex + 9) >= 0) {
                String key = verwendungsZweck.substring(startIndex + 5, startIndex + 9);
                result = lookupMapping(key);
                // An unknown key also falls back to the booking text.
                if (result == null) {
                    result = tx.getBuchungstext();
                }
            } else {
                result = tx.getBuchungstext();
            }
        } else {
            result = tx.getBuchungstext();
        }

        return result;
    }

    public static void ensureMappingsLoaded() {
        if (mappings == null) {
            loadMappings();
        }
    }

    /**
     * The description begins five characters after the first start tag. It is cut at the last
     * occurrence of the first end tag, otherwise at the last occurrence of the second end tag,
     * otherwise it runs to the end, and the result is trimmed. With no start tag, a keyword match
     * gives a fixed text; otherwise the result is the whole purpose text trimmed, or an empty
     * string for null.
     */
    public static String extractDescription(AccountTransaction tx) {
        String verwendungszweck = StringUtils.join(tx.getVerwendungszwecke());
        String startTag = app.strings.NativeBridge.a(20733);
        if (StringUtils.contains(verwendungszweck, startTag)) {
            int start = verwendungszweck.indexOf(startTag) + 5;
            String description = verwendungszweck.substring(start);
            String endTag = app.strings.NativeBridge.a(20734);
            int end;
            if (StringUtils.contains(description, endTag)) {
                // lastIndexOf, so when end tags repeat, everything up to the final one is kept.
                end = description.lastIndexOf(endTag);
                return description.substring(0, end).trim();
            } else {
                endTag = app.strings.NativeBridge.a(20735);
                if (StringUtils.contains(description, endTag)) {
                    end = description.lastIndexOf(endTag);
                    return description.substring(0, end).trim();
                } else {
                    end = description.length();
                    return description.substring(0, end).trim();
                }
            }
        } else if (StringUtils.containsAny(verwendungszweck, purposeKeywords)) {
            return app.strings.NativeBridge.a(20736);
        } else {
            return StringUtils.trimToEmpty(verwendungszweck);
        }
    }

    /**
     * Tries the text after the last primary tag, then after the last fallback tag, then the
     * counterparty name field; StringUtils.trim is applied to whichever wins.
     */
    public static String extractCounterpartyName(AccountTransaction tx) {
        String remitter = null;

        String verwendungszweck = StringUtils.join(tx.getVerwendungszwecke());
        String primaryTag = app.strings.NativeBridge.a(20731);
        String fallbackTag = app.strings.NativeBridge.a(20732);

        if (StringUtils.contains(verwendungszweck, primaryTag)) {
            String startTag = primaryTag;
            // Skips five characters from the start of the last primary tag occurrence.
            int start = verwendungszweck.lastIndexOf(startTag) + 5;
            remitter = verwendungszweck.substring(start);
        }

        if (StringUtils.isBlank(remitter)) {
            // Fall back to the second tag when the first one yields no text.
            String secondTag = fallbackTag;
            if (StringUtils.contains(verwendungszweck, secondTag)) {
                int start = verwendungszweck.lastIndexOf(secondTag) + 5;
                remitter = verwendungszweck.substring(start);
            }
        }

        // StringUtils.trim below returns null when the name field is also null.
        if (StringUtils.isBlank(remitter)) {
            remitter = tx.getFremderBeteiligterName();
        }

        remitter = StringUtils.trim(remitter);

        return remitter;
    }

    /**
     * Loads the table on first use, so callers need not call ensureMappingsLoaded beforehand.
     */
    private static String lookupMapping(String mappingKey) {
        ensureMappingsLoaded();
        return mappings.get(mappingKey);
    }

    /**
     * The empty map is assigned before reading, so a missing resource still leaves mappings
     * non-null and stops further load attempts. Gson fills a map of the same class from the JSON.
     * The reader is closed in finally, and errors on close are ignored.
     */
    private static void loadMappings() {
        mappings = new HashMap<String, String>();
        InputStream stream =
                PurposeTextResolver.class.getClassLoader().getResourceAsStream(app.strings.NativeBridge.a(20730));
        if (stream != null) {
            // No charset is given, so the platform default charset decodes the resource.
            InputStreamReader reader = new InputStreamReader(stream);
            try {
                Gson gson = new Gson();
                mappings = gson.fromJson(reader, mappings.getClass());
            } finally {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
