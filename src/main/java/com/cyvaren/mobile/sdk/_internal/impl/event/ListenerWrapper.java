/*
 * Base class for the dispatchers. It holds one non-null client listener and the interface type it
 * was registered under, and exposes both through EventSubscription so EventRegistry can match and
 * remove it.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.mobile.sdk._internal.Logger;

import app.strings.NativeBridge;

public abstract class ListenerWrapper<T> implements EventSubscription
{

    private static final String EXCEPTION_TAG = "KMC_EXCEPTION";
    public final T listener;
    public final Class<T> listenerType;

    public ListenerWrapper(final T listener, final Class<T> listenerType)
    {
        if (listener == null)
        {
            throw new NullPointerException(NativeBridge.getString(12740));
        }
        this.listener = listener;
        this.listenerType = listenerType;
    }

    public void logException(final Exception e)
    {
        // The message may be null. It is handed to Logger as is, together with the exception.
        final String msg = e.getMessage();
        Logger.error(NativeBridge.getString(12741), msg, e);
    }

    @Override
    public Object getListener()
    {
        return this.listener;
    }

    @Override
    public Class<?> getListenerType()
    {
        return this.listenerType;
    }
}
