/*
 * Runs on the dispatcher's executor and passes the task's exception to the dispatcher's listener,
 * holding the dispatcher's lock while it reads and calls that listener.
 */
package f.d.a.b.tasks;

public final class FailureNotifier implements Runnable {
    private final FailureDispatcher dispatcher;
    private final AmountValidator task;

    public FailureNotifier(FailureDispatcher dispatcher, AmountValidator task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureDispatcher.getLock(dispatcher)) {
            if (FailureDispatcher.getListener(dispatcher) != null) {
                FailureDispatcher.getListener(dispatcher).onFailure(task.getException());
            }
        }
    }
}
