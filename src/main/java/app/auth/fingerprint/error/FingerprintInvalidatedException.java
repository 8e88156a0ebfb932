package app.auth.fingerprint.error;

/**
 * Exception that's thrown when the fingerprint key has been permanently invalidated.
 */
public class FingerprintInvalidatedException extends FingerprintException {

    /**
     * Thrown by FingerprintKeyManager.createCipher when cipher setup reports a permanently
     * invalidated key.
     */
    public FingerprintInvalidatedException(Throwable cause) {
        super(cause);
    }
}
