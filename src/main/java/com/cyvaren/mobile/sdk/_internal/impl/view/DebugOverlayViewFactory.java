/*
 * Dagger factory that builds a new DebugOverlayView on every get() call, using whatever Context
 * the provider returns at that moment, and caches nothing.
 */
package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class DebugOverlayViewFactory implements Factory {
    private final Provider<Context> contextProvider;

    public DebugOverlayViewFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DebugOverlayViewFactory create(Provider<Context> contextProvider) {
        return new DebugOverlayViewFactory(contextProvider);
    }

    @Override
    public Object get() {
        return createDebugOverlayView();
    }

    public DebugOverlayView createDebugOverlayView() {
        return new DebugOverlayView(this.contextProvider.get());
    }
}
