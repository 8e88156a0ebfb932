/*
 * Keeps one process-wide provider in a static slot and records whether that slot has ever been
 * overwritten. Subclasses supply the request factories, settings loader, initialization and
 * readiness check. markFirstSeen uses the replacement flag and a set of types so that each type
 * reports true once per replacement.
 */
package de.belbenia.smartphone.android.banking.service.provider.core;

import android.content.Context;

import banking.fints.jobs.BankUrlLoader;
import app.http.caller.DefaultRequestFactory;
import app.http.caller.RequestFactory;

import java.util.HashSet;
import java.util.Set;

public abstract class ProviderBase {
    private static ProviderBase instance;
    /**
     * Set only when a non-null instance is overwritten and never reset, so the first registration
     * alone leaves it false.
     */
    private static boolean instanceReplaced;
    /**
     * Cleared on every later replacement, so each type can be reported as first-seen again after
     * each swap.
     */
    private static volatile Set<Class<?>> seenTypes;

    /**
     * Passing true makes the new object the global instance right away; false leaves registration
     * to an explicit register() call.
     */
    public ProviderBase(boolean z) {
        if (z) {
            register();
        }
    }

    public static void setInstance(ProviderBase provider) {
        if (instance != null) {
            instanceReplaced = true;
            // Example: Foo.class returns true, then false; after another setInstance the set is
            // emptied, so Foo.class returns true again.
            if (seenTypes != null) {
                seenTypes.clear();
            }
        }
        instance = provider;
    }

    public static ProviderBase getInstance() {
        return instance;
    }

    // Returns true only the first time a type is passed after the instance has been replaced.
    public static boolean markFirstSeen(Class<?> type) {
        // Before any replacement this always returns false, whatever type is passed.
        if (!instanceReplaced || (seenTypes != null && seenTypes.contains(type))) {
            return false;
        }
        if (seenTypes == null) {
            seenTypes = new HashSet();
        }
        seenTypes.add(type);
        return true;
    }

    public void register() {
        // Re-registering the current instance is skipped, so it neither sets the replacement flag
        // nor clears the seen types.
        if (instance != this) {
            setInstance(this);
        }
    }

    /**
     * Default ignores the type and returns a DefaultRequestFactory; subclasses can override it.
     */
    public <Q, U> RequestFactory<Q, U> createAdapter(Class<Q> type) {
        return new DefaultRequestFactory();
    }

    public abstract boolean initialize(Context context);

    public abstract BankUrlLoader getSettings();

    public abstract <Q, U> RequestFactory<Q, U> createStore(Class<Q> type);

    public abstract <Q, U> RequestFactory<Q, U> createCache(Class<Q> type);

    public abstract boolean isReady();
}
