package com.cyvaren.mobile.sdk.proxy;

import com.cyvaren.mobile.sdk._internal.Logger;

import bolts.Continuation;
import bolts.Task;

/**
 * Times a call (or a task until it completes) and logs the label with the time taken and, if it
 * failed, the error. The call's result or exception passes through unchanged.
 */
public class CallTracer<T> {
    private static final String TAG = CallTracer.class.getSimpleName();

    /** The traced call. */
    public interface Action<T> {
        T run();
    }

    public T trace(String label, Action<T> action) {
        long start = System.nanoTime();
        try {
            T result = action.run();
            log(label, start, null);
            return result;
        } catch (RuntimeException e) {
            log(label, start, e);
            throw e;
        }
    }

    /** Logs when the task completes; the returned task is the one given. */
    public Task<T> tracePromise(final String label, Task<T> task) {
        final long start = System.nanoTime();
        task.continueWith(new Continuation<T, Void>() {
            @Override
            public Void then(Task<T> finished) {
                log(label, start, finished.getError());
                return null;
            }
        });
        return task;
    }

    private static void log(String label, long startNanos, Exception error) {
        long millis = (System.nanoTime() - startNanos) / 1000000L;
        if (error == null) {
            Logger.debug(TAG, label + " " + millis + " ms");
        } else {
            Logger.debug(TAG, label + " " + millis + " ms: " + error);
        }
    }
}
