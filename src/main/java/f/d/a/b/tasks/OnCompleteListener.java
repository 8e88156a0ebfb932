/*
 * Callback through which ContinuationTask and the dispatchers receive an AmountValidator task.
 */
package f.d.a.b.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(AmountValidator<TResult> task);
}
