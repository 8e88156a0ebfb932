/*
 * Chains a continuation after a task. onComplete schedules a ContinuationRunnable on the executor,
 * which applies the continuation to the finished task and subscribes this object to the task it
 * returns. onSuccess, onFailure and onCanceled then forward that second task's outcome to
 * completionSource as a result, an exception or a cancellation.
 */
package f.d.a.b.tasks;

import java.util.concurrent.Executor;

public final class ContinuationTask<TResult, TContinuationResult>
        implements PermissionManager, AusloeserPresenter, ForcedIsgDocumentDetector<TContinuationResult>,
        OnCompleteListener<TResult> {
    private final Executor executor;

    private final VorgangDisplay<TResult, TContinuationResult> continuation;

    private final CompletionSource<TContinuationResult> completionSource;

    public ContinuationTask(Executor executor,
                            VorgangDisplay<TResult, TContinuationResult> continuation,
                            CompletionSource<TContinuationResult> completionSource) {
        this.executor = executor;
        this.continuation = continuation;
        this.completionSource = completionSource;
    }

    @Override
    public final void onComplete(AmountValidator<TResult> task) {
        executor.execute(new ContinuationRunnable(this  , task));
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        completionSource.setResult(result);
    }

    @Override
    public final void onFailure(Exception e) {
        completionSource.setException(e);
    }

    @Override
    public final void onCanceled() {
        completionSource.cancel();
    }

    /**
     * Static accessor that lets ContinuationRunnable read the private continuation, returned as a
     * raw type.
     */
    public static VorgangDisplay getContinuation(ContinuationTask task) {
        return task.continuation;
    }
}
