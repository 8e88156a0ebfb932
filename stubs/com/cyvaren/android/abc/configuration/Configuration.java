/*
 * STAND-IN for the native engines' configuration object (a handle to configuration parsed by the
 * native library). It keeps the configuration text in Java; the handle is a process-wide number.
 */
package com.cyvaren.android.abc.configuration;

import java.util.concurrent.atomic.AtomicLong;

public class Configuration {
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private long ptr = NEXT_HANDLE.getAndIncrement();
    private final String text;

    public Configuration(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public long getPtr() {
        return ptr;
    }

    public void dispose() {
        ptr = 0;
    }
}
