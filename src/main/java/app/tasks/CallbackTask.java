/*
 * Base for the tasks: on the UI thread it passes the subclass's integer result and event code to a
 * weakly held listener.
 */
package app.tasks;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class CallbackTask extends AsyncTask<Void, Void, Integer> {

    /**
     * A collected listener silently gets no callback.
     */
    private WeakReference<TaskListener> listenerRef;

    public CallbackTask(TaskListener listener) {
        super();
        this.listenerRef = new WeakReference<TaskListener>(listener);
    }

    @Override
    public void onPostExecute(Integer result) {
        TaskListener listener = this.listenerRef.get();
        if (listener != null) {
            listener.onTaskResult(this.getEventCode(), result);
        }
    }

    public abstract int getEventCode();
}
