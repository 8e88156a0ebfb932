package com.cyvaren.mobile.sdk._internal.dagger;

/**
 * Posted when a capture channel's objects are torn down, so that they leave the bus.
 */
public final class DestroyEvent {
}
