package strings;

import android.view.Window;

/**
 * Sets window flags for full-screen screens.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Sets the flags under the mask to the given values.
     */
    public static void setWindowFlags(Window window, int flags, int mask) {
        window.setFlags(flags, mask);
    }
}
