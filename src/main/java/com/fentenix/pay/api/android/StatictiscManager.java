package com.fentenix.pay.api.android;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

import com.fentenix.pay.mobile.iapppaysecservice.utils.ActivityGuard;
import com.fentenix.pay.stats.EventTracker;
import com.fentenix.pay.stats.StatsLogger;

import org.json.JSONObject;

// Terminal and app statistics for the stats server: type 1 hardware, 2 software, 4 app.
public class StatictiscManager {

    public void getTeminalInfo4Hard(Activity activity) {
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            JSONObject json = new JSONObject();
            json.put("type", 1);
            json.put("model", Build.MODEL);
            json.put("manufacturer", Build.MANUFACTURER);
            json.put("deviceId", ActivityGuard.getDeviceId(activity));
            json.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
            json.put("cpuAbi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
            post(json);
        } catch (Exception e) {
            StatsLogger.log(e.toString());
        }
    }

    public void getTeminalInfo4Soft(Activity activity) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", 2);
            json.put("osVersion", Build.VERSION.RELEASE);
            json.put("sdkInt", Build.VERSION.SDK_INT);
            json.put("operator", ActivityGuard.getOperator(activity));
            json.put("subscriberId", ActivityGuard.getSubscriberId(activity));
            json.put("networkType", ActivityGuard.getNetworkType(activity));
            post(json);
        } catch (Exception e) {
            StatsLogger.log(e.toString());
        }
    }

    public void getAppInfo(String appKey, Activity activity) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", 4);
            json.put("appKey", appKey);
            json.put("packageName", activity.getPackageName());
            json.put("versionName", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
            json.put("sdkVersion", "3.2.55");
            post(json);
        } catch (Exception e) {
            StatsLogger.log(e.toString());
        }
    }

    private void post(final JSONObject json) {
        new Thread() {
            @Override
            public void run() {
                EventTracker.post(json);
            }
        }.start();
    }
}
