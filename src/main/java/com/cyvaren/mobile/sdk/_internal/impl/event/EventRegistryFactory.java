package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * Each get() or createRegistry() call makes a new EventRegistry. Registries share a bus only if
 * the provider returns the same instance.
 */
public final class EventRegistryFactory implements g.c.b
{
    private final i.a.a<f.f.a.b> busProvider;

    public EventRegistryFactory(final i.a.a<f.f.a.b> busProvider)
    {
        this.busProvider = busProvider;
    }

    public static EventRegistryFactory create(final i.a.a<f.f.a.b> busProvider)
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
