package app.base.lib.core.module.scan;

import de.sparda.banking.privat.R;

/**
 * Layout resources of this module, as the app's R assigns them.
 */
public final class LayoutIds {

    public static final int capture_content = R.layout.capture_content;

    public static final int s2bscan_main = R.layout.s2bscan_main;

    private LayoutIds() {
    }
}
