package com.cyvaren.mobile.sdk._internal.impl;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.cyvaren.mobile.sdk._internal.view.FrameScheduler;

import java.lang.ref.WeakReference;

public class ViewInvalidator implements FrameScheduler {

    /**
     * Uses the main looper, so invalidate() runs on the UI thread whichever thread starts the
     * loop.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The weak reference lets the view be collected. The task stops itself once it finds the view
     * gone.
     */
    private WeakReference<View> viewRef;

    private final Runnable invalidateTask = new Runnable() {

        @Override
        public void run() {
            final View view = viewRef.get();

            if (view == null) {
                stop();
                return;
            }

            view.invalidate();
            // Reschedules itself, so the loop runs until stop() is called or the view is
            // collected.
            handler.postDelayed(invalidateTask, intervalMs);
        }

    };

    /** The time interval for the view's invalidation. */
    private long intervalMs;

    /** Stops the invalidator. */
    @Override
    public void stop() {
        handler.removeCallbacks(invalidateTask);
    }

    /** Starts invalidating the view periodically. */
    @Override
    public void startInvalidating(final View view, long intervalMs) {
        if (view == null) {
            throw new NullPointerException();
        }

        viewRef = new WeakReference<View>(view);
        this.intervalMs = intervalMs;
        // The first invalidation comes one interval later. Each call replaces any pending chain,
        // so only one chain runs, on the latest view and interval.
        handler.removeCallbacks(invalidateTask);
        handler.postDelayed(invalidateTask, this.intervalMs);
    }

}
