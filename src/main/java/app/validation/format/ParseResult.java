package app.validation.format;

/**
 * Text input parse result.
 *
 * @param <T> Destination value type of the parse operation.
 */
public class ParseResult<T> {

    /**
     * Resulting value.
     */
    private T value;

    /**
     * Error message.
     */
    private String error;

    /**
     * Constructor.
     *
     * @param value Resulting value
     * @param error Error message
     */
    public ParseResult(T value, String error) {
        // On success the value is set and the error is null. Empty input leaves both null, and a
        // failure sets only the error. Check the error first, since a null value alone does not
        // mean failure.
        this.value = value;
        this.error = error;
    }

    /**
     * Get error message.
     *
     * @return Error message
     */
    public String getError() {
        return error;
    }

    /**
     * Get resulting value.
     *
     * @return Resulting value
     */
    public T getValue() {
        return value;
    }
}
