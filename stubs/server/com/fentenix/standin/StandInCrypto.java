package com.fentenix.standin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in (tests only): the server side of the protocol's encodings, written on its own with
 * javax.crypto. DES / two-key DESede (k1+k2+k1), ECB, PKCS5Padding, key = first 8 UTF-8 bytes
 * padded with '0', text in standard Base64; hash = MD5 lower-case hex.
 */
final class StandInCrypto {
	private StandInCrypto() {
	}

	static String desEncrypt(String plain, String key) throws Exception {
		return encrypt("DES", key8(key), plain);
	}

	/** null when the text does not decrypt under this key. */
	static String desDecrypt(String cipherText, String key) {
		return decrypt("DES", key8(key), cipherText);
	}

	static String desedeEncrypt(String plain, String key1, String key2) throws Exception {
		return encrypt("DESede", key24(key1, key2), plain);
	}

	static String desedeDecrypt(String cipherText, String key1, String key2) {
		return decrypt("DESede", key24(key1, key2), cipherText);
	}

	static String md5(String s) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static String encrypt(String algorithm, byte[] key, String plain) throws Exception {
		Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, algorithm));
		return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	private static String decrypt(String algorithm, byte[] key, String cipherText) {
		if (cipherText == null || cipherText.isEmpty()) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm));
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText.trim())), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] key8(String key) {
		byte[] bytes = "00000000".getBytes(StandardCharsets.UTF_8);
		byte[] raw = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(raw, 0, bytes, 0, Math.min(8, raw.length));
		return bytes;
	}

	private static byte[] key24(String key1, String key2) {
		byte[] bytes = new byte[24];
		System.arraycopy(key8(key1), 0, bytes, 0, 8);
		System.arraycopy(key8(key2), 0, bytes, 8, 8);
		System.arraycopy(key8(key1), 0, bytes, 16, 8);
		return bytes;
	}
}
