/*
 * Hands out the Context held by ServiceModule and throws a NullPointerException through
 * checkNotNull when the module has none. Both the static provideContext and the instance
 * getContext read module.getContext() on every call.
 */
package com.cyvaren.mobile.sdk.providers;

import app.strings.NativeBridge;

public final class ContextProvider implements dagger.internal.Factory {
    /**
     * No Context is stored in this factory; each call asks this module again.
     */
    private final com.cyvaren.mobile.sdk.providers.ServiceModule module;

    public ContextProvider(com.cyvaren.mobile.sdk.providers.ServiceModule module) {
        this.module = module;
    }

    public static com.cyvaren.mobile.sdk.providers.ContextProvider create(com.cyvaren.mobile.sdk.providers.ServiceModule module) {
        return new com.cyvaren.mobile.sdk.providers.ContextProvider(module);
    }

    public static android.content.Context provideContext(com.cyvaren.mobile.sdk.providers.ServiceModule module) {
        android.content.Context context = module.getContext();
        dagger.internal.Preconditions.checkNotNull(context, NativeBridge.getString(7994));
        return context;
    }

    @Override
    public Object get() {
        // Delegates to getContext, so get() applies the same null check.
        return getContext();
    }

    
    public android.content.Context getContext() {
        android.content.Context context = module.getContext();
        dagger.internal.Preconditions.checkNotNull(context, NativeBridge.getString(7995));
        return context;
    }
}
