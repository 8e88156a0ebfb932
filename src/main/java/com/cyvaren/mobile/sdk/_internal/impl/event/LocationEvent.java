/*
 * An immutable coordinate pair posted as one event; the constructor takes latitude first, then
 * longitude.
 */
package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * The last known position in degrees.
 */
public final class LocationEvent
{
    public final double latitude;
    public final double longitude;

    public LocationEvent(final double latitude, final double longitude)
    {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
