/*
 * Writes info and debug lines to the Android log with the method name in brackets, and masks
 * secrets before they are logged.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String method, String msg) {
        // log("Pay", "init()", "ok") writes "[init()] ok" at info level under the tag "Pay".
        Log.i(tag, "[" + method + "] " + msg);
    }

    public static void debug(String tag, String method, String msg) {
        Log.d(tag, "[" + method + "] " + msg);
    }

    // Log-safe form of a secret: two leading and two trailing characters, the rest as '*'.
    public static String mask(String secret) {
        if (secret == null) {
            return "";
        }
        if (secret.length() <= 4) {
            // Four or fewer characters are all starred: "1234" gives "****".
            return secret.replaceAll(".", "*");
        }
        // The middle keeps its length: "abcdefgh" gives "ab****gh".
        return secret.substring(0, 2) + secret.substring(2, secret.length() - 2).replaceAll(".", "*") + secret.substring(secret.length() - 2);
    }
}
