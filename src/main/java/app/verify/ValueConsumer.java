package app.verify;

/**
 * An operation that accepts a single input argument and returns no result.
 * <p>
 * This is a functional interface whose functional method is {@link #accept(Object)}.
 *
 * @param <E> the type of the input to the operation
 */
public interface ValueConsumer<E> {
    /**
     * Performs this operation on the given argument.
     *
     * @param input the input argument
     */
    void accept(E input);
}
