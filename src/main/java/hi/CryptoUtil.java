/*
 * Encrypts request text and decrypts reply text for HttpClientHolder.call, using AES in ECB mode
 * with PKCS5 padding under one fixed key, carried as Base64. Both directions share run, which
 * builds a new Cipher on every call, so concurrent callers never share one.
 */
package hi;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** The cipher that the app and the feedback server share: AES with a fixed key, as Base64 text. */
public class CryptoUtil {

	/**
	 * Sixteen UTF-8 bytes, which makes this an AES-128 key.
	 */
	private static final SecretKeySpec KEY = new SecretKeySpec(
			"ufo-feedback-key".getBytes(StandardCharsets.UTF_8), "AES");

	public static String encrypt(String plain) {
		return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8)));
	}

	public static String decrypt(String text) {
		// trim drops surrounding whitespace, such as a trailing newline in a reply body, which the
		// Base64 decoder would reject.
		return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
	}

	private static byte[] run(int mode, byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, KEY);
			return cipher.doFinal(input);
		} catch (GeneralSecurityException e) {
			// Failures such as a BadPaddingException from altered text surface as unchecked
			// exceptions.
			throw new IllegalStateException(e);
		}
	}
}
