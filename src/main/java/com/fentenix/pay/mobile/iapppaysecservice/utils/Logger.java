package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String method, String msg) {
        Log.i(tag, "[" + method + "] " + msg);
    }

    public static void debug(String tag, String method, String msg) {
        Log.d(tag, "[" + method + "] " + msg);
    }

    // Log-safe form of a secret: two leading and two trailing characters, the rest as '*'.
    public static String mask(String s) {
        if (s == null) {
            return "";
        }
        if (s.length() <= 4) {
            return s.replaceAll(".", "*");
        }
        return s.substring(0, 2) + s.substring(2, s.length() - 2).replaceAll(".", "*") + s.substring(s.length() - 2);
    }
}
