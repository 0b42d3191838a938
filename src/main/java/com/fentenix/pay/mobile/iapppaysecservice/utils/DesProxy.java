/*
 * Encrypts, decrypts and hashes strings for the payment protocol. Every cipher call goes through
 * crypt(), which picks the algorithm by name and converts between UTF-8 text and Base64. Keys are
 * given as text: desKey cuts or pads each one to 8 bytes, and desedeKey lays two of them out as a
 * 24-byte key. Every public crypto method catches Exception and returns "", so a wrong key, bad
 * Base64 or null input gives an empty result instead of an error. getOfflineKeys draws a fresh
 * random pair on each call, so a caller must keep the pair it sends.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// The protocol's encodings: DES / two-key DESede (ECB, PKCS5Padding) with Base64 text, and MD5 hex.
public final class DesProxy {

    /**
     * Null text gives "" without using the cipher. PKCS5 padding always adds at least one byte, so
     * 1 to 7 bytes of text become 8 bytes of ciphertext, and exactly 8 bytes become 16 (24 Base64
     * characters).
     */
    public static String encrypt(String plain, String key) {
        if (plain == null) {
            return "";
        }
        try {
            return crypt(Cipher.ENCRYPT_MODE, "DES", desKey(key), plain);
        } catch (Exception e) {
            return "";
        }
    }

    // Tolerates surrounding spaces (SignatureChecker pads the signature); "" on any failure.
    public static String decrypt(String cipherText, String key) {
        try {
            return crypt(Cipher.DECRYPT_MODE, "DES", desKey(key), cipherText);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Works like encrypt, but uses the 24-byte DESede key built from key1 and key2.
     */
    public static String encryptKey(String plain, String key1, String key2) {
        if (plain == null) {
            return "";
        }
        try {
            return crypt(Cipher.ENCRYPT_MODE, "DESede", desedeKey(key1, key2), plain);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decrypt(String cipherText, String key1, String key2) {
        try {
            return crypt(Cipher.DECRYPT_MODE, "DESede", desedeKey(key1, key2), cipherText);
        } catch (Exception e) {
            return "";
        }
    }

    // The key is the return code padded with '0' to 8 characters.
    public static String decryptWithCode(String cipherText, int retCode) {
        // Return code 3 becomes the key "3", which desKey pads to "30000000"; -1 becomes
        // "-1000000".
        return decrypt(cipherText, "" + retCode);
    }

    public static String hash(String s) {
        try {
            // MD5 always gives 16 bytes, so the result is 32 lowercase hex characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps each byte to 0..255, so the byte -1 prints as "ff" and not as a
                // sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode() {
        return 1;
    }

    public static KeyNoBean getKeyNos() {
        return new KeyNoBean(1, 2);
    }

    // A key pair made locally; Init sends it and it replaces the built-in pair afterwards.
    public static OfflineKeyBean getOfflineKeys() {
        return new OfflineKeyBean(RandomKeyUtil.createKey(), RandomKeyUtil.createKey());
    }

    private static String crypt(int mode, String algorithm, byte[] key, String text) throws Exception {
        // ECB mode uses no IV, so the same key and text always give the same ciphertext.
        // SecretKeySpec takes the same algorithm name, so the key type matches the cipher.
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, algorithm));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        // The Base64 decoder rejects spaces, so the trim is what lets padded input decode. A wrong
        // key usually fails on the padding check, and the calling method catches that error.
        return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
    }

    // First 8 bytes of the key's UTF-8, right-padded with '0'.
    private static byte[] desKey(String key) {
        // Starts from eight ASCII '0' bytes, so a short key keeps a '0' tail: "abc" gives
        // "abc00000". Bytes past the eighth are dropped, which can split a multibyte character.
        byte[] bytes = "00000000".getBytes(StandardCharsets.UTF_8);
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(raw, 0, bytes, 0, Math.min(8, raw.length));
        return bytes;
    }

    // k1 + k2 + k1, 8 bytes each.
    private static byte[] desedeKey(String key1, String key2) {
        byte[] bytes = new byte[24];
        // With the layout k1 k2 k1, the third 8-byte block repeats the first. When key1 equals
        // key2, the result acts like single DES.
        System.arraycopy(desKey(key1), 0, bytes, 0, 8);
        System.arraycopy(desKey(key2), 0, bytes, 8, 8);
        System.arraycopy(desKey(key1), 0, bytes, 16, 8);
        return bytes;
    }

    /**
     * Immutable pair of key numbers.
     */
    public static final class KeyNoBean {
        private final int keyNo1;
        private final int keyNo2;

        public KeyNoBean(int keyNo1, int keyNo2) {
            this.keyNo1 = keyNo1;
            this.keyNo2 = keyNo2;
        }

        public int getKeyNo1() {
            return this.keyNo1;
        }

        public int getKeyNo2() {
            return this.keyNo2;
        }
    }

    /**
     * Immutable pair of key strings.
     */
    public static final class OfflineKeyBean {
        private final String key1;
        private final String key2;

        public OfflineKeyBean(String key1, String key2) {
            this.key1 = key1;
            this.key2 = key2;
        }

        public String getKey1() {
            return this.key1;
        }

        public String getKey2() {
            return this.key2;
        }
    }
}
