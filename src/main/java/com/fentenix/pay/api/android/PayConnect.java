/*
 * Checks the ware data passed at startup and records the outcome in the static CALL_FLAG, which
 * PayProxy.onCreate reads before any payment begins. With non-empty data it sets the flag to 2 and
 * runs the statistics pass. That pass reads three switches from ConfigStore and asks
 * StatictiscManager for hardware, software and app info as each one allows. With empty data it
 * sets the flag to 1 and shows a warning dialog whose back key closes the activity.
 */
package com.fentenix.pay.api.android;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

public class PayConnect {
    /**
     * 0 means init has not run, 1 means init got empty ware data, 2 means init succeeded;
     * PayProxy.onCreate refuses to pay unless this is 2.
     */
    public static int CALL_FLAG = 0;
    private static PayConnect instance = null;

    private PayConnect() {
    }

    public static synchronized PayConnect getInstance() {
        // Each call stores a fresh PayConnect in instance and returns it, so callers get a new
        // object every time rather than a shared one.
        PayConnect payConnect = null;
        synchronized (PayConnect.class) {
            instance = payConnect;
            instance = new PayConnect();
            payConnect = instance;
        }
        return payConnect;
    }

    public void init(Activity activity, String warejsonData) {
        if (!TextUtils.isEmpty(warejsonData)) {
            CALL_FLAG = 2;
            Logger.log("PayConnect", "init()", "");
            getInstance().statictiscManager(activity, warejsonData);
            return;
        }
        // Flag 1 makes a later PayProxy.onCreate show the ware-id error text instead of the
        // generic init error.
        CALL_FLAG = 1;
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(activity);
        // StringResources must be initialised with this activity before getString can resolve the
        // message key.
        StringResources.init(activity);
        alertDialogBuilder.setMessage(StringResources.getString("pay_warsid_error", new Object[0])).setSingleButton().setOnKeyListener(new WarningKeyListener(activity)).show();
    }

    /**
     * The appKey passed here is the ware data string from init; each switch defaults to "true", so
     * a missing setting leaves that collection on.
     */
    public void statictiscManager(Activity activity, String appKey) {
        boolean hardInfoEnabled;
        boolean softInfoEnabled;
        boolean appInfoEnabled = true;
        ConfigStore configStore = new ConfigStore(activity);
        // Any value other than a case-insensitive "true", such as "false" or "0", turns the
        // hardware collection off.
        if ("true".equalsIgnoreCase(configStore.getString("terminal_hard_info_switch", "true"))) {
            hardInfoEnabled = true;
        } else {
            hardInfoEnabled = false;
        }
        if ("true".equalsIgnoreCase(configStore.getString("terminal_soft_info_switch", "true"))) {
            softInfoEnabled = true;
        } else {
            softInfoEnabled = false;
        }
        if (!"true".equalsIgnoreCase(configStore.getString("app_info_switch", "true"))) {
            appInfoEnabled = false;
        }
        StatictiscManager statictiscManager = new StatictiscManager();
        if (hardInfoEnabled) {
            statictiscManager.getTeminalInfo4Hard(activity);
        }
        if (softInfoEnabled) {
            statictiscManager.getTeminalInfo4Soft(activity);
        }
        if (appInfoEnabled) {
            statictiscManager.getAppInfo(appKey, activity);
        }
    }

    /**
     * Lets the user leave the warning dialog with the back key by finishing the activity that
     * showed it.
     */
    class WarningKeyListener implements DialogInterface.OnKeyListener {
        final Activity activity;

        WarningKeyListener(Activity activity) {
            this.activity = activity;
        }

        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.activity.finish();
            }
            // Returning false leaves the key event unconsumed, so the dialog still does its own
            // default back handling.
            return false;
        }
    }
}
