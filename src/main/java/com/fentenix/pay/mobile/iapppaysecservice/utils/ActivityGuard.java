/*
 * Collects device, SIM, network and input facts for the payment code from Android system services,
 * and adds two I/O helpers that gzip a string and write text to the app's private storage. The
 * IMEI and IMSI getters turn both exceptions and null into "", and getOperatorCode turns null into
 * "", so callers get a string to compare. isUnicom and isTelecom match an operator string from
 * getOperatorCode against fixed code lists. Both network methods read the active NetworkInfo and
 * treat its absence as no network. Every method is static and keeps no state.
 */
package com.fentenix.pay.mobile.iapppaysecservice.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

// Device, network and input helpers.
public final class ActivityGuard {
    /**
     * The text's UTF-8 bytes become one gzip member. close() must run before toByteArray(),
     * because it writes the remaining deflate data and the gzip trailer; without it the result is
     * cut short.
     */
    public static byte[] gzip(String text) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(text.getBytes("UTF-8"));
        gzip.close();
        return out.toByteArray();
    }

    /**
     * Writes content as UTF-8 into the activity's private files directory. MODE_PRIVATE does not
     * append, so an existing file of that name is replaced. The finally closes the stream even
     * when the write fails, and the IOException still reaches the caller.
     */
    public static void writeFile(String content, String fileName, Activity activity) throws IOException {
        FileOutputStream out = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    // IMEI; "" when the platform refuses it.
    public static String getDeviceId(Context context) {
        try {
            String id = telephony(context).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    // IMSI; "" when the platform refuses it.
    public static String getSubscriberId(Context context) {
        try {
            String id = telephony(context).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gives the same value as getSubscriberId: the IMSI, or "".
     */
    public static String getImsi(Context context) {
        return getSubscriberId(context);
    }

    // SIM operator code (MCC+MNC).
    public static String getOperatorCode(Context context) {
        // A null operator becomes "", so callers always get a string back.
        String code = telephony(context).getSimOperator();
        return code == null ? "" : code;
    }

    public static String getOperator(Context context) {
        return getOperatorCode(context);
    }

    /**
     * True only for an exact match with one of the listed codes. Because each literal is the
     * receiver of equals, a null or "" operator simply gives false.
     */
    public static boolean isUnicom(String operator) {
        return "46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator);
    }

    public static boolean isTelecom(String operator) {
        return "46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator);
    }

    // The SMS channels need SEND_SMS.
    public static boolean hasPermission(Context context) {
        // checkCallingOrSelfPermission also counts this app's own grant, so inside the app's own
        // code it reports whether the app holds SEND_SMS.
        return context.checkCallingOrSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is active but not yet connected counts as unavailable, and so does no
        // active network at all.
        return info != null && info.isConnected();
    }

    // "wifi" or "mobile"; "" when there is no network.
    public static String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        // Every type other than WiFi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    // Hides the soft keyboard before a form is read.
    public static void hideSoftKeyboard(Activity activity) {
        // Without a focused view there is no window token to pass, so nothing is hidden.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Rounds to the nearest pixel through DensityUtils: 10 dp at density 1.5 gives (int)(15 + 0.5)
     * = 15.
     */
    public static int dipToPx(Context context, int dp) {
        return DensityUtils.dp2px(dp, context);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
