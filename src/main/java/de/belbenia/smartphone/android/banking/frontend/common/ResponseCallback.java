/*
 * Adapts a Kotlin two-argument function to ErrorListener: onError passes the call and the ApiError
 * to the function, then fails with Kotlin's null-check exception if the function returned null.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import h.a.a.a.j.callback.ApiError;
import h.a.a.a.j.callback.ErrorListener;

import retrofit2.Call;

import app.strings.NativeBridge;

public final class ResponseCallback implements ErrorListener {
    private final Function2 handler;

    public ResponseCallback(Function2 handler) {
        this.handler = handler;
    }

    @Override
    public final void onError(Call call, ApiError apiError) {
        Intrinsics.checkExpressionValueIsNotNull(handler.invoke(call, apiError), NativeBridge.lookup(20241));
    }
}
