package app.log;

import app.strings.NativeBridge;

/**
 * hilf Klasse um mit Zeichenfolgen zu arbeiten
 *
 */
public abstract class StringUtils {
    public static boolean isEmpty(String value) {
        // Null and one fixed marker value both count as unset.
        return value == null || NativeBridge.get(7089).equals(value);
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
