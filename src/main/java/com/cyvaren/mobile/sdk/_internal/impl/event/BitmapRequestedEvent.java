package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * Posted when a kept frame is copied for a capture.
 */
public final class BitmapRequestedEvent
{
}
