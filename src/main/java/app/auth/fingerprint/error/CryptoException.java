/*
 * Unchecked exception that carries a message and an underlying cause.
 */
package app.auth.fingerprint.error;

public class CryptoException extends RuntimeException {
    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
