package com.fentenix.pay.mobile.iapppaysecservice.utils;

// Whether Init has negotiated a key pair in this process (then BegSession follows directly).
public final class KeySeqUtil {
    /**
     * Static, so it resets to false each time the process starts.
     */
    private static boolean keySeqLegal = false;

    public static boolean isKeySeqLegal() {
        return keySeqLegal;
    }

    public static void setKeySeqLegal(boolean legal) {
        keySeqLegal = legal;
    }
}
