/*
 * Makes random 8-character alphanumeric strings used as DES keys, drawing from one shared
 * SecureRandom.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import java.security.SecureRandom;

public final class RandomKeyUtil {
    private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    // 8 random alphanumerics: one DES key.
    public static String createKey() {
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            // nextInt(62) is uniform over the 62 characters of CHARS, so each position is equally
            // likely to be any of them.
            key.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return key.toString();
    }
}
