package strings;

import android.view.Window;

/**
 * Sets window flags for dialogs and screens.
 */
public final class WindowHelper {

    private WindowHelper() {
    }

    /**
     * Adds the given flags to the window's flags; the others stay as they are.
     */
    public static void applyFlags(Window window, int flags) {
        window.addFlags(flags);
    }
}
