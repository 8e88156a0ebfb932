/*
 * Signs data by hashing it with one shared message digest, encrypting that hash with a key through
 * a cipher transformation, and hex-encoding the result. A signer built with the global flag
 * becomes the process-wide instance returned by getInstance, which stays null until such a signer
 * is made. hash and toHex are static helpers that also work on their own, and signBytes logs both
 * the hash and the signature at verbose level.
 */
package app.crypto;

import app.log.AppLog;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Signer {

    private static Signer instance;

    private static final char[] hexDigits = pssssqh.n_2.a(21158).toCharArray();

    private static MessageDigest digest;

    static {
        try {
            digest = MessageDigest.getInstance(pssssqh.n_2.a(21159));
        } catch (NoSuchAlgorithmException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private Key key;
    private String transformation;

    public static Signer getInstance() {
        return instance;
    }

    /**
     * MessageDigest is not thread-safe, so the shared digest is used under the class lock;
     * digest() also resets it for the next call.
     */
    public static synchronized byte[] hash(byte[] data) {
        return digest.digest(data);
    }

    public static String toHex(byte[] raw) {
        StringBuilder hex = new StringBuilder(raw.length);
        for (byte b : raw) {
            // Each byte gives two characters, high nibble first; the mask keeps negative bytes in
            // range, e.g. -1 (0xFF) gives index 15 twice, so hexDigits needs at least 16 entries.
            hex.append(hexDigits[(b >> 4) & 0x0F]);
            hex.append(hexDigits[b & 0x0F]);
        }
        return hex.toString();
    }

    public static Signer create(Key key, boolean global) {
        return new Signer(key, global);
    }

    private static void setInstance(Signer instance) {
        Signer.instance = instance;
    }

    public Signer(Key key, boolean global) {
        this(key, pssssqh.n_2.a(21160), global);
    }

    public Signer(Key key, String transformation, boolean global) {
        this.key = key;
        this.transformation = transformation;

        // A later global signer replaces the registered instance.
        if (global)
            setInstance(this);
    }

    /**
     * The result is the hex of the encrypted hash, so its length depends on the hash and cipher
     * output size, not on the input length.
     */
    public final String signBytes(byte[] bytes) throws CryptoException {
        byte[] hash = hash(bytes);
        String logMessage = pssssqh.n_2.a(21161) + toHex(hash);
        String T = pssssqh.n_2.a(21162);
        AppLog.logVerbose(T, logMessage);

        try {
            String results = toHex(encrypt(hash));
            AppLog.logVerbose(T, pssssqh.n_2.a(21163) + results);
            return results;
        } catch (Throwable e) {
            // Any failure, unchecked ones from encrypt included, reaches callers only as a
            // CryptoException.
            throw new CryptoException(e);
        }
    }

    public final String sign(String input) throws CryptoException {
        // getBytes() uses the platform default charset, so one string can sign differently where
        // that default differs.
        return signBytes(input.getBytes());
    }

    public final byte[] encrypt(byte[] data) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException {
        // A new Cipher is made on each call, so concurrent encrypt calls on one signer share no
        // cipher state.
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);
    }
}
