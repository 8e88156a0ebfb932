/*
 * Starts a fingerprint authentication through the FingerprintHelper given to the constructor. Each
 * call to authenticate creates its own CancellationSignal and returns it, so the caller can cancel
 * that attempt.
 */
package app.auth.fingerprint.crypto;

import androidx.core.os.CancellationSignal;

import app.auth.fingerprint.error.FingerprintException;
import app.auth.fingerprint2.FingerprintHelper;

import app.strings.NativeBridge;

/**
 * Crypto Manager.
 */
public class CryptoManager {

    private FingerprintHelper helper;

    public CryptoManager(FingerprintHelper helper) {
        this.helper = helper;
    }

    /**
     * The signal is returned only if helper.authenticate returns normally; a SecurityException or
     * IllegalStateException is rethrown as an unchecked FingerprintException.
     */
    public CancellationSignal authenticate(FingerprintHelper.CryptoHandle handle, FingerprintHelper.AuthCallback callback) throws FingerprintException {
        CancellationSignal result = new CancellationSignal();
        try {
            helper.authenticate(handle, 0, result, callback, null);
            return result;
        } catch (SecurityException | IllegalStateException e) {
            throw new FingerprintException(NativeBridge.a(14481), e);
        }
    }
}
