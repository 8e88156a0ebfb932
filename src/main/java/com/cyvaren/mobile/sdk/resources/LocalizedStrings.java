package com.cyvaren.mobile.sdk.resources;

import android.content.Context;

/**
 * Looks up the SDK's string resources by resource name, in the app's (possibly localised) resources.
 */
public final class LocalizedStrings {

    private LocalizedStrings() {
    }

    /** The string resource of that name, or null when the app has none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
