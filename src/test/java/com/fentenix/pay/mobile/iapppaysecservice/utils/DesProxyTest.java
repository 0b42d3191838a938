package com.fentenix.pay.mobile.iapppaysecservice.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

// A second party (plain javax.crypto, written from the contract) must read what DesProxy writes
// and write what DesProxy reads.
public class DesProxyTest {

    private static String des(int mode, String algorithm, String key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    @Test
    public void desAgreesWithSecondParty() throws Exception {
        String secret = "460011234567890 密码";
        String sent = DesProxy.encrypt(secret, "aB3dE5gH");
        assertEquals(secret, des(Cipher.DECRYPT_MODE, "DES", "aB3dE5gH", sent));
        assertNotEquals(secret, sent);
        // The reply's fields come back under the same session key.
        String reply = des(Cipher.ENCRYPT_MODE, "DES", "aB3dE5gH", "15#6222000011112222");
        assertEquals("15#6222000011112222", DesProxy.decrypt(reply, "aB3dE5gH"));
        // Short keys are right-padded with '0', long ones cut to 8 bytes.
        assertEquals("x", des(Cipher.DECRYPT_MODE, "DES", "k0000000", DesProxy.encrypt("x", "k")));
        assertEquals("x", des(Cipher.DECRYPT_MODE, "DES", "12345678", DesProxy.encrypt("x", "1234567890")));
        assertEquals("", DesProxy.encrypt(null, "aB3dE5gH"));
    }

    @Test
    public void signaturesAgreeWithSecondParty() throws Exception {
        String body = "{\"header\":{\"MsgID\":32769,\"RetCode\":0},\"body\":{}}";
        String md5 = DesProxy.hash(body);
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DesProxy.hash("abc"));

        // Init reply: two-key DESede (k1+k2+k1); SignatureChecker pads the signature with a space.
        String sign = des(Cipher.ENCRYPT_MODE, "DESede", "P9fH3jLsS2dG6kYbP9fH3jLs", md5);
        assertEquals(md5, DesProxy.decrypt(sign + " ", "P9fH3jLs", "S2dG6kYb"));
        // BegSession: the session key wrapped under key1/key2.
        String wrapped = DesProxy.encryptKey("r4nd0mK3", "K7pQ2xVm", "R4tN8wZc");
        assertEquals("r4nd0mK3", des(Cipher.DECRYPT_MODE, "DESede", "K7pQ2xVmR4tN8wZcK7pQ2xVm", wrapped));

        // Query reply: DES under the return code padded with '0'.
        String byCode = des(Cipher.ENCRYPT_MODE, "DES", "10000000", md5);
        assertEquals(md5, DesProxy.decryptWithCode(byCode + " ", 1));
        assertEquals(md5, DesProxy.decryptWithCode(des(Cipher.ENCRYPT_MODE, "DES", "-1000000", md5), -1));

        // A wrong key or a broken text never throws; it just fails the comparison.
        assertNotEquals(md5, DesProxy.decrypt(sign, "P9fH3jLs", "wrongkey"));
        assertEquals("", DesProxy.decrypt("not base64!", "aB3dE5gH"));
        assertEquals("", DesProxy.decrypt(null, "aB3dE5gH"));
    }

    @Test
    public void initOffersAFreshLocalKeyPair() {
        DesProxy.OfflineKeyBean keys = DesProxy.getOfflineKeys();
        assertEquals(8, keys.getKey1().length());
        assertEquals(8, keys.getKey2().length());
        assertNotEquals(keys.getKey1(), keys.getKey2());
        assertEquals(keys.getKey1(), DesProxy.decrypt(DesProxy.encrypt(keys.getKey1(), keys.getKey2()), keys.getKey2()));
    }
}
