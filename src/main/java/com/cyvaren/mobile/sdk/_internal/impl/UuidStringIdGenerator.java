package com.cyvaren.mobile.sdk._internal.impl;

import com.cyvaren.mobile.sdk._internal.StringIdGenerator;

import java.util.UUID;

import javax.inject.Inject;

/**
 * Hands out random UUIDs as ids, so they are unique in the process (and beyond).
 */
public class UuidStringIdGenerator implements StringIdGenerator {

    @Inject
    public UuidStringIdGenerator() {
    }

    @Override
    public String nextId() {
        return UUID.randomUUID().toString();
    }
}
