/*
 * Runs a continuation for a finished source task on the executor ContinuationTask chose. It
 * applies the continuation to the source result and chains the returned AmountValidator back into
 * the task, or it reports failure or cancellation to the task directly.
 */
package f.d.a.b.tasks;

import java.util.concurrent.CancellationException;

import app.strings.NativeBridge;

public final class ContinuationRunnable implements Runnable {
    private final ContinuationTask task;
    private final AmountValidator sourceTask;

    public ContinuationRunnable(ContinuationTask task, AmountValidator sourceTask) {
        this.task = task;
        this.sourceTask = sourceTask;
    }

    @Override
    public final void run() {
        AmountValidator then;
        try {
            then = (AmountValidator) ContinuationTask.getContinuation(task).apply(sourceTask.getResult());
        } catch (ContractListAdapter runtimeException) {
            if (runtimeException.getCause() instanceof Exception) {
                task.onFailure((Exception) runtimeException.getCause());
            } else {
                task.onFailure(runtimeException);
            }
            return;
        } catch (CancellationException e) {
            task.onCanceled();
            return;
        } catch (Exception e) {
            task.onFailure(e);
            return;
        }

        // The continuation must return a task; a null return ends as a failure.
        if (then == null) {
            task.onFailure(new NullPointerException(NativeBridge.lookup(6077)));
            return;
        }

        // The task now listens for the returned task's outcome, with AccountQuery.MAIN_THREAD
        // passed to each registration. The casts select the listener interfaces that
        // ContinuationTask implements.
        then.addOnSuccessListener(AccountQuery.MAIN_THREAD, task);
        then.addOnFailureListener(AccountQuery.MAIN_THREAD, (AusloeserPresenter) task);
        then.addOnCanceledListener(AccountQuery.MAIN_THREAD, (PermissionManager) task);
    }
}
