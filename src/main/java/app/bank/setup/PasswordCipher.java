/*
 * Encrypts and decrypts strings with a symmetric key derived from a password, a salt and an
 * iteration count. Ciphertext, salt and IV are exchanged as Base64 text. initWithPassword (fresh
 * random salt and IV) or initFromBase64 (stored salt and IV) must run first; until a key exists,
 * encrypt and decrypt throw NotInitializedException. Salt, IV and key are instance state reused by
 * every later call, so getting a new salt or IV takes another init.
 */
package app.bank.setup;

import android.util.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class PasswordCipher {

    /**
     * Feeds deriveKey; a different count gives a different key, so earlier ciphertext will not
     * decrypt with the same password.
     */
    private int iterationCount;
    private byte[] salt = null;
    private byte[] iv = null;
    /**
     * Null until an init succeeds; encrypt and decrypt test it to detect the uninitialized state.
     */
    private byte[] key = null;

    public static class CryptoException extends Exception {
        public CryptoException(String message) {
            super(message);
        }
    }

    public static class NotInitializedException extends Exception {
        public NotInitializedException(String message) {
            super(message);
        }
    }

    public PasswordCipher() {
        // Default iteration count, used when none is given.
        this(214763);
    }

    public PasswordCipher(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    private byte[] decodeBase64(String text) {
        return Base64.decode(text, 0);
    }

    // Derives a 256-bit key from the password, salt and iteration count
    private void deriveKey(String password) throws NoSuchAlgorithmException, InvalidKeySpecException {
        char[] chars = password.toCharArray();
        PBEKeySpec spec = new PBEKeySpec(chars, this.salt, this.iterationCount, 256);
        key = SecretKeyFactory.getInstance(pssssqh.n_2.a(9337)).generateSecret(spec).getEncoded();
    }

    /**
     * Callers store these alongside the ciphertext so that initFromBase64 can later rebuild the
     * same key and IV.
     */
    public String getIvBase64() {
        return toBase64(iv);
    }

    public String getSaltBase64() {
        return toBase64(salt);
    }

    public void initWithPassword(String password) throws CryptoException {
        try {
            // randomBytes takes a bit count: 256 yields a 32-byte salt and 128 a 16-byte IV.
            setParameters(randomBytes(256), password, randomBytes(128));
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            throw new CryptoException(pssssqh.n_2.a(9347) + e.getMessage());
        }
    }

    /**
     * Counterpart of initWithPassword: the same salt, password and IV reproduce the key that
     * decrypt needs.
     */
    public void initFromBase64(String saltBase64, String password, String ivBase64) throws CryptoException {
        String errorMessage = pssssqh.n_2.a(9342);
        byte[] saltBytes = decodeBase64(saltBase64);
        byte[] ivBytes = decodeBase64(ivBase64);
        try {
            setParameters(saltBytes, password, ivBytes);
        } catch (InvalidKeySpecException e) {
            throw new CryptoException(errorMessage);
        } catch (NoSuchAlgorithmException e2) {
            throw new CryptoException(errorMessage);
        }
    }

    public String encrypt(String plaintext) throws NotInitializedException, CryptoException {
        if (key == null) {
            throw new NotInitializedException(pssssqh.n_2.a(9346));
        }

        SecretKeySpec keySpec = new SecretKeySpec(key, pssssqh.n_2.a(9343));
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        try {
            Cipher cipher = Cipher.getInstance(pssssqh.n_2.a(9344));
            // Mode 1 is Cipher.ENCRYPT_MODE; plaintext bytes use the platform default charset, as
            // does new String in decrypt, so both sides must agree on it.
            cipher.init(1, keySpec, ivSpec);
            return toBase64(cipher.doFinal(plaintext.getBytes()));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            throw new CryptoException(pssssqh.n_2.a(9345) + e.getMessage());
        }
    }

    private void setParameters(byte[] saltBytes, String password, byte[] ivBytes) throws InvalidKeySpecException, NoSuchAlgorithmException {
        // Null inputs become empty arrays, and the key is derived only after the salt is in place.
        salt = saltBytes == null ? new byte[0] : saltBytes;
        iv = ivBytes == null ? new byte[0] : ivBytes;
        deriveKey(password);
    }

    public String decrypt(String ciphertext) throws NotInitializedException, CryptoException {
        if (key == null) {
            throw new NotInitializedException(pssssqh.n_2.a(9341));
        }

        byte[] encrypted = decodeBase64(ciphertext);
        SecretKeySpec keySpec = new SecretKeySpec(key, pssssqh.n_2.a(9338));
        IvParameterSpec ivSpec = new IvParameterSpec(iv);

        try {
            Cipher cipher = Cipher.getInstance(pssssqh.n_2.a(9339));
            // Mode 2 is Cipher.DECRYPT_MODE; every crypto failure is rethrown as CryptoException
            // with the cause's message appended.
            cipher.init(2, keySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(encrypted);
            return new String(decrypted);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e) {
            throw new CryptoException(pssssqh.n_2.a(9340) + e.getMessage());
        }
    }

    private byte[] randomBytes(int bits) throws NoSuchAlgorithmException {
        // Allocates bits / 8 bytes, so 128 gives 16; a count not divisible by 8 is rounded down.
        byte[] bytes = new byte[bits / 8];
        SecureRandom.getInstance(pssssqh.n_2.a(9336)).nextBytes(bytes);
        return bytes;
    }

    private String toBase64(byte[] data) {
        // Flag 0 is Base64.DEFAULT, which breaks long output into lines; decodeBase64 uses the
        // same flag.
        return Base64.encodeToString(data, 0);
    }
}
