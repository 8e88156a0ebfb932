/*
 * Checked exception that wraps any failure raised while signing data.
 */
package app.crypto;

public class CryptoException extends Exception {
    public CryptoException(Throwable cause) {
        super(cause);
    }
}
