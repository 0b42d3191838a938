package com.fentenix.openid.utils;

import android.util.Log;

public final class LogUtil {
    public static void e(String msg) {
        Log.e("OpenId", msg);
    }

    public static void e(String tag, String method, String msg) {
        Log.e(tag, "[" + method + "] " + msg);
    }
}
