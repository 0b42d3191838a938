/*
 * Handles the start-pay response after the base handling. Result code 0 completes through
 * onPaySuccess, while a null response or any other code shows the pay view again.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.response.BaseResponse;

final class StartPayCallback extends BaseCallback {
    final PayController payActivity;

    StartPayCallback(PayController payController, Activity activity, String title) {
        super(activity, title);
        this.payActivity = payController;
    }

    @Override
    public final void onResponse(BaseResponse response) {
        super.onResponse(response);
        if (response == null || response.getResultCode() != 0) {
            this.payActivity.showPayView();
        } else {
            this.payActivity.onPaySuccess();
        }
    }
}
