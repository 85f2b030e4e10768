package watermark;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * AesCrypto is a helper class that will help you to manage 128bit AES
 * Encryption.
 * 
 * 
 */
public class AesCrypto {

	public String charset = "UTF8";
	public int flags = Base64.DEFAULT;

	public String keyAlgorithm = "PBKDF2WithHmacSHA1";
	public String cipherAlgorithm = "AES";
	public String salt = "ASD123kio9876";

	// Private key sizes : 128, 192 or 256
	public int keySize = 128;
	public int iterations = 65536;

	/**
	 * Decrypt the string
	 * 
	 * @param userKey
	 *            - a secret key (usually a password) given by the user. Used to
	 *            generate the real key.
	 * @param rawText
	 *            - a base64 encoded encrypted text to be decrypted
	 * @return A clear text
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public String decrypt(String userKey, String rawText)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		byte[] encrypted_bytes = Base64.decode(rawText, flags);
		char[] hash = hashKey(userKey);
		SecretKey key = deriveKey(hash);
		Cipher cipher = Cipher.getInstance(cipherAlgorithm);
		cipher.init(Cipher.DECRYPT_MODE, key);
		byte[] decryptedBytes = cipher.doFinal(encrypted_bytes);
		String str = new String(decryptedBytes);
		return str;
	}

	/**
	 * Encrypt the string
	 * 
	 * @param userKey
	 *            - a secret key (usually a password) given by the user. Used to
	 *            generate the real key.
	 * @param text
	 *            - the clear text to be encrypted
	 * @return A base64 encoded encrypted text
	 * @throws UnsupportedEncodingException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public String encrypt(String userKey, String text)
			throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		if (userKey == null || text == null) {
			return null;
		}

		char[] hash = hashKey(userKey);
		SecretKey key = deriveKey(hash);
		byte[] textBytes = text.getBytes(charset);
		Cipher cipher = Cipher.getInstance(cipherAlgorithm);
		cipher.init(Cipher.ENCRYPT_MODE, key);
		byte[] encrypted_bytes = cipher.doFinal(textBytes);
		String cipher_text = Base64.encodeToString(encrypted_bytes, flags);

		return cipher_text;

	}

	public final SecretKey deriveKey(char[] hash)
			throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		SecretKeyFactory keyFactory = SecretKeyFactory
				.getInstance(keyAlgorithm);
		KeySpec keySpec = new PBEKeySpec(hash, salt.getBytes(charset),
				iterations, keySize);
		SecretKey secretKey = keyFactory
				.generateSecret(keySpec);
		SecretKey key = new SecretKeySpec(secretKey.getEncoded(),
				cipherAlgorithm);
		return key;
	}

	public final char[] hashKey(String userKey)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA1");
		digest.update(userKey.getBytes(charset));
		String hash = Base64.encodeToString(digest.digest(), Base64.NO_PADDING);
		return hash.toCharArray();
	}
}
