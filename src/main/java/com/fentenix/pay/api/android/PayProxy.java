/*
 * Bridges the host app's payment calls and activity lifecycle to PayController, and reports
 * results back through a caller-supplied IPayResultCallback. startpay stores the callback and the
 * parameter string, then runs onCreate. onCreate shows an error dialog unless PayConnect.init has
 * set CALL_FLAG to 2. Otherwise it splits the parameter string into a map and hands it to
 * PayController.initPay with this object as the result callback. The static IS_TRANS flag blocks a
 * second payment while one is running. onPayResult and onDestroy clear that flag. The lifecycle
 * methods simply forward to PayController.
 */
package com.fentenix.pay.api.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.mpay.ifmgr.IPayManager;
import com.fentenix.mpay.ifmgr.IPayResultCallback;
import com.fentenix.openid.IpayAccountApi;
import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.mobile.iapppaysecservice.SecServiceSession;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.ui.AlertDialogBuilder;
import com.fentenix.pay.mobile.iapppaysecservice.utils.AppUtils;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class PayProxy implements IPayManager, IPayResultCallback {
    public static final String KEY_PAY_URL = "pay_url";
    /**
     * Static, so it is shared by every PayProxy; true from the start of dealRequest until
     * onPayResult or onDestroy resets it.
     */
    private static boolean IS_TRANS = false;
    private static final String TAG_AND = "&";
    private static final String TAG_EQUALS = "=";
    public IPayResultCallback mIPayResultCallback;
    private String mParamUrl;
    private Map paramMap;

    /**
     * Splits mParamUrl on "&" and each piece on its first "=" only, so "a=1&b=x=y&c" yields {a=1,
     * b=x=y} and "c" is dropped. A null or blank string gives an empty map.
     */
    private Map parseUrlParamToMap() {
        Map hashMap = new HashMap();
        if (!(this.mParamUrl == null || "".equals(this.mParamUrl.trim()))) {
            for (String param : this.mParamUrl.split(TAG_AND)) {
                // Empty pieces come from input such as "a=1&&b=2" and are skipped.
                if (!param.equals("") && param != null) {
                    String[] split = param.split(TAG_EQUALS, 2);
                    if (split.length == 2) {
                        hashMap.put(split[0], split[1]);
                    }
                }
            }
        }
        return hashMap;
    }

    /**
     * The parsed map is kept in paramMap, and this proxy is passed as the IPayResultCallback so
     * PayController reports back through onPayResult.
     */
    private void dealRequest(Activity activity) {
        this.paramMap = parseUrlParamToMap();
        PayController.getCurrentController().initPay(activity, this.paramMap, this);
    }

    public void init(Activity activity, String warejsonData) {
        PayConnect.getInstance().init(activity, warejsonData);
    }

    /**
     * Direction 0 selects portrait; any other value, such as 1, selects landscape by clearing the
     * static AppUtils.portraitScreen flag.
     */
    public void init(Activity activity, String warejsonData, int paymentScreenDirection) {
        init(activity, warejsonData);
        if (paymentScreenDirection == 0) {
            AppUtils.portraitScreen = true;
        } else {
            AppUtils.portraitScreen = false;
        }
    }

    public void loginUI(Activity activity, String userId, IAccountCallback iFentenixAccountCallback, boolean showToolBar) {
        IpayAccountApi.getInstance().loginUI(activity, userId, iFentenixAccountCallback, showToolBar);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayController.getCurrentController().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The controller lookup's result is unused; the configuration change is forwarded to a static
     * PayController method, and newConfig itself is not passed on.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        PayController.getCurrentController();
        PayController.onConfigurationChanged();
    }

    /**
     * Returns true only when a payment request was actually started; startpay turns a false result
     * into a -1 callback.
     */
    public boolean onCreate(Activity activity) {
        if (PayConnect.CALL_FLAG != 2) {
            StringResources.init(activity);
            String message = StringResources.getString("pay_init_error", new Object[0]);
            // Flag 0, meaning init never ran, keeps the generic init error, while flag 1 switches
            // to the ware-id error text.
            if (PayConnect.CALL_FLAG == 1) {
                StringResources.init(activity);
                message = StringResources.getString("pay_warsid_error", new Object[0]);
            }
            new AlertDialogBuilder(activity).setMessage(message).setSingleButton().setOnKeyListener(new ErrorKeyListener(activity)).show();
            return false;
        }
        Logger.log("PayProxyActivity", "onCreate()", "");
        Logger.log("PayProxyActivity", "onCreate()",
                "Service URL = " + "http://stats.paysdk.example:9888/");

        // IS_TRANS is set before dealRequest runs, so a repeated startpay during the same payment
        // lands in the branch below and returns false.
        if (!IS_TRANS) {
            IS_TRANS = true;
            dealRequest(activity);
            return true;
        }
        Logger.log("PayProxyActivity", "onCreate()", "Frequent operation");
        return false;
    }

    public Dialog onCreateDialog(int id) {
        return PayController.getCurrentController().createDialog(id);
    }

    /**
     * Clearing the flag here lets a new payment start even if no result callback arrived before
     * the activity ended.
     */
    public void onDestroy() {
        IS_TRANS = false;
        PayController.getCurrentController().recordPayResult();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return PayController.getCurrentController().handleBackKey(keyCode, event);
    }

    public void onPause() {
        PayController.getCurrentController();
        PayController.onPause();
    }

    @Override
    public void onPayResult(int resultCode, String signValue, String resultInfo) {
        Logger.log("PayProxyActivity", "onActivityResult()", "");
        // Resetting the guard first allows another startpay as soon as any result comes in.
        IS_TRANS = false;
        if (resultCode == 1001) {
            Logger.log("PayProxyActivity", "onActivityResult()", "signValue = " + signValue);
            Logger.log("PayProxyActivity", "onActivityResult()", "resultInfo = " + resultInfo);
            Logger.log("PayProxyActivity", "onActivityResult()", "Result = 1001");
            if (this.mIPayResultCallback != null) {
                this.mIPayResultCallback.onPayResult(resultCode, signValue, resultInfo);
            }
            return;
        }

        Logger.log("PayProxyActivity", "onActivityResult()", "Result = " + resultCode);
        if (this.mIPayResultCallback != null) {
            this.mIPayResultCallback.onPayResult(resultCode, "", "");
        }
    }

    public void onRestart() {
        PayController.getCurrentController();
        PayController.onRestart();
    }

    public void onResume() {
        PayController.getCurrentController();
        PayController.onResume();
    }

    public void onSaveInstanceState(Bundle outState) {
        PayController.getCurrentController();
        PayController.onSaveInstanceState();
    }

    public void onStart() {
        PayController.getCurrentController();
        PayController.onStart();
    }

    public void onStop() {
        PayController.getCurrentController();
        PayController.onStop();
    }

    public void preGettingData(Activity activity, String src) {
        PreGettingDataTask.getInstance().initPreGettingData(src, activity);
    }

    /**
     * The order matters: the callback and mParamUrl must be set before onCreate, because
     * dealRequest parses mParamUrl and errors are reported through mIPayResultCallback.
     */
    public void startpay(Activity activity, String paramUrl, IPayResultCallback iPayResultCallback) {
        // Sets the activity on the shared session controller before any request is handled.
        SecServiceSession.getInstance().getController().activity = activity;
        this.mIPayResultCallback = iPayResultCallback;
        this.mParamUrl = paramUrl;
        if (!onCreate(activity) && this.mIPayResultCallback != null) {
            this.mIPayResultCallback.onPayResult(-1, "", "");
        }
    }

    /**
     * Lets the user leave the error dialog from onCreate by pressing back, which finishes the host
     * activity; returning false leaves the event unconsumed.
     */
    class ErrorKeyListener implements DialogInterface.OnKeyListener {
        final Activity activity;

        ErrorKeyListener(Activity activity) {
            this.activity = activity;
        }

        public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                this.activity.finish();
            }
            return false;
        }
    }
}
