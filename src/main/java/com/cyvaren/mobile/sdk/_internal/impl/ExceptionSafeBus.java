/*
 * An Otto bus usable from any thread that sends failures from post, register and unregister back
 * through itself as an ExceptionEvent. The bus subscribes itself, and its handler rethrows the
 * carried exception. postError then turns whatever escapes into a KmcRuntimeException.
 */
package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.kmc.kut.utilities.error.ErrorInfo;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.IBus;
import com.cyvaren.mobile.sdk._internal.impl.event.ExceptionEvent;

public class ExceptionSafeBus extends com.squareup.otto.Bus implements IBus {

    public ExceptionSafeBus() {
        super(com.squareup.otto.ThreadEnforcer.ANY);
        register(this);
    }

    /**
     * Follows consecutive RuntimeException causes and rethrows the first KmcRuntimeException found
     * as is; otherwise it wraps the innermost one. Example: a RuntimeException caused by an
     * IllegalStateException ends as an unknown-error KmcRuntimeException wrapping the
     * IllegalStateException.
     */
    private void rethrowWrapped(RuntimeException e) {
        if (e == null)
            return;

        if (e instanceof KmcRuntimeException)
            throw e;

        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException)
            rethrowWrapped((RuntimeException) cause);
        throw new KmcRuntimeException(ErrorInfo.KMC_GN_UNKNOWN_ERROR, e);
    }

    @com.squareup.otto.Subscribe
    public void onExceptionEvent(ExceptionEvent event) {
        throw event.exception;
    }

    @Override
    public void post(Object event) {
        try {
            super.post(event);
        } catch (RuntimeException e) {
            postError(e);
        }
    }

    @Override
    public void register(Object object) {
        try {
            super.register(object);
        } catch (RuntimeException e) {
            postError(e);
        }
    }

    @Override
    public void unregister(Object object) {
        try {
            super.unregister(object);
        } catch (RuntimeException e) {
            postError(e);
        }
    }

    private void postError(RuntimeException e) {
        try {
            // super.post is used instead of this.post so a failure here is not routed back into
            // postError without end.
            super.post(new ExceptionEvent(e));
        } catch (RuntimeException businessEx) {
            rethrowWrapped(businessEx);
        }
    }

}
