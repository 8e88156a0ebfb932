/*
 * Supplies Android's WindowManager by passing a Context to
 * SystemServiceProvider.provideWindowManager and throwing a NullPointerException through
 * checkNotNull if the module returns null. The static provideWindowManager takes the Context
 * directly, while get() and getWindowManager obtain it from the injected Provider.
 */
package com.cyvaren.mobile.sdk.providers;

import android.content.Context;
import android.view.WindowManager;
import app.strings.NativeBridge;

public final class WindowManagerProvider implements dagger.internal.Factory {
    private final SystemServiceProvider systemModule;
    /**
     * Read at each getWindowManager call rather than stored as a Context.
     */
    private final javax.inject.Provider<Context> contextProvider;

    public WindowManagerProvider(SystemServiceProvider systemModule, javax.inject.Provider<Context> contextProvider) {
        this.systemModule = systemModule;
        this.contextProvider = contextProvider;
    }

    public static WindowManagerProvider create(SystemServiceProvider systemModule, javax.inject.Provider<Context> contextProvider) {
        return new WindowManagerProvider(systemModule, contextProvider);
    }

    public static WindowManager provideWindowManager(SystemServiceProvider systemModule, Context context) {
        WindowManager windowManager = systemModule.provideWindowManager(context);
        dagger.internal.Preconditions.checkNotNull(windowManager, NativeBridge.getString(10220));
        return windowManager;
    }

    @Override
    public Object get() {
        return getWindowManager();
    }

    
    /**
     * No manager is cached, so every call repeats the module lookup with the Provider's current
     * Context.
     */
    public WindowManager getWindowManager() {
        WindowManager windowManager = systemModule.provideWindowManager(contextProvider.get());
        dagger.internal.Preconditions.checkNotNull(windowManager, NativeBridge.getString(10221));
        return windowManager;
    }
}
