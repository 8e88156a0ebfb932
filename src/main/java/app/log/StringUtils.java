package app.log;

import app.strings.NativeBridge;

/**
 * hilf Klasse um mit Zeichenfolgen zu arbeiten
 *
 */
public abstract class StringUtils {
    public static boolean isUnset(String value) {
        // Null and one fixed marker value both count as unset.
        return value == null || NativeBridge.get(7089).equals(value);
    }

    public static boolean isSet(String value) {
        return !isUnset(value);
    }
}
