/*
 * Copies string resource ids from R.string into static int fields, so code in this package can
 * refer to StringIds rather than to the generated class. Each field has the same name as its
 * R.string entry, which keeps the two easy to match, and a removed entry fails the build here.
 */
package app.base.lib.core.module.scan;

import de.sparda.banking.privat.R;

/**
 * String resources of this module, as the app's R assigns them.
 */
public final class StringIds {

    public static final int ok = R.string.ok;

    public static final int scantobank_hinweis = R.string.scantobank_hinweis;

    public static final int scantobank_please_wait = R.string.scantobank_please_wait;

    public static final int info_bad_picture_quality = R.string.info_bad_picture_quality;

    public static final int qr_scan_failed = R.string.qr_scan_failed;

    public static final int scantobank_capture_done = R.string.scantobank_capture_done;

    public static final int scantobank_center = R.string.scantobank_center;

    public static final int scantobank_failed = R.string.scantobank_failed;

    public static final int scantobank_hold_steady = R.string.scantobank_hold_steady;

    public static final int scantobank_rotate = R.string.scantobank_rotate;

    public static final int scantobank_userinstruction = R.string.scantobank_userinstruction;

    public static final int scantobank_zoom_in = R.string.scantobank_zoom_in;

    public static final int scantobank_zoom_out = R.string.scantobank_zoom_out;

    /**
     * Private, so this class, which holds only constants, cannot be instantiated from outside.
     */
    private StringIds() {
    }
}
