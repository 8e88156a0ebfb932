package app.base.lib.core.module.fingerprint;

import de.sparda.banking.privat.R;

/**
 * View id resources of this module, as the app's R assigns them.
 */
public final class ViewIds {

    public static final int switch_fingerprint = R.id.switch_fingerprint;

    public static final int text_fingerprint_hint = R.id.text_fingerprint_hint;

    private ViewIds() {
    }
}
