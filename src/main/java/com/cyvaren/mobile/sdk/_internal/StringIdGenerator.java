package com.cyvaren.mobile.sdk._internal;

/**
 * Hands out ids (such as keys for stored images) that are unique in the process.
 */
public interface StringIdGenerator {
    String nextId();
}
