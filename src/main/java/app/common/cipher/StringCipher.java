package app.common.cipher;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts strings with AES under a key derived from a passphrase. The result is Base64 text of
 * salt, IV and cipher text, so it can be stored in preferences.
 */
public class StringCipher {

	private static final int SALT_LENGTH = 16;
	private static final int IV_LENGTH = 16;
	private static final int KEY_BITS = 256;
	private static final int ITERATIONS = 10000;

	private char[] passphrase;

	/**
	 * Creates a new random AES key.
	 *
	 * @return the key as Base64 text
	 * @throws NoSuchAlgorithmException if AES is not available
	 */
	public static String generateKey() throws NoSuchAlgorithmException {
		KeyGenerator generator = KeyGenerator.getInstance("AES");
		generator.init(KEY_BITS, new SecureRandom());
		return Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
	}

	public void setPassphrase(String passphrase) {
		this.passphrase = passphrase.toCharArray();
	}

	/**
	 * Encrypts the text with a fresh salt and IV.
	 *
	 * @throws CipherException if no passphrase was set or the cipher fails
	 */
	public String encrypt(String plainText) throws CipherException {
		if (passphrase == null) {
			throw new CipherException("no passphrase set", null);
		}
		try {
			SecureRandom random = new SecureRandom();
			byte[] salt = new byte[SALT_LENGTH];
			byte[] iv = new byte[IV_LENGTH];
			random.nextBytes(salt);
			random.nextBytes(iv);

			KeySpec spec = new PBEKeySpec(passphrase, salt, ITERATIONS, KEY_BITS);
			byte[] keyBytes = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));

			byte[] result = new byte[salt.length + iv.length + encrypted.length];
			System.arraycopy(salt, 0, result, 0, salt.length);
			System.arraycopy(iv, 0, result, salt.length, iv.length);
			System.arraycopy(encrypted, 0, result, salt.length + iv.length, encrypted.length);
			return Base64.encodeToString(result, Base64.NO_WRAP);
		} catch (GeneralSecurityException | java.io.UnsupportedEncodingException e) {
			throw new CipherException("encryption failed", e);
		}
	}
}
