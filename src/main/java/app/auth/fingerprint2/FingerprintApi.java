/*
 * A thin wrapper over the platform FingerprintManager that replaces its CryptoObject and
 * AuthenticationCallback with the local CryptoHandle, AuthResult and AuthCallback types. The two
 * query methods look up the manager from the Context and report false when none is available.
 * authenticate turns the handle into a CryptoObject, wraps the callback and calls the manager. On
 * success, the returned CryptoObject is turned back into a CryptoHandle. Each conversion tests the
 * cipher, then the signature, then the MAC, and uses the first one that is set.
 */
package app.auth.fingerprint2;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class FingerprintApi {

    public static CryptoHandle toHandle(FingerprintManager.CryptoObject cryptoObject) {
        // Public entry point to the same conversion used on the success path.
        return fromCryptoObject(cryptoObject);
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        FingerprintManager fingerprintManager = getFingerprintManager(context);
        return fingerprintManager != null && fingerprintManager.hasEnrolledFingerprints();
    }

    public static boolean isHardwareDetected(Context context) {
        FingerprintManager fingerprintManager = getFingerprintManager(context);
        if (fingerprintManager != null) {
            return fingerprintManager.isHardwareDetected();
        }
        return false;
    }

    private static FingerprintManager getFingerprintManager(Context context) {
        // getSystemService returns null when the device offers no fingerprint service, and both
        // query methods guard against that.
        return context.getSystemService(FingerprintManager.class);
    }

    private static CryptoHandle fromCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        if (cryptoObject == null) {
            return null;
        }
        if (cryptoObject.getCipher() != null) {
            return new CryptoHandle(cryptoObject.getCipher());
        }
        if (cryptoObject.getSignature() != null) {
            return new CryptoHandle(cryptoObject.getSignature());
        }
        if (cryptoObject.getMac() != null) {
            return new CryptoHandle(cryptoObject.getMac());
        }
        // A CryptoObject with none of the three set yields null.
        return null;
    }

    public static void authenticate(Context context, CryptoHandle crypto, int flags,
                                     Object cancel, AuthCallback callback,
                                     Handler handler) {
        FingerprintManager fingerprintManager = getFingerprintManager(context);
        // cancel must be a CancellationSignal or null, otherwise the cast throws
        // ClassCastException. A null handle reaches the manager as a null CryptoObject.
        fingerprintManager.authenticate(toCryptoObject(crypto), (CancellationSignal) cancel, flags,
                toAuthCallback(callback), handler);
    }

    private static FingerprintManager.CryptoObject toCryptoObject(CryptoHandle crypto) {
        // A null handle means authentication runs without a crypto object.
        if (crypto == null) {
            return null;
        }
        if (crypto.getCipher() != null) {
            return new FingerprintManager.CryptoObject(crypto.getCipher());
        }
        if (crypto.getSignature() != null) {
            return new FingerprintManager.CryptoObject(crypto.getSignature());
        }
        if (crypto.getMac() != null) {
            return new FingerprintManager.CryptoObject(crypto.getMac());
        }
        return null;
    }

    /**
     * Forwards each framework event to the AuthCallback method of the same name. The success path
     * converts the CryptoObject first.
     */
    private static FingerprintManager.AuthenticationCallback toAuthCallback(AuthCallback fCallback) {
        return new FingerprintManager.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                fCallback.onAuthenticationError(errMsgId, errString);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                fCallback.onAuthenticationHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationFailed() {
                fCallback.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                fCallback.onAuthenticationSucceeded(new AuthResult(toHandle(result.getCryptoObject())));
            }

        };
    }

    /**
     * Each constructor sets one field and nulls the other two, so at most one getter returns a
     * non-null value.
     */
    public static class CryptoHandle {

        private final Cipher cipher;
        private final Mac mac;
        private final Signature signature;

        public CryptoHandle(Cipher cipher) {
            this.cipher = cipher;
            this.signature = null;
            this.mac = null;
        }

        public CryptoHandle(Signature signature) {
            this.signature = signature;
            this.cipher = null;
            this.mac = null;
        }

        public CryptoHandle(Mac mac) {
            this.mac = mac;
            this.signature = null;
            this.cipher = null;
        }

        public Cipher getCipher() {
            return cipher;
        }

        public Mac getMac() {
            return mac;
        }

        public Signature getSignature() {
            return signature;
        }
    }

    public static final class AuthResult {
        /**
         * Null when the authentication ran without a crypto object.
         */
        private CryptoHandle cryptoHandle;

        public AuthResult(CryptoHandle cryptoHandle) {
            this.cryptoHandle = cryptoHandle;
        }

        public CryptoHandle getCryptoHandle() {
            return cryptoHandle;
        }
    }

    /**
     * Mirrors the four platform callback methods. All four are abstract, so a subclass must handle
     * every event.
     */
    public static abstract class AuthCallback {

        public abstract void onAuthenticationError(int errMsgId,
                                                    CharSequence errString);

        public abstract void onAuthenticationHelp(int helpMsgId,
                                                   CharSequence helpString);

        public abstract void onAuthenticationSucceeded(AuthResult result);

        public abstract void onAuthenticationFailed();

    }

}
