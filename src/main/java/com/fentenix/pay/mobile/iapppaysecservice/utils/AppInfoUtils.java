package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.app.Activity;

public final class AppInfoUtils {
    // The host app's version code, shown in the version dialog.
    public static String getBuildInfo(Activity activity) {
        // "" when the package lookup fails.
        try {
            // versionCode is an int; the empty-string concat turns it into text, e.g. 37 gives
            // "37".
            return "" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return "";
        }
    }
}
