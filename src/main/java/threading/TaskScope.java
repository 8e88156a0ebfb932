package threading;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledFuture;

import app.strings.NativeBridge;

/**
 * A scope that represents potential task that should be scheduled, but not run until the scope is
 * "started".
 * <br/>
 * Schedule tasks with {@link #submit(Runnable)} and run them with {@link #start()}.
 */
public class TaskScope implements Closeable {

    private final Object lock = new Object();

    private ScheduledFuture<?> scheduledFuture;
    private boolean started;
    private boolean closed;
    private final List<DeferredTask> tasks = new ArrayList<DeferredTask>();

    /**
     * Create a scope
     */
    public TaskScope() {

        // Initializes the shared executors
        SharedExecutors.getScheduledExecutor();
    }

    private void cancelScheduled() {
        if (scheduledFuture != null) {
            scheduledFuture.cancel(true);
            scheduledFuture = null;
        }
    }

    private void ensureNotClosed() {
        if (closed) {
            throw new IllegalStateException(NativeBridge.decode(6590));
        }
    }

    /**
     * Submit a task to be run Either on {@link #start()} or immediately if the scope is already
     * started.
     *
     * @param task the task to submit
     * @return the task attached to the scope, which you can use to cancel if you need
     */
    public DeferredTask submit(Runnable task) {

        synchronized (lock) {
            ensureNotClosed();
            DeferredTask deferredTask = new DeferredTask(this, task);
            // The task runs on the caller's thread with the scope lock held. Its close re-enters
            // this lock through removeTask, which Java monitors allow.
            if (started) {
                deferredTask.runNow();
            } else {
                tasks.add(deferredTask);
            }
            return deferredTask;
        }
    }


    /**
     * Start the scope, running any tasks that have been scheduled but not run yet.
     */
    public void start() {

        List<DeferredTask> tasksToRun;

        synchronized (lock) {
            ensureNotClosed();

            // Already started
            if (started) {
                return;
            }

            // start now
            cancelScheduled();
            started = true;

            // fire scheduled tasks
            tasksToRun = new ArrayList<DeferredTask>(tasks);
        }

        runTasks(tasksToRun);

    }

    /**
     * Get a handle you can use to schedule tasks on this scope from outside this scope.
     * Note, this fails if the scope is already closed.
     *
     * @return the handle
     */
    public TaskScopeHandle createHandle() {
        synchronized (lock) {
            ensureNotClosed();
            return new TaskScopeHandle(this);
        }
    }

    @Override
    public void close() {

        synchronized (lock) {
            if (closed) {
                return;
            }

            cancelScheduled();

            // closing a task removes it from the list, so iterate over a copy
            for (DeferredTask task : new ArrayList<DeferredTask>(tasks)) {
                task.close();
            }
            tasks.clear();

            // Set last, so each task.close above can still call removeTask, which throws once
            // closed.
            closed = true;
        }
    }

    /**
     * Get state
     *
     * @return started
     */
    public boolean isStarted() {
        // Throws after close, so toString throws then as well.
        synchronized (lock) {
            ensureNotClosed();
            return started;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, NativeBridge.decode(6591), TaskScope.class.getName(), Integer.toHexString(hashCode()), Boolean.toString(isStarted()));
    }

    /**
     * Remove the queued task
     *
     * @param task queued task
     */
    public void removeTask(DeferredTask task) {

        synchronized (lock) {
            ensureNotClosed();
            tasks.remove(task);
        }
    }

    private void runTasks(List<DeferredTask> tasks) {

        for (DeferredTask task : tasks) {
            task.runNow();
        }

    }


}
