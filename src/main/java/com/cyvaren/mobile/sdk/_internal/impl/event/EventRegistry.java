/*
 * Tracks the EventSubscription objects registered on one Otto bus, so they can later be found and
 * unregistered by listener and listener type. addSubscriber and removeSubscriber keep this list
 * and the bus registrations in step.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

import com.cyvaren.mobile.sdk._internal.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.strings.NativeBridge;

public class EventRegistry
{
    private final com.squareup.otto.Bus eventBus;

    /**
     * Copy-on-write lets removeSubscriber remove an entry while looping, because the loop walks a
     * snapshot and cannot hit ConcurrentModificationException. contains relies on equals to reject
     * duplicates.
     */
    private final List<EventSubscription> subscribers = new CopyOnWriteArrayList<>();

    public EventRegistry(final com.squareup.otto.Bus eventBus)
    {
        this.eventBus = eventBus;
    }

    public void addSubscriber(final EventSubscription sub)
    {
        // Don't register a subscriber more than once.
        if (!subscribers.contains(sub))
        {
            subscribers.add(sub);
            eventBus.register(sub);
        }
    }

    public void removeSubscriber(final Object listener, final Class<?> listenerType)
    {
        for (final EventSubscription sub : subscribers)
        {
            // The first match ends the loop. If unregister throws, the entry stays in the list and
            // the error is only logged.
            if (sub.getListenerType().equals(listenerType) && sub.getListener().equals(listener))
            {
                try
                {
                    eventBus.unregister(sub);
                    subscribers.remove(sub);
                }
                catch (final Exception e)
                {
                    Logger.error(NativeBridge.getString(12519), NativeBridge.getString(12520), e);
                }
                break;
            }
        }
    }

}
