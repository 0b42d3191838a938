/*
 * Stand-in for the outside FastPay SDK's request builder (not the real SDK): only the members the
 * pay SDK calls.
 */
package com.fastpay.sdk.activity;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

public class FastPayRequest {

    private final Map<String, Object> params = new LinkedHashMap<String, Object>();

    public FastPayRequest() {
    }

    public void addParam(String name, Object value) {
        params.put(name, value);
    }

    /**
     * The parameters as name=value pairs joined by '&', in the order added, followed by
     * "&md5sign=" and the MD5 (lower-case hex) of that string concatenated with key.
     */
    public String genSignedUrlParamString(String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
        }
        String plain = sb.toString();
        return plain + "&md5sign=" + md5(plain + (key == null ? "" : key));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
