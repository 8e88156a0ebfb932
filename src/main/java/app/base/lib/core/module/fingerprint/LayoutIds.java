package app.base.lib.core.module.fingerprint;

import de.sparda.banking.privat.R;

/**
 * Layout resources of this module, as the app's R assigns them.
 */
public final class LayoutIds {

    public static final int fingerprint_settings = R.layout.fingerprint_settings;

    private LayoutIds() {
    }
}
