package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * A public listener registered with the event registry, with the listener type it was registered
 * as (so it can be found again to be removed).
 */
public interface EventSubscription {
    Object getListener();

    Class<?> getListenerType();
}
