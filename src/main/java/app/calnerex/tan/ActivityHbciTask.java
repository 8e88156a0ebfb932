/*
 * Runs an HbciJob as a UI task tied to a screen. Each constructor passes the job and its display
 * options to the base task, keeps the screen and the HbciContext, and makes the task
 * non-cancellable. buildRequest then asks the job for an HbciRequest bound to that screen, the
 * task's input and extra, and the context. It reports this task to the context through onRequest
 * before returning the request.
 */
package app.calnerex.tan;

import android.view.MenuItem;

import app.dialog.task.AbstractTaskHandler;
import app.dialog.task.TaskExecutor;
import app.tan.sync.OrderRequest;
import de.belbenia.smartphone.android.common.frontend.activity.ScreenDelegate;

import java.io.Serializable;

public class ActivityHbciTask<Q extends OrderRequest, S extends ResponseStatusHolder, I, U> extends TaskExecutor.TaskRequest<Q, S, U> {
    private ScreenDelegate<? extends Serializable, ?> activity;
    private final HbciContext<I> callback;
    private final HbciJob<Q, S, I, U> job;

    /**
     * The two flags choose whether a message is shown after success and after failure.
     */
    public ActivityHbciTask(ScreenDelegate<? extends Serializable, ?> activity, HbciJob<Q, S, I, U> job, AbstractTaskHandler<Q, S, U> taskHandler, HbciContext<I> callback, String txt, boolean showMessageOnSuccess, boolean showMessageOnFailure) {
        super(job, taskHandler, txt, showMessageOnSuccess, showMessageOnFailure);
        this.job = job;
        this.callback = callback;
        this.activity = activity;
        disableCancelable();
    }

    /**
     * The MenuItem is passed to the base task as the item that started it.
     */
    public ActivityHbciTask(ScreenDelegate<? extends Serializable, ?> activity, HbciJob<Q, S, I, U> job, AbstractTaskHandler<Q, S, U> taskHandler, HbciContext<I> callback, String txt, MenuItem activator) {
        super(job, taskHandler, txt, activator);
        this.job = job;
        this.callback = callback;
        disableCancelable();
        this.activity = activity;
    }

    /**
     * Like the MenuItem constructor, but it also hands a progress counter to the base task.
     */
    public ActivityHbciTask(ScreenDelegate<? extends Serializable, ?> activity, HbciJob<Q, S, I, U> job, AbstractTaskHandler<Q, S, U> taskHandler, HbciContext<I> callback, String txt, MenuItem activator, TaskExecutor.ProgressCounter progressCounter) {
        super(job, taskHandler, txt, activator, progressCounter);
        this.job = job;
        this.callback = callback;
        disableCancelable();
        this.activity = activity;
    }

    @Override
    public HbciRequest<Q, I, U> buildRequest() {
        HbciRequest<Q, I, U> request = this.job.createRequest(this.activity, getInput(), getExtra(), this.callback);
        // The context learns which task started the request before the request is returned to be
        // run.
        request.onRequest(this);
        return request;
    }

    /**
     * Looks the request type up from the job code that the job was built with.
     */
    public TanRequestType ensureRequest() {
        return TanRequestType.fromValue(this.job.getJobCode());
    }

    @Override
    public final void cancel() {
        super.cancel();
    }
}
