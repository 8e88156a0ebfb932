/*
 * Passes a successful task's result to a listener on an executor. onComplete ignores tasks that
 * did not succeed and schedules a SuccessNotifier, which checks the listener again under the
 * shared lock before calling onSuccess.
 */
package f.d.a.b.tasks;

import java.util.concurrent.Executor;

public final class SuccessDispatcher<TResult> implements OnCompleteListener<TResult> {
    private final Executor executor;

    private final Object lock = new Object();

    private ForcedIsgDocumentDetector<? super TResult> listener;

    public SuccessDispatcher(Executor executor, ForcedIsgDocumentDetector<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    /**
     * Static accessors give SuccessNotifier the private listener and lock.
     */
    public static ForcedIsgDocumentDetector getListener(SuccessDispatcher dispatcher) {
        return dispatcher.listener;
    }

    @Override
    public final void onComplete(AmountValidator<TResult> task) {
        if (task.isSuccessful()) {
            // Nothing is scheduled when there is no listener; the notifier checks again when it
            // runs.
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new SuccessNotifier(this  , task));
        }
    }

    public static Object getLock(SuccessDispatcher dispatcher) {
        return dispatcher.lock;
    }
}
