/*
 * Derives password hashes with PBEKeySpec and a SecretKeyFactory, and generates random salts,
 * passing both around as Base64 strings. hash decodes the Base64 salt and derives a 256-bit key
 * from the password over 22,000 iterations. It then encodes the result, so the same password and
 * salt always give the same string.
 */
package app.auth.fingerprint.storage;

import android.util.Base64;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import app.strings.NativeBridge;

public class PasswordHasher {

    public String hash(String password, String saltString) throws InvalidKeySpecException, NoSuchAlgorithmException {
        byte[] hash = deriveKey(password, decodeBase64(saltString));
        return encodeBase64(hash);
    }

    public String generateSalt() throws NoSuchAlgorithmException {
        // 256 bits become 256 / 8 = 32 random bytes. These encode to 44 Base64 characters plus the
        // line terminator that Base64.DEFAULT adds.
        return encodeBase64(randomBytes(256));
    }

    private byte[] deriveKey(String password, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        int iterations = 22_000;
        int keylength = 256;
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, keylength);
        SecretKeyFactory factory = SecretKeyFactory.getInstance(NativeBridge.a(9708));
        return factory.generateSecret(spec).getEncoded();
    }

    private byte[] randomBytes(int numBits) throws NoSuchAlgorithmException {
        // Integer division by 8 rounds down, so a bit count that is not a multiple of 8 loses its
        // remainder.
        byte[] bytes = new byte[numBits / Byte.SIZE];
        SecureRandom random = SecureRandom.getInstance(NativeBridge.a(9707));
        random.nextBytes(bytes);
        return bytes;
    }

    public byte[] decodeBase64(String value) {
        // DEFAULT decoding accepts the line breaks that encodeBase64 produces.
        return Base64.decode(value, Base64.DEFAULT);
    }

    public String encodeBase64(byte[] value) {
        return Base64.encodeToString(value, Base64.DEFAULT);
    }

}
