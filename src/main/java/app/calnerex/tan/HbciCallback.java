/*
 * Lets a request report the UI task that started it; HbciRequest forwards this call to its
 * context.
 */
package app.calnerex.tan;

public interface HbciCallback {
    void onRequest(ActivityHbciTask<?, ?, ?, ?> activityHbciTask);
}
