/*
 * Turns user passwords into database keys and keeps their salt in AuthPrefs. A password plus the
 * stored salt is hashed by PasswordHasher, and DatabaseHelper uses the result to open, check or
 * rekey the database. Setting a new password creates and saves a fresh salt first, so the salt in
 * preferences decides which key a later hashPassword call produces. initializeDatabase, both open
 * methods and both change methods also put the key on the shared FingerprintSession, where
 * fingerprint enrollment reads it. storeCredentials and getStoredSalt hold the encrypted copy used
 * for fingerprint login.
 */
package app.auth.fingerprint;

import android.content.Context;
import android.preference.PreferenceManager;

import app.auth.fingerprint.crypto.FingerprintKeyManager;
import app.auth.fingerprint.crypto.FingerprintSession;
import app.auth.fingerprint.error.CryptoException;
import app.auth.fingerprint.storage.AuthPrefs;
import app.auth.fingerprint.storage.AuthState;
import app.auth.fingerprint.storage.PasswordHasher;
import app.auth.fingerprint.storage.db.DatabaseHelper;
import app.db.OrmDatabaseHelper.LoadResult;
import app.log.AppLogFacade;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import org.apache.commons.lang3.StringUtils;

import app.strings.NativeBridge;

public class PasswordManager {
    public static final String TAG = "b";

    private DatabaseHelper database;
    private FingerprintKeyManager keyManager;
    private AuthPrefs preferences;
    private FingerprintSession keyStoreHelper;
    private PasswordHasher passwordHasher;

    public PasswordManager(Context context) {
        this(DatabaseHelper.getHelper(context, false),
                new AuthPrefs(PreferenceManager.getDefaultSharedPreferences(context)),
                new PasswordHasher(),
                FingerprintSession.getInstance(),
                new FingerprintKeyManager(FingerprintSession.getInstance(), new PasswordHasher()));
    }

    public PasswordManager(DatabaseHelper database, AuthPrefs preferences, PasswordHasher passwordHasher, FingerprintSession keyStoreHelper, FingerprintKeyManager keyManager) {
        this.database = database;
        this.preferences = preferences;
        this.passwordHasher = passwordHasher;
        this.keyStoreHelper = keyStoreHelper;
        this.keyManager = keyManager;
    }

    /**
     * Blank input is rejected before any salt is made. The salt is saved only after hashing
     * succeeds, so a hasher failure leaves the old salt in place.
     */
    private String hashNewPassword(String newPassword) {
        if (StringUtils.isBlank(newPassword)) {
            throw new IllegalArgumentException(NativeBridge.get(14521));
        }
        String salt = generateSalt();
        String passwordHash = computeHash(newPassword, salt);
        storeSalt(salt);
        return passwordHash;
    }

    /**
     * Uses the salt saved by the last hashNewPassword. If the salt changed after the database key
     * was set, the result no longer matches that key.
     */
    private String hashPassword(String password) {
        if (StringUtils.isBlank(password)) {
            throw new IllegalArgumentException(NativeBridge.get(14522));
        }
        String salt;
        salt = loadSalt();
        return computeHash(password, salt);
    }

    /**
     * A missing algorithm is logged and then falls through to the same IllegalStateException as an
     * empty salt, so this method never returns null or empty.
     */
    private String generateSalt() {
        String salt = null;
        try {
            salt = passwordHasher.generateSalt();
        } catch (NoSuchAlgorithmException e) {
            AppLogFacade.logErrorWithCause(TAG, NativeBridge.get(14519), e);
        }
        if (!StringUtils.isEmpty(salt)) {
            return salt;
        }
        throw new IllegalStateException(NativeBridge.get(14520));
    }

    public void clearPasswordSettings() {
        preferences.removeStatus();
    }

    /**
     * Returns the token field, which fingerprint enrollment fills with the encrypted secret key,
     * not the salt.
     */
    public String getStoredSalt() {
        return preferences.load().token;
    }

    /**
     * Saves a fresh AuthState with only the salt assigned, instead of loading and updating the
     * stored one as storeCredentials does.
     */
    private void storeSalt(String salt) {
        AuthState authState = new AuthState();
        authState.salt = salt;
        preferences.save(authState);
    }

    /**
     * Loads, updates and saves, so the other stored fields stay as they were.
     * FingerprintController passes the ciphertext as token and the Base64 IV as refId.
     */
    public void storeCredentials(String token, String refId) {
        AuthState authState = preferences.load();
        authState.token = token;
        authState.passwordHash = refId;
        preferences.save(authState);
    }

    /**
     * A hasher exception is logged and then reported as IllegalStateException, the same as a blank
     * hash.
     */
    private String computeHash(String password, String salt) {
        String hash = null;
        try {
            hash = passwordHasher.hash(password, salt);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException e) {
            AppLogFacade.logErrorWithCause(TAG, NativeBridge.get(14517), e);
        }
        if (!StringUtils.isBlank(hash)) {
            return hash;
        }
        throw new IllegalStateException(NativeBridge.get(14518));
    }

    /**
     * Prüft, ob das übergebene Passwort mit dem Passwort der Datenbank übereinstimmt.
     *
     * @param password das zu validierende Passwort
     * @return true, wenn die Passwörter übereinstimmen, ansonsten false
     */
    public boolean verifyPassword(String password) {
        String secretKey = hashPassword(password);
        return database.checkPassword(secretKey);
    }

    private String loadSalt() {
        return preferences.load().salt;
    }

    /**
     * Aktualisiert die Datenbank mit dem übergebenen Passwort.
     *
     * @param password das zu verwendende Passwort
     */
    public LoadResult unlockDatabase(String password) {
        String secretKey;
        // With no salt stored, the password reaches updateDatabase unhashed; once a salt exists,
        // it is hashed with that salt. Example: while hasSalt is false, the raw text itself is
        // passed.
        if (hasNoPassword()) {
            secretKey = password;
        } else {
            secretKey = hashPassword(password);
        }
        return database.updateDatabase(secretKey);
    }

    /**
     * Setzt das übergebene Passwort als Master-Passwort.
     *
     * @param password das zu setzenden Passwort
     */
    public void initializeDatabase(String password) {
        // The key reaches the session only after accessDbWithPassword returns. An exception there
        // leaves the new salt saved but the session unchanged.
        String secretKey = hashNewPassword(password);
        database.accessDbWithPassword(secretKey);
        keyStoreHelper.setIv(secretKey);
    }

    /**
     * Prüft, ob noch kein Salt gespeichert ist.
     *
     * @return <code>true</code>, wenn kein Salt gespeichert ist, ansonsten <code>false</code>.
     */
    public boolean hasNoPassword() {
        return !preferences.hasSalt();
    }

    /**
     * Takes a key that is already derived, so no salt is read and nothing is hashed.
     */
    public void openDatabase(String secretKey) {
        AppLogFacade.logVerbose(TAG, NativeBridge.get(14526));
        database.accessDbWithPassword(secretKey);
        keyStoreHelper.setIv(secretKey);
    }

    /**
     * Versucht die Datenbank mittels des übergebenen Passworts zu öffnen.
     *
     * @param password das zu verwendende Passwort
     */
    public void openDatabaseWithPassword(String password) {
        AppLogFacade.logVerbose(TAG, NativeBridge.get(14527));
        String secretKey = hashPassword(password);
        database.accessDbWithPassword(secretKey);
        keyStoreHelper.setIv(secretKey);
    }

    /**
     * Lässt das Passwort ändern.
     *
     * @param newPassword das neue Passwort
     */
    public void changeMasterPassword(String newPassword) {
        AppLogFacade.logVerbose(TAG, NativeBridge.get(14524));
        // Any failure, including a blank password, becomes a CryptoException. The salt saved by
        // hashNewPassword is not put back here, unlike in changePassword.
        try {
            final String secretKey = hashNewPassword(newPassword);
            database.changePassword(newPassword, secretKey);
            keyStoreHelper.setIv(secretKey);
        } catch (Exception e) {
            throw new CryptoException(NativeBridge.get(14525), e);
        }
    }

    /**
     * Lässt das Passwort ändern.
     *
     * @param newPassword das neue Passwort
     * @param oldPassword das alte Passwort
     */
    public void changePassword(String oldPassword, String newPassword) {
        AppLogFacade.logVerbose(TAG, NativeBridge.get(14523));
        // The old key is computed and the old state captured before hashNewPassword overwrites the
        // salt. If the database throws a RuntimeException, the captured state is saved back so the
        // old password still hashes to the database's key, and the exception is rethrown.
        String oldKey = hashPassword(oldPassword);
        AuthState oldState = preferences.load();
        String newKey = hashNewPassword(newPassword);
        try {
            database.changePassword(oldKey, newKey);
        } catch (RuntimeException e) {
            preferences.save(oldState);
            throw e;
        }
        keyStoreHelper.setIv(newKey);
    }

    /**
     * Cleans up local data.
     *
     * @throws IOException
     * @see DatabaseHelper#destroy()
     */
    public void close() throws IOException {
        // If destroy throws, the stored secrets and the keystore key are left in place.
        database.destroy();
        clearStoredKey();
        keyManager.deleteKey();
    }

    private void clearStoredKey() {
        preferences.wipeSecrets();
    }
}
