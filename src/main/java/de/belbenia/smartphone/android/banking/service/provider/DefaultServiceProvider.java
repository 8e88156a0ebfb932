/*
 * Hands out plain DefaultRequestFactory instances through a lazily created shared instance,
 * ignoring the request type they are asked for. getSettings wraps one such factory in a
 * BankUrlLoader, initialize reports whether the device is online, and isReady reports false.
 */
package de.belbenia.smartphone.android.banking.service.provider;

import android.content.Context;

import de.belbenia.smartphone.android.banking.service.provider.core.ProviderBase;
import banking.fints.jobs.BankUrlLoader;
import app.http.caller.DefaultRequestFactory;
import app.http.caller.RequestFactory;
import app.net.ConnectionOpener;

public class DefaultServiceProvider extends ProviderBase {

    private static volatile DefaultServiceProvider instance = null;

    public DefaultServiceProvider(boolean reset) {
        super(reset);
    }

    /**
     * synchronized so that only one instance is ever created here; after that, reset true re-runs
     * register() on it and reset false returns it untouched.
     */
    public static synchronized DefaultServiceProvider getInstance(boolean reset) {
        if (instance == null)
            instance = new DefaultServiceProvider(reset);
        else if(reset)
            instance.register();
        return instance;
    }

    @Override
    public BankUrlLoader getSettings() {
        final RequestFactory<String, Void> streamFactory = createCache(String.class);
        return new BankUrlLoader(streamFactory);

    }

    @Override
    public <Q, U> RequestFactory<Q, U> createStore(Class<Q> requestType) {
        return new DefaultRequestFactory<>();
    }

    @Override
    public <Q, U> RequestFactory<Q, U> createCache(Class<Q> requestType) {
        return new DefaultRequestFactory<>();
    }

    @Override
    public boolean initialize(Context context) {
        return ConnectionOpener.isOnline(context);
    }

    @Override
    public boolean isReady() {
        return false;
    }
}
