/*
 * Splits a text into pairs and each pair into key and value using separator strings. It keeps the
 * raw text and the values of two recognized keys.
 */
package app.session;

import java.io.Serializable;

import app.strings.NativeBridge;

public class KeyValueParser implements Serializable {
    private String string;
    private String firstValue;
    private String secondValue;

    public KeyValueParser(String input) {
        this.string = input;
        parse(input);
    }

    private void parse(String input) {
        String[] pairs = input.split(NativeBridge.a(19195));
        for (String pair : pairs) {
            // The -1 limit keeps trailing empty fields, so a pair ending in the separator yields
            // an empty value. A recognized key must be followed by the separator, since
            // keyValue[1] is read.
            String[] keyValue = pair.split(NativeBridge.a(19196), -1);
            String key = keyValue[0];
            // On repeated keys the last occurrence wins; a key that never appears leaves its value
            // null.
            if (NativeBridge.a(19197).equals(key)) {
                firstValue = keyValue[1];
            } else if (NativeBridge.a(19198).equals(key)) {
                secondValue = keyValue[1];
            }
        }
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public String getRawText() {
        return string;
    }
}
