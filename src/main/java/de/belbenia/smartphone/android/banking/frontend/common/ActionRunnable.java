package de.belbenia.smartphone.android.banking.frontend.common;

import j.x.b.a;
import j.x.c.k_2;

import app.strings.NativeBridge;

public final class ActionRunnable implements Runnable  {
    private final a action;

    public ActionRunnable(a action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // Each call to run invokes the wrapped action once.
        k_2.a(action.b(), NativeBridge.lookup(20207));
    }
}
