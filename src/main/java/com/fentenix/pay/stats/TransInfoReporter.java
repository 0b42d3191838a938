/*
 * Reports how long ago a transaction happened, along with device, network and package details,
 * under a "trans_info_switch" setting that defaults to on. saveTransFlag writes the current time
 * to a "trans_flag" file through ActivityGuard. report takes a TransInfo whose transTime is set,
 * computes the seconds since that time and fills in the other fields. It then posts the TransInfo
 * on a TransInfoSendThread, which is expected to call sendTransInfo. That call sends the JSON as a
 * plain UTF-8 body.
 */
package com.fentenix.pay.stats;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AmountFormatter;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public final class TransInfoReporter {
    /**
     * Package-level entry for the sender thread, returning the HTTP status code or -1 when the
     * request fails.
     */
    static int sendTransInfo(JSONObject json) {
        return postTransInfo(json);
    }

    // Seconds since the given time; 0 when outside half an hour, -1 when it cannot be parsed.
    private static long secondsSince(String time) {
        long seconds = 0;
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = new Date();
            Date transDate = simpleDateFormat.parse(time);
            seconds = (date.getTime() - transDate.getTime()) / 1000;
            // A future time, which gives a negative value, and anything older than 1800 seconds
            // both collapse to 0, so 0 cannot be told apart from "just now".
            if (seconds < 0 || seconds > 1800) {
                seconds = 0;
            } else {
                StatsLogger.log("TRANSINFO second: " + seconds);
            }
        } catch (Exception e) {
            StatsLogger.log(e.toString());
            seconds = -1;
        }
        return seconds;
    }

    /**
     * Stores the current time as the transaction flag; any failure is logged and ignored.
     */
    public static void saveTransFlag(PayController payController) {
        if (isEnabled(payController)) {
            try {
                String flag = AmountFormatter.currentTime();
                File dir = payController.activity.getDir("trans_flag", Context.MODE_PRIVATE);
                if (dir.exists()) {
                    dir.delete();
                }
                ActivityGuard.writeFile(flag, "trans_flag", payController.activity);
            } catch (Exception e) {
                StatsLogger.log(e.toString());
            }
        }
    }

    /**
     * Nothing is sent when the switch is off or transTime is empty. The seconds value is worked
     * out before the other fields are filled, so it is measured from the moment report is called.
     */
    public static void report(PayController payController, TransInfo transInfo) {
        if (isEnabled(payController)) {
            String transTime = transInfo.transTime;
            if (!TextUtils.isEmpty(transTime)) {
                String elapsed = "" + secondsSince(transTime);
                transInfo.type = 3;
                transInfo.deviceId = ActivityGuard.getDeviceId(payController.activity);
                transInfo.subscriberId = ActivityGuard.getSubscriberId(payController.activity);
                transInfo.sdkVersion = "3.2.55";
                try {
                    // The package type is "apk" when the running package is the standalone service
                    // itself and "jar" when embedded in another app; if the lookup throws,
                    // packageType keeps its earlier value.
                    if ("com.fentenix.pay.mobile.iapppaysecservice".equals(payController.activity.getPackageManager().getPackageInfo(payController.activity.getPackageName(), 0).packageName)) {
                        transInfo.packageType = "apk";
                    } else {
                        transInfo.packageType = "jar";
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    StatsLogger.log(e.toString());
                }
                transInfo.networkType = ActivityGuard.getNetworkType(payController.activity);
                transInfo.transTime = transTime;
                transInfo.elapsedSeconds = elapsed;
                new TransInfoSendThread(transInfo).start();
            }
        }
    }

    /**
     * Unlike EventTracker.post this sends an uncompressed string entity; the status code is
     * returned for any response, and -1 is returned when an exception occurs.
     */
    private static int postTransInfo(JSONObject json) {
        int statusCode;
        try {
            HttpPost httpPost = new HttpPost("http://stats.paysdk.example:8082/useractive");
            StatsLogger.log("TRANSINFO: " + json.toString());
            StringEntity stringEntity = new StringEntity(json.toString(), "UTF-8");
            stringEntity.setContentEncoding("UTF-8");
            httpPost.setEntity(stringEntity);
            DefaultHttpClient client = new DefaultHttpClient();
            statusCode = client.execute(httpPost).getStatusLine().getStatusCode();
            client.getConnectionManager().shutdown();
            if (statusCode == HttpStatus.SC_OK) {
                StatsLogger.log("TRANSINFO:  success");
            } else {
                StatsLogger.log("TRANSINFO: fail status: " + statusCode);
            }
        } catch (Exception e) {
            StatsLogger.log(e.toString());
            statusCode = -1;
        }
        return statusCode;
    }

    /**
     * A missing setting counts as "true"; only a case-insensitive "true" keeps reporting on.
     */
    private static boolean isEnabled(PayController payController) {
        return "true".equalsIgnoreCase(payController.settings.getString("trans_info_switch", "true"));
    }
}
