/*
 * Runs on the dispatcher's executor and passes the task's result to the dispatcher's listener,
 * holding the dispatcher's lock while it reads and calls that listener.
 */
package f.d.a.b.tasks;

public final class SuccessNotifier implements Runnable {
    private final SuccessDispatcher dispatcher;
    private final AmountValidator task;

    public SuccessNotifier(SuccessDispatcher dispatcher, AmountValidator task) {
        this.dispatcher = dispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (SuccessDispatcher.getLock(dispatcher)) {
            if (SuccessDispatcher.getListener(dispatcher) != null) {
                SuccessDispatcher.getListener(dispatcher).onSuccess(task.getResult());
            }
        }
    }
}
