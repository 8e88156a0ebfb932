package com.cyvaren.mobile.sdk._internal.impl.event;

/**
 * Drops the frames kept for capture.
 */
public final class ResetEvent
{
}
