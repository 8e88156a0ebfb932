/*
 * Process-wide state for one fingerprint flow: the key alias, the loaded KeyStore, the IV string
 * and the current CancellationSignal. FingerprintKeyManager reads the alias and store from here
 * and fills in the store on load. clear drops only the IV and the store.
 */
package app.auth.fingerprint.crypto;

import androidx.core.os.CancellationSignal;

import java.security.KeyStore;

/**
 * State of authentication process.
 */
public class FingerprintSession {

    /**
     * Created lazily on the first getInstance call, and the same object is returned from then on.
     */
    private static FingerprintSession instance;

    private String alias;
    private KeyStore keyStore;
    /**
     * Stays null until setIv is called, and becomes null again after clear.
     */
    private String iv = null;
    private CancellationSignal cancellationSignal;

    private FingerprintSession() {
    }

    public static FingerprintSession getInstance() {
        if (instance == null) {
            instance = new FingerprintSession();
        }
        return instance;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getAlias() {
        return alias;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public String getIv() {
        return iv;
    }

    public void setKeyStore(KeyStore keyStore) {
        this.keyStore = keyStore;
    }

    public void setCancellationSignal(CancellationSignal cancellationSignal) {
        this.cancellationSignal = cancellationSignal;
    }

    public CancellationSignal getCancellationSignal() {
        return cancellationSignal;
    }

    /**
     * The alias and cancellation signal keep their values, and the next loadKeyStore reloads the
     * store.
     */
    public void clear() {
        iv = null;
        keyStore = null;
    }
}
