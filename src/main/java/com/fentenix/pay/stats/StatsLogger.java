/*
 * Writes stats messages to the Android log at info level under the tag Stats.
 */
package com.fentenix.pay.stats;

import android.util.Log;

public final class StatsLogger {
    public static void log(String msg) {
        Log.i("Stats", msg);
    }
}
