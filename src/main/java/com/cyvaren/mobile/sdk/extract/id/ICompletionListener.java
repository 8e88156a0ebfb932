package com.cyvaren.mobile.sdk.extract.id;

/**
 * Receives the outcome of an asynchronous SDK call: the result, or the exception that ended it.
 */
public interface ICompletionListener<T> {
    void onComplete(T result, Exception exception);
}
