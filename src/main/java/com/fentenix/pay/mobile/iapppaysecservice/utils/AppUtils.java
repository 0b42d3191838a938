package com.fentenix.pay.mobile.iapppaysecservice.utils;

// Layout flags; all false by default (narrow, secondary layouts).
public final class AppUtils {
    /**
     * Static and mutable, so a value set once holds for the whole process.
     */
    public static boolean portraitScreen = false;
    public static boolean isWide = false;
    public static boolean usePrimaryLayout = false;
    public static boolean layoutBelowTitle = false;
    public static boolean useDefaultStyle = false;
}
