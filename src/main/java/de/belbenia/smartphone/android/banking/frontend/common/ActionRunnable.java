/*
 * Adapts a Kotlin no-argument function to Runnable: run invokes the function and then fails with
 * Kotlin's null-check exception if the function returned null.
 */
package de.belbenia.smartphone.android.banking.frontend.common;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import app.strings.NativeBridge;

public final class ActionRunnable implements Runnable  {
    private final Function0 action;

    public ActionRunnable(Function0 action) {
        this.action = action;
    }

    @Override
    public final void run() {
        Intrinsics.checkExpressionValueIsNotNull(action.invoke(), NativeBridge.lookup(20207));
    }
}
