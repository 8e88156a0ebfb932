/*
 * Passes a task's failure to a listener on an executor. onComplete ignores successful and canceled
 * tasks and schedules a FailureNotifier, which checks the listener again under the shared lock
 * before calling onFailure.
 */
package f.d.a.b.tasks;

import java.util.concurrent.Executor;

public final class FailureDispatcher<TResult> implements OnCompleteListener<TResult> {
    private final Executor executor;

    private final Object lock = new Object();

    private AusloeserPresenter listener;

    public FailureDispatcher(Executor executor, AusloeserPresenter listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Static accessors give FailureNotifier the private listener and lock.
     */
    public static AusloeserPresenter getListener(FailureDispatcher dispatcher) {
        return dispatcher.listener;
    }

    @Override
    public final void onComplete(AmountValidator<TResult> task) {
        if (task.isSuccessful()) {
            return;
        } else if (task.isCanceled()) {
            return;
        }

        // Nothing is scheduled when there is no listener; FailureNotifier checks again when it
        // runs.
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        executor.execute(new FailureNotifier(this  , task));
    }

    public static Object getLock(FailureDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
