package threading;

import java.util.Locale;

import app.strings.NativeBridge;

/**
 * A handle to a TaskScope that can be used to check whether the scope has been started and to
 * submit tasks to it.
 */
public class TaskScopeHandle {

    private final TaskScope scope;

    /**
     * Create a handle for the given scope.
     *
     * @param scope scope to handle
     */
    public TaskScopeHandle(TaskScope scope) {
        this.scope = scope;
    }


    /**
     * Throws IllegalStateException once the scope is closed.
     */
    public boolean isActive() {
        return scope.isStarted();
    }

    @Override
    public String toString() {
        return String.format(Locale.US, NativeBridge.decode(6633), TaskScopeHandle.class.getName(), Integer.toHexString(hashCode()), Boolean.toString(scope.isStarted()));
    }

    /**
     * Runs the task at once on the calling thread if the scope is started, otherwise queues it;
     * throws after the scope is closed.
     */
    public DeferredTask schedule(Runnable task) {
        return scope.submit(task);
    }

}
