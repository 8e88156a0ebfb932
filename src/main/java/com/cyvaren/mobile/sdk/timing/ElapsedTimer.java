package com.cyvaren.mobile.sdk.timing;

/**
 * Measures the time since start(); reset() stops and clears it. Its text is the elapsed time in
 * milliseconds.
 */
public class ElapsedTimer {
    private long startNanos;
    private boolean running;

    public synchronized void start() {
        startNanos = System.nanoTime();
        running = true;
    }

    public synchronized void reset() {
        running = false;
        startNanos = 0;
    }

    /** Milliseconds since start(), or 0 when not started. */
    public synchronized long getElapsedMillis() {
        return running ? (System.nanoTime() - startNanos) / 1000000L : 0L;
    }

    @Override
    public String toString() {
        return getElapsedMillis() + " ms";
    }
}
