package com.cyvaren.mobile.sdk._internal.impl.view;

import android.content.Context;

import g.c.b;
import i.a.a;

/**
 * Builds a new DebugOverlayView on every get(). It needs only a Context and no injected fields.
 */
public final class DebugOverlayViewFactory implements b {
    private final a<Context> contextProvider;

    public DebugOverlayViewFactory(a<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DebugOverlayViewFactory create(a<Context> contextProvider) {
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
