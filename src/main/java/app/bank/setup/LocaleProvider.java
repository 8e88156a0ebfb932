/*
 * Supplies the fixed German locale that DateCutoffCalculator uses by default.
 */
package app.bank.setup;

import java.util.Locale;

public final class LocaleProvider {
    private static final Locale LOCALE = Locale.GERMAN;

    public static final Locale getLocale() {
        return LOCALE;
    }
}
