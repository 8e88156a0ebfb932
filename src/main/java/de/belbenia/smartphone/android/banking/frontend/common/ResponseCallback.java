package de.belbenia.smartphone.android.banking.frontend.common;

import j.x.b.p;
import j.x.c.k_2;

import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ErrorListener;

import retrofit2.Call;

import app.strings.NativeBridge;

public final class ResponseCallback implements ErrorListener {
    private final p handler;

    public ResponseCallback(p handler) {
        this.handler = handler;
    }

    @Override
    public final void onError(Call call, ApiError apiError) {
        // Each error is passed to the handler together with the call that failed.
        k_2.a(handler.a(call, apiError), NativeBridge.lookup(20241));
    }
}
