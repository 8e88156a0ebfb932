/*
 * Unchecked base for fingerprint failures, built from a cause alone or from a message and a cause,
 * and extended by FingerprintInvalidatedException.
 */
package app.auth.fingerprint.error;

/**
 * Base Fingerprint Exception.
 */
public class FingerprintException extends RuntimeException {
    public FingerprintException(Throwable cause) {
        super(cause);
    }

    public FingerprintException(String message, Throwable cause) {
        super(message, cause);
    }
}
