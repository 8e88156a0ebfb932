/*
 * Drives fingerprint login on API 23 and above. enrollFingerprint encrypts the database secret key
 * with a keystore cipher after a successful scan, then stores the ciphertext and the IV in
 * AuthPrefs. authenticate later decrypts that ciphertext after another scan and hands the
 * recovered string to the callback. Both flows build a CryptoHandle from a keystore key, start
 * scanning through CryptoManager, and keep the returned cancellation signal on the shared
 * FingerprintSession, where cancelAuthentication finds it. The key alias and the plain secret key
 * pass through that session, which PasswordManager also writes, and enrollment must come before
 * authentication because decryption reads what enrollment saved.
 */
package app.auth.fingerprint;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;

import app.auth.fingerprint.crypto.CryptoManager;
import app.auth.fingerprint.crypto.FingerprintKeyManager;
import app.auth.fingerprint.crypto.FingerprintSession;
import app.auth.fingerprint.crypto.FingerprintStatusChecker;
import app.auth.fingerprint.error.FingerprintException;
import app.auth.fingerprint.listener.FingerprintCallback;
import app.auth.fingerprint.state.ActivationState;
import app.auth.fingerprint.storage.AuthPrefs;
import app.auth.fingerprint.storage.AuthState;
import app.auth.fingerprint.storage.PasswordHasher;
import app.auth.fingerprint2.FingerprintHelper;
import app.auth.fingerprint2.FingerprintHelper.AuthCallback;
import app.auth.fingerprint2.FingerprintHelper.AuthResult;
import app.auth.fingerprint2.FingerprintHelper.CryptoHandle;
import app.log.AppLogFacade;
import app.log.CrashReporter;
import app.log.DeviceInfo;
import app.res2.ResourceIds;

import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.SecretKey;

import app.strings.NativeBridge;

/**
 * Zentrale Klasse zum Authentifizieren mittels eines Fingerabdrucks.
 */

public class FingerprintController {

    public static final String TAG = "a";

    private CryptoManager authenticator;
    /**
     * Comes from FingerprintSession.getInstance() and is shared with the key manager; it holds the
     * key alias, the pending cancellation signal and the plain secret key that PasswordManager
     * stores with setIv.
     */
    private FingerprintSession keyStoreHelper;
    private FingerprintStatusChecker fingerprintHardware;
    private AuthPrefs preferences;
    private FingerprintKeyManager keyManager;
    private PasswordManager passwordManager;
    private PasswordHasher passwordHasher;

    /**
     * Builds the production collaborators over the default shared preferences. The
     * FingerprintSession singleton is shared, while AuthPrefs and PasswordHasher are each created
     * twice as separate objects over the same preferences. The package name from DeviceInfo
     * decides the key alias.
     */
    public FingerprintController(Context context) {
        this(
                new FingerprintStatusChecker(context, new AuthPrefs(PreferenceManager.getDefaultSharedPreferences(context))),
                new AuthPrefs(PreferenceManager.getDefaultSharedPreferences(context)),
                FingerprintSession.getInstance(),
                new FingerprintKeyManager(FingerprintSession.getInstance(), new PasswordHasher()),
                new CryptoManager(FingerprintHelper.create(context)),
                new PasswordManager(context),
                new PasswordHasher(),
                DeviceInfo.getPackageName());
    }

    /**
     * packageName must be non-null, because logStatus calls contains on it. The alias that
     * logStatus sets must exist before enrollFingerprint reads it.
     */
    public FingerprintController(FingerprintStatusChecker fingerprintHardware, AuthPrefs preferences, FingerprintSession keyStoreHelper,
                          FingerprintKeyManager keyManager, CryptoManager authenticator, PasswordManager passwordManager,
                          PasswordHasher passwordHasher, String packageName) {
        this.fingerprintHardware = fingerprintHardware;
        this.preferences = preferences;
        this.keyStoreHelper = keyStoreHelper;
        this.keyManager = keyManager;
        this.authenticator = authenticator;
        this.passwordManager = passwordManager;
        this.passwordHasher = passwordHasher;
        logStatus(packageName);
    }

    public boolean isFingerprintDisabled() {
        return !fingerprintHardware.isNotPossible();
    }

    public boolean isEnrolled() {
        return fingerprintHardware.isFirstTime();
    }

    /**
     * Returns <code>true</code> if fingerprint login is activated.
     *
     * @return <code>boolean</code>
     */
    public boolean isFingerprintReady() {
        return fingerprintHardware.isActivated();
    }

    /**
     * Löscht den kryptografischen Schlüssel für den Fingerabdruck-Login.
     */
    public void resetKey() {
        keyManager.deleteKey();
    }

    /**
     * Deletes local data associated with fingerprint login.
     */
    public void clearCredentials() {
        preferences.clearData();
    }

    /**
     * Turning off first wipes the stored prefs data and deletes the keystore key, so a later
     * enrollment starts from nothing. Turning on changes only the status field and keeps the
     * stored ciphertext and IV.
     */
    public void setActivated(boolean status) {
        ActivationState activationState = ActivationState.ACTIVATED;
        if (!status) {
            clearCredentials();
            resetKey();
            activationState = ActivationState.DEACTIVATED;
        }
        // Loading after the clear keeps the save from writing back values that were read before
        // clearData ran.
        AuthState authState = preferences.load();
        authState.status = activationState;
        preferences.save(authState);
        AppLogFacade.logVerbose(TAG, NativeBridge.get(14344) + activationState);
    }

    /**
     * Startet einen Authentifizierungsversuch mittels Fingerabdruck.
     */
    public void authenticate(final FingerprintCallback callback) throws FingerprintException {
        // Nothing happens below API 23, when login is not activated, or when no key is returned.
        // In none of these cases is any callback method invoked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isFingerprintReady()) {
            AppLogFacade.logVerbose(TAG, NativeBridge.get(14341));
            keyManager.loadKeyStore();

            try {
                SecretKey key = keyManager.getSecretKey();
                if (key != null) {
                    // In decrypt mode, createCipher passes along the passwordHash pref, which
                    // enrollment filled with the Base64 IV of its encrypting cipher.
                    CryptoHandle handle = createCipher(key, Cipher.DECRYPT_MODE);
                    androidx.core.os.CancellationSignal signal = authenticateCipher(handle, callback);

                    // Kept so that cancelAuthentication can stop this scan. This controller does
                    // not cancel an earlier signal before storing the new one.
                    keyStoreHelper.setCancellationSignal(signal);
                }
            } catch (UnrecoverableKeyException e) {
                // A key that cannot be recovered is reported through onAuthenticated, the same
                // method the cipher-failure paths in this class call, rather than through
                // onMessage.
                callback.onAuthenticated();
            }
        }
    }

    /**
     * The passwordHash field is read fresh on each call, and keyManager.createCipher receives it
     * in both encrypt and decrypt mode.
     */
    private CryptoHandle createCipher(SecretKey key, int mode) {
        String ref = preferences.load().passwordHash;
        Cipher cipher = keyManager.createCipher(mode, key, ref);
        return new CryptoHandle(cipher);
    }

    private androidx.core.os.CancellationSignal authenticateCipher(final CryptoHandle handle, final FingerprintCallback callback) throws FingerprintException {
        return authenticator.authenticate(handle, new AuthCallback() {

            @Override
            public void onAuthenticationSucceeded(AuthResult result) {
                AppLogFacade.logVerbose(TAG, NativeBridge.get(10579));

                try {
                    // getStoredSalt returns the token field, which enrollment set to the Base64
                    // ciphertext of the secret key.
                    String encodedAuthToken = processCredential(getPasswordManager(FingerprintController.this).getStoredSalt());
                    callback.onMessage(encodedAuthToken);
                } catch (IllegalBlockSizeException | BadPaddingException e) {
                    AppLogFacade.logErrorWithCause(TAG, NativeBridge.get(10580), e);
                    callback.onAuthenticated();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                AppLogFacade.logWarning(TAG, NativeBridge.get(10581) + helpString + NativeBridge.get(10582) + helpCode + NativeBridge.get(10583));
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errorString) {
                AppLogFacade.logError(TAG, NativeBridge.get(10576) + errorString + NativeBridge.get(10577) + errorCode + NativeBridge.get(10578));
                // Lockout ends with onDismiss. Unlike enrollment, a user cancel is not told apart
                // here and yields onCancelled(false).
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    callback.onDismiss();
                } else {
                    callback.onCancelled(false);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                AppLogFacade.logVerbose(TAG, NativeBridge.get(10575));
                callback.onStatusChanged(ResourceIds.fingerprint_not_accepted);
            }

            // Reverses the enrollment steps: decode the Base64 token, decrypt it, then encode
            // again. Example: if enrollment encrypted the decoded bytes of key string K,
            // decryption returns those bytes and encoding gives K back, as long as K was canonical
            // Base64.
            private String processCredential(String salt) throws IllegalBlockSizeException, BadPaddingException {
                byte[] bytes = getPasswordHasher(FingerprintController.this).decodeBase64(salt);
                byte[] encryptedBytes = handle.getCipher().doFinal(bytes);
                String encodedAuthToken = getPasswordHasher(FingerprintController.this).encodeBase64(encryptedBytes);
                AppLogFacade.logVerbose(TAG, NativeBridge.get(10574));
                return encodedAuthToken;
            }
        });
    }

    /**
     * Hinterlegt einen Fingerabdruck für den Login.
     *
     * @param callback
     * @param pass das über die App eingegebene Passwort.
     */
    public void enrollFingerprint(final FingerprintCallback callback, final String pass) {
        // Below API 23 this returns without calling the callback. A new key is created under the
        // alias chosen in the constructor and bound to an encrypting cipher. Nothing is stored
        // until the scan succeeds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                keyManager.loadKeyStore();
                final SecretKey key = keyManager.createKey(keyStoreHelper.getAlias());

                // A null key leaves no callback call and no stored signal.
                if (key != null) {
                    AppLogFacade.logVerbose(TAG, NativeBridge.get(14342));
                    CryptoHandle cipher = createCipher(key, Cipher.ENCRYPT_MODE);
                    androidx.core.os.CancellationSignal signal = enrollWithCipher(callback, pass, cipher);

                    keyStoreHelper.setCancellationSignal(signal);
                }
            } catch (FingerprintException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | NoSuchProviderException e) {
                // Setup failures are logged, sent to CrashReporter and signalled through
                // onAuthenticated. No credentials are written on this path.
                AppLogFacade.logErrorWithCause(TAG, NativeBridge.get(14343), e);
                CrashReporter.getInstance().recordException(e);
                callback.onAuthenticated();
            }
        }
    }

    private androidx.core.os.CancellationSignal enrollWithCipher(final FingerprintCallback callback, final String pass, final CryptoHandle handle ) throws FingerprintException {
        return authenticator.authenticate(handle, new AuthCallback() {
            @Override
            public void onAuthenticationSucceeded(AuthResult result) {
                AppLogFacade.logVerbose(TAG, NativeBridge.get(10618));
                super.onAuthenticationSucceeded(result);
                final Cipher cipher = handle.getCipher();

                try {
                    // The ciphertext becomes the token and the Base64 IV becomes passwordHash, and
                    // authenticate reads both back. onMessage(null) marks success without passing
                    // a value.
                    String alias = encryptAlias(cipher);
                    String secretBytes = encodeIv(cipher);
                    getPasswordManager(FingerprintController.this).storeCredentials(alias, secretBytes);
                    callback.onMessage(null);
                } catch (InvalidKeySpecException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException e) {
                    AppLogFacade.logErrorWithCause(TAG, NativeBridge.get(10619), e);
                    callback.onAuthenticated();
                }
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                AppLogFacade.logWarning(TAG, NativeBridge.get(10620) + helpString + NativeBridge.get(10621) + helpCode + NativeBridge.get(10622));
            }

            // Prefers the secret key that PasswordManager left on the session. If none is there,
            // it derives the key as PasswordManager.hashPassword does, from pass and the stored
            // salt, so both sources give the string the database is opened with. The string must
            // be valid Base64, because it is decoded to raw bytes before encryption.
            private String encryptAlias(Cipher cipher) throws InvalidKeySpecException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException {
                String keyStoreAlias = getKeyStoreHelper(FingerprintController.this).getIv();
                if (keyStoreAlias == null) {
                    keyStoreAlias = getPasswordHasher(FingerprintController.this).hash(pass, currentSalt());
                }

                byte[] bytes = getPasswordHasher(FingerprintController.this).decodeBase64(keyStoreAlias);

                byte[] encryptedBytes = cipher.doFinal(bytes);
                return getPasswordHasher(FingerprintController.this).encodeBase64(encryptedBytes);
            }

            // Read after doFinal. This is the IV that the decrypt side later receives through
            // passwordHash.
            private String encodeIv(Cipher cipher) {
                byte[] secretBytes = cipher.getIV();
                return getPasswordHasher(FingerprintController.this).encodeBase64(secretBytes);
            }

            private String currentSalt() {
                return getPreferences(FingerprintController.this).load().salt;
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errorString) {
                AppLogFacade.logError(TAG, NativeBridge.get(10615) + errorString + NativeBridge.get(10616) + errorCode + NativeBridge.get(10617));
                if (errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                    callback.onDismiss();
                } else if (errorCode == FingerprintManager.FINGERPRINT_ERROR_USER_CANCELED) {
                    callback.onCancelled(true);
                } else {
                    callback.onCancelled(false);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                AppLogFacade.logVerbose(TAG, NativeBridge.get(10614));
                callback.onStatusChanged(ResourceIds.fingerprint_not_accepted);
            }
        });
    }

    /**
     * Stop authentication attempt.
     */
    public void cancelAuthentication() {
        // With nothing pending this does nothing. Clearing the stored signal makes a second call a
        // no-op.
        androidx.core.os.CancellationSignal signal = keyStoreHelper.getCancellationSignal();
        if (signal != null) {
            signal.cancel();
            keyStoreHelper.setCancellationSignal(null);
            AppLogFacade.logVerbose(TAG, NativeBridge.get(14340));
        }
    }

    /**
     * Logs nothing. It stores one of two fixed aliases on the session, chosen by whether
     * packageName contains a fixed substring, and enrollment creates its key under that alias.
     */
    private void logStatus(String cliendId) {
        keyStoreHelper.setAlias(cliendId.contains(NativeBridge.get(14337)) ? NativeBridge.get(14338) : NativeBridge.get(14339));
    }

    /**
     * These static accessors let the anonymous callbacks reach this instance's collaborators.
     */
    public static AuthPrefs getPreferences(FingerprintController instance) {
        return instance.preferences;
    }

    public static FingerprintSession getKeyStoreHelper(FingerprintController instance) {
        return instance.keyStoreHelper;
    }

    public static PasswordHasher getPasswordHasher(FingerprintController instance) {
        return instance.passwordHasher;
    }

    public static PasswordManager getPasswordManager(FingerprintController instance) {
        return instance.passwordManager;
    }
}
