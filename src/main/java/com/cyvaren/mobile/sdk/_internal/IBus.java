package com.cyvaren.mobile.sdk._internal;

/**
 * The SDK's event bus: objects register their subscriber methods and events are posted to them.
 */
public interface IBus {
    void register(Object subscriber);

    void unregister(Object subscriber);

    void post(Object event);
}
