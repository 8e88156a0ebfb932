package app.res2;

import de.sparda.banking.privat.R;

/**
 * Layout resource ids, as the app's R assigns them.
 */
public final class LayoutIds {

    public static final int fingerprint_dialog_layout = R.layout.fingerprint_dialog_layout;

}
