package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * Posted when a capture request can't be served.
 */
public final class CaptureFailedEvent
{
}
