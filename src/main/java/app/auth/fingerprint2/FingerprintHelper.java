/*
 * Provides fingerprint checks through an implementation picked by platform level once, when the
 * class loads. From API 23, Api23Impl forwards queries and authentication to FingerprintApi. It
 * translates between this class's CryptoHandle, AuthResult and AuthCallback and FingerprintApi's
 * types of the same names. Below API 23, LegacyImpl reports no hardware and no enrolled
 * fingerprints, and it ignores authenticate calls. Instances made with create hold only a Context
 * and pass it to the shared implementation.
 */
package app.auth.fingerprint2;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

public final class FingerprintHelper {

    /**
     * Chosen by the static block below and shared by every instance. Each public method on the
     * helper delegates to it.
     */
    public static FingerprintImpl impl;
    /**
     * Passed to the implementation on every call, and the helper keeps no other state.
     */
    private Context context;

    static {
        // FingerprintManager is only available from API 23 on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            impl = new Api23Impl();
        } else {
            impl = new LegacyImpl();
        }
    }

    private FingerprintHelper(Context context) {
        this.context = context;
    }

    /**
     * The only way to obtain an instance, since the constructor is private.
     */
    public static FingerprintHelper create(Context context) {
        return new FingerprintHelper(context);
    }

    public boolean isHardwareDetected() {
        return impl.isHardwareDetected(context);
    }

    public boolean hasEnrolledFingerprints() {
        return impl.hasEnrolledFingerprints(context);
    }

    public void authenticate(CryptoHandle crypto, int flags,
                             androidx.core.os.CancellationSignal cancel, AuthCallback callback,
                             Handler handler) {
        // On platforms below API 23 this returns without ever invoking the callback.
        impl.authenticate(context, crypto, flags, cancel, callback, handler);
    }

    /**
     * Same shape as FingerprintApi.CryptoHandle, with one of the three fields set and the others
     * null. Api23Impl copies values between the two types.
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

        public AuthResult(CryptoHandle crypto) {

        }

    }

    /**
     * Success has an empty default body, so a subclass may ignore it, whereas error, help and
     * failure must be implemented.
     */
    public abstract static class AuthCallback {

        public void onAuthenticationSucceeded(AuthResult result) {

        }

        public abstract void onAuthenticationError(int errMsgId, CharSequence errString);

        public abstract void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        public abstract void onAuthenticationFailed();

    }

    /**
     * Delegates everything to FingerprintApi and only converts types on the way in and out.
     */
    private static class Api23Impl implements FingerprintImpl {

        @Override
        public boolean hasEnrolledFingerprints(Context context) {
            return FingerprintApi.hasEnrolledFingerprints(context);
        }

        @Override
        public boolean isHardwareDetected(Context context) {
            return FingerprintApi.isHardwareDetected(context);
        }

        @Override
        public void authenticate(Context context, CryptoHandle crypto, int flags,
                                 androidx.core.os.CancellationSignal cancel, AuthCallback callback,
                                 Handler handler) {
            // A null cancel is passed on as null. Otherwise the value of getCancellationSignalObject()
            // is handed over, and FingerprintApi casts it to CancellationSignal, so it must be one.
            FingerprintApi.authenticate(context, toApiCryptoHandle(crypto), flags,
                    cancel != null ? cancel.getCancellationSignalObject() : null,
                    toApiAuthCallback(callback), handler);
        }

        /**
         * Checks the cipher first, then the signature, then the MAC. A handle with none of them
         * set becomes null, as does a null handle.
         */
        private static FingerprintApi.CryptoHandle toApiCryptoHandle(
                CryptoHandle crypto) {
            if (crypto == null) {
                return null;
            }
            if (crypto.getCipher() != null) {
                return new FingerprintApi.CryptoHandle(crypto.getCipher());
            }
            if (crypto.getSignature() != null) {
                return new FingerprintApi.CryptoHandle(crypto.getSignature());
            }
            if (crypto.getMac() != null) {
                return new FingerprintApi.CryptoHandle(crypto.getMac());
            }
            return null;
        }

        /**
         * Each event is forwarded unchanged except success, whose handle is first converted back
         * to this class's CryptoHandle before the AuthResult is built.
         */
        private static FingerprintApi.AuthCallback toApiAuthCallback(
                final AuthCallback callback) {
            return new FingerprintApi.AuthCallback() {

                public void onAuthenticationError(int errorCode,
                                                   CharSequence errString) {
                    callback.onAuthenticationError(errorCode, errString);
                }

                @Override
                public void onAuthenticationHelp(int helpCode,
                                                  CharSequence helpString) {
                    callback.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationSucceeded(
                        FingerprintApi.AuthResult result) {
                    callback.onAuthenticationSucceeded(
                            new AuthResult(fromApiCryptoHandle(result.getCryptoHandle())));
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onAuthenticationFailed();
                }
            };
        }

        /**
         * The inverse of toApiCryptoHandle, using the same order and giving the same null results.
         */
        public static CryptoHandle fromApiCryptoHandle(
                FingerprintApi.CryptoHandle crypto) {
            if (crypto == null) {
                return null;
            }
            if (crypto.getCipher() != null) {
                return new CryptoHandle(crypto.getCipher());
            }
            if (crypto.getSignature() != null) {
                return new CryptoHandle(crypto.getSignature());
            }
            if (crypto.getMac() != null) {
                return new CryptoHandle(crypto.getMac());
            }
            return null;
        }

    }

    /**
     * Defines the platform-specific behaviour, with one implementation chosen in the static block.
     */
    private interface FingerprintImpl {

        boolean hasEnrolledFingerprints(Context context);

        boolean isHardwareDetected(Context context);

        void authenticate(Context context, CryptoHandle crypto, int flags,
                          androidx.core.os.CancellationSignal cancellationSignal, AuthCallback callback,
                          Handler handler);

    }

    /**
     * Used below API 23. Both queries answer false and authenticate does nothing, so no callback
     * method is ever called.
     */
    private static class LegacyImpl implements FingerprintImpl {

        @Override
        public boolean hasEnrolledFingerprints(Context context) {
            return false;
        }

        @Override
        public boolean isHardwareDetected(Context context) {
            return false;
        }

        @Override
        public void authenticate(Context context, CryptoHandle crypto, int flags,
                                 androidx.core.os.CancellationSignal cancel, AuthCallback callback,
                                 Handler handler) {

        }

    }

}
