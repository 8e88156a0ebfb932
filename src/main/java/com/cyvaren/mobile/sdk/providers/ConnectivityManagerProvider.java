/*
 * Supplies Android's ConnectivityManager by handing a Context to
 * SystemServiceProvider.provideConnectivityManager and rejecting a null result with checkNotNull.
 * get() and getConnectivityManager resolve the Context from the injected Provider at call time,
 * while the static provideConnectivityManager accepts a Context directly.
 */
package com.cyvaren.mobile.sdk.providers;

import android.content.Context;
import android.net.ConnectivityManager;
import app.strings.NativeBridge;

public final class ConnectivityManagerProvider implements dagger.internal.Factory {
    private final SystemServiceProvider systemModule;
    private final javax.inject.Provider<Context> contextProvider;

    public ConnectivityManagerProvider(SystemServiceProvider systemModule, javax.inject.Provider<Context> contextProvider) {
        this.systemModule = systemModule;
        this.contextProvider = contextProvider;
    }

    public static ConnectivityManagerProvider create(SystemServiceProvider systemModule, javax.inject.Provider<Context> contextProvider) {
        return new ConnectivityManagerProvider(systemModule, contextProvider);
    }

    /**
     * If the module returns a null manager, a NullPointerException is thrown here rather than the
     * null reaching the caller.
     */
    public static ConnectivityManager provideConnectivityManager(SystemServiceProvider systemModule, Context context) {
        ConnectivityManager connectivityManager = systemModule.provideConnectivityManager(context);
        dagger.internal.Preconditions.checkNotNull(connectivityManager, NativeBridge.getString(10250));
        return connectivityManager;
    }

    @Override
    public Object get() {
        return getConnectivityManager();
    }

    
    /**
     * The Context is fetched anew on each call, so the manager is looked up for whatever Context
     * the Provider returns at that moment.
     */
    public ConnectivityManager getConnectivityManager() {
        ConnectivityManager connectivityManager = systemModule.provideConnectivityManager(contextProvider.get());
        dagger.internal.Preconditions.checkNotNull(connectivityManager, NativeBridge.getString(10251));
        return connectivityManager;
    }
}
