package com.cyvaren.kmc.kut.utilities;

import android.content.Context;

/**
 * Holds the application context that the SDK's engines look up when they are not handed one.
 */
public class AppContextProvider {
    private static Context context;

    private AppContextProvider() {
    }

    public static void setContext(Context ctx) {
        context = ctx == null ? null : (ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx);
    }

    public static Context getContext() {
        return context;
    }
}
