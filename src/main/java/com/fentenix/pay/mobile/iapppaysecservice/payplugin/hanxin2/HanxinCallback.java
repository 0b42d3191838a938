/*
 * Receives the order response from PaymentStarter and launches the UnionPay SplashActivity with
 * the response XML in the "xml" extra. The request code tells the activity-result handler which
 * flow started it. The code is 599 when the handler had no XML, and 699 when it had XML, in which
 * case the response order number is also saved on the controller. onPayFinished runs right after
 * the launch, not when the activity returns.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.fentenix.pay.mobile.response.PayResponse;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.unionpay.upomp.bypay.activity.SplashActivity;
import com.unionpay.upomp.bypay.util.UPOMP;
import com.unionpay.upomp.bypay.util.Utils;

final class HanxinCallback implements ChargeCallback {
    final HanxinPayHandler handler;

    HanxinCallback(HanxinPayHandler hanxinPayHandler) {
        this.handler = hanxinPayHandler;
    }

    @Override
    public final void onResult(Object result) {
        // The cast assumes the charge result is a PayResponse; any other type throws
        // ClassCastException.
        PayResponse response = (PayResponse) result;
        Logger.log("hanxinHandler", "handler()", "call  hanxin plugin");
        Utils.setPackageName(this.handler.controller.activity.getPackageName());
        UPOMP.init();
        String xmlData = response.xml;
        Bundle bundle = new Bundle();
        bundle.putString("xml", xmlData);
        Intent intent = new Intent(this.handler.controller.activity, SplashActivity.class);
        intent.putExtras(bundle);
        if (TextUtils.isEmpty(this.handler.xmlData)) {
            this.handler.controller.activity.startActivityForResult(intent, 599);
        } else {
            this.handler.controller.payResultOrderNo = response.orderNo;
            this.handler.controller.activity.startActivityForResult(intent, 699);
        }
        this.handler.onPayFinished();
    }
}
