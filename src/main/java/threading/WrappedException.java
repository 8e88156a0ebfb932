package threading;

import app.strings.NativeBridge;

/**
 * A runtime Exception that wraps an non-runtime exception, for use where checked exceptions
 * can't be thrown.
 */
public class WrappedException extends RuntimeException {

    /**
     * Wrap the provided exception
     *
     * @param e The exception to wrap
     */
    public WrappedException(Exception e) {
        // The original exception is kept as the cause; the message is fixed.
        super(NativeBridge.decode(6768), e);
    }
}
