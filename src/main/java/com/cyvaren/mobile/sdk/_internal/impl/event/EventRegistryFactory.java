/*
 * Factory that builds a new EventRegistry around the provider's bus on every get call. The raw
 * Factory type makes get return Object, so createRegistry gives the typed result.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

public final class EventRegistryFactory implements dagger.internal.Factory
{
    private final javax.inject.Provider<com.squareup.otto.Bus> busProvider;

    public EventRegistryFactory(final javax.inject.Provider<com.squareup.otto.Bus> busProvider)
    {
        this.busProvider = busProvider;
    }

    public static EventRegistryFactory create(final javax.inject.Provider<com.squareup.otto.Bus> busProvider)
    {
        return new EventRegistryFactory(busProvider);
    }

    @Override
    public Object get()
    {
        return createRegistry();
    }

    public EventRegistry createRegistry()
    {
        return new EventRegistry(this.busProvider.get());
    }
}
