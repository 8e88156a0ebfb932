/*
 * Numbered technical error codes, each turned into the same German user message with its number
 * appended, for example 3010 for WRONG_MODE.
 */
package de.belbenia.smartphone.android.banking.frontend.promon.geldbote.util;

import java.util.Locale;

public enum TechnicalError {
    SIGNED_TRX_RESPONSE_NULL(3000), SIGNED_TRX_NO_MSG(3001), WRONG_MODE(3010), INVALID_TANPARAMS(4000);

    private final int code;

    private TechnicalError(int code) {
        this.code = code;
    }

    public String getMessage() {
        // Locale.GERMANY fixes how the code number is formatted.
        return String.format(Locale.GERMANY, "Es ist ein technischer Fehler aufgetreten. (%d)", code);
    }
}
