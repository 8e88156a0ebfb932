/*
 * Manages the keystore key behind fingerprint authentication and builds ciphers from it. The alias
 * and loaded KeyStore are read from the shared FingerprintSession, so loadKeyStore must run before
 * deleteKey or getSecretKey can reach a store. Callers either generate a new key with createKey or
 * fetch the stored one with getSecretKey, then pass it to createCipher. Encryption lets the cipher
 * pick its own IV, and decryption needs the saved IV as a base64 string. Most keystore and cipher
 * failures are logged and turned into a null result, while a permanently invalidated key raises
 * FingerprintInvalidatedException.
 */
package app.auth.fingerprint.crypto;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import app.auth.fingerprint.error.FingerprintInvalidatedException;
import app.auth.fingerprint.storage.PasswordHasher;
import app.log.AppLogFacade;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

import app.strings.NativeBridge;

public class FingerprintKeyManager {
    public static final String TAG = "c";

    /**
     * The session is shared state that supplies the alias and keystore; the hasher is used here
     * only to decode the saved IV.
     */
    private FingerprintSession session;
    private PasswordHasher hasher;

    public FingerprintKeyManager(FingerprintSession session, PasswordHasher hasher) {
        this.session = session;
        this.hasher = hasher;
    }

    /**
     * Delete the key from the key store
     */
    public void deleteKey() {
        // If the keystore has not been loaded, nothing is deleted and no error is reported.
        try {
            KeyStore store = session.getKeyStore();
            if (store != null) {
                store.deleteEntry(session.getAlias());
            }
        } catch (KeyStoreException e) {
            AppLogFacade.logErrorWithCause(TAG, NativeBridge.a(14543), e);
        }
    }

    /**
     * Get the secret key from the key store
     */
    public SecretKey getSecretKey() throws UnrecoverableKeyException {
        // Returns null when the keystore lookup throws KeyStoreException or
        // NoSuchAlgorithmException, or when no entry exists for the alias;
        // UnrecoverableKeyException still reaches the caller.
        SecretKey result = null;
        try {
            result = loadKey(session.getAlias(), session.getKeyStore());
        } catch (KeyStoreException | NoSuchAlgorithmException e) {
            AppLogFacade.logErrorWithCause(TAG, NativeBridge.a(14544), e);
        }
        return result;
    }

    public void loadKeyStore() {
        // Loads the store only once per session; after FingerprintSession.clear sets it to null,
        // the next call loads it again. load(null) opens the store without an input stream. On
        // failure only the message is logged and the session keeps a null store.
        if (session.getKeyStore() == null) {
            try {
                final KeyStore keyStore = KeyStore.getInstance(NativeBridge.a(14545));
                keyStore.load(null);
                session.setKeyStore(keyStore);
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
                AppLogFacade.logError(TAG, e.getMessage());
            }
        }
    }

    /**
     * Builds a 256-bit key for both encryption and decryption. Randomized encryption is required,
     * so the encrypt path in createCipher must not pass an IV of its own. Because user
     * authentication is required, the key can only be used after the user authenticates. The key
     * is not recorded in the session.
     */
    public SecretKey createKey(String alias) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidAlgorithmParameterException {
        KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(alias,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(NativeBridge.a(14539))
                .setEncryptionPaddings(NativeBridge.a(14540))
                .setRandomizedEncryptionRequired(true)
                .setUserAuthenticationRequired(true)
                .build();

        KeyGenerator keyGenerator = KeyGenerator.getInstance(NativeBridge.a(14541), NativeBridge.a(14542));
        keyGenerator.init(keyGenParameterSpec);
        return keyGenerator.generateKey();
    }

    private SecretKey loadKey(String alias, KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        // KeyStore.getKey returns null when no entry exists for the alias, so a missing key yields
        // null, not an exception.
        SecretKey key = (SecretKey) keyStore.getKey(alias, null);
        AppLogFacade.logVerbose(TAG, NativeBridge.a(14536) + key);
        return key;
    }

    public Cipher createCipher(int mode, SecretKey key, String savedIv) {
        Cipher cipher = null;

        try {
            cipher = Cipher.getInstance(NativeBridge.a(14537));
            // For ENCRYPT_MODE the cipher generates a fresh IV. Any other mode, such as
            // DECRYPT_MODE, needs the IV saved from that earlier encryption.
            if (mode == Cipher.ENCRYPT_MODE) {
                cipher.init(mode, key);
            } else {
                byte[] ivBytes = hasher.decodeBase64(savedIv);
                cipher.init(mode, key, new IvParameterSpec(ivBytes));
            }

        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            // Every caught error is logged. Only KeyPermanentlyInvalidatedException, a subclass of
            // InvalidKeyException that exists from API 23 onward, is rethrown; the SDK check keeps
            // that class out of the test on older versions.
            GeneralSecurityException gse = e;
            AppLogFacade.logErrorWithCause(TAG, NativeBridge.a(14538), gse);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (gse instanceof KeyPermanentlyInvalidatedException) {
                    // the key has been permanently invalidated
                    throw new FingerprintInvalidatedException(gse);
                }
            }
        }

        // This is null if Cipher.getInstance failed. If init failed with anything other than an
        // invalidated key, the cipher is returned without having been initialized.
        return cipher;
    }
}
