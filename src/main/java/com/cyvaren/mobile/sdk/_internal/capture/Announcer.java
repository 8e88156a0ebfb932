package com.cyvaren.mobile.sdk._internal.capture;

import android.view.View;

/**
 * Speaks capture guidance through the accessibility service.
 */
public interface Announcer {
    void announce(View view, String announcement);
}
