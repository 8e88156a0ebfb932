package threading;

import java.io.Closeable;

import app.strings.NativeBridge;

/**
 * A runnable that has been deferred until some future time by adding to a scope.  Also useful to
 * cancel a deferred task.
 */
public class DeferredTask implements Closeable {

    private final Object lock = new Object();

    private TaskScope scope;
    private Runnable task;
    private boolean closed;

    /**
     * Creates the task with the given scope and task to run
     *
     * @param scope scope
     * @param task  task to run
     */
    public DeferredTask(TaskScope scope, Runnable task) {
        this.scope = scope;
        this.task = task;
    }

    private void ensureOpen() {
        if(closed) {
            throw new IllegalStateException(NativeBridge.decode(6656));
        }
    }

    /**
     * Runs the task and removes from the current scope
     */
    public void runNow() {

        // The task runs while the lock is held, so a concurrent close waits for it to finish.
        TaskScope owner;
        synchronized (lock) {
            ensureOpen();
            task.run();
            // After this, another runNow throws IllegalStateException.
            owner = detach();
        }
        if(owner != null) {
            owner.removeTask(this);
        }

    }

    private TaskScope detach() {
        if(closed) {
            return null;
        }
        closed = true;
        TaskScope owner = scope;
        // A closed task keeps neither the scope nor the runnable.
        scope = null;
        task = null;
        return owner;
    }

    @Override
    public void close() {

        TaskScope owner;
        synchronized (lock) {
            owner = detach();
        }
        if(owner != null) {
            // removeTask throws once the scope is closed; TaskScope.close closes its tasks before
            // marking itself closed, so this call still succeeds there.
            owner.removeTask(this);
        }

    }
}
