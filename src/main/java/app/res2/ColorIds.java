package app.res2;

import de.sparda.banking.privat.R;

/**
 * Colour resource ids, as the app's R assigns them.
 */
public final class ColorIds {

    public static final int fingerprint_error_color = R.color.fingerprint_error_color;

    public static final int fingerprint_hint_color = R.color.fingerprint_hint_color;

    public static final int fingerprint_success_color = R.color.fingerprint_success_color;

}
