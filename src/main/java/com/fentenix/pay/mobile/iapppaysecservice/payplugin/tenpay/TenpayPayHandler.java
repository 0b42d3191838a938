package com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PaymentStarter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.request.CardRequest;

/**
 * Tenpay pay and top-up (pay type 9). onPayResult gets two strings; both non-empty means not
 * paid.
 */
public abstract class TenpayPayHandler {
    protected PayController payActivity;
    protected CardRequest request;

    public TenpayPayHandler(PayController controller, CardRequest request) {
        this.payActivity = controller;
        this.request = request;
    }

    /**
     * Non-empty payState and payResult both mean not paid. startPay always reports "9" through it.
     */
    public abstract void onPayResult(String payState, String payResult);

    public final void startPay() {
        Logger.log("TenpayPayHandler", "startPay()", "Entry tenpay");
        // onResult runs only after the pay server accepted the card request.
        new PaymentStarter().startCardPay(payActivity, request, new ChargeCallback() {
            public void onResult(Object result) {
                // No Tenpay client ships with this SDK, so the order cannot be paid and stays unpaid.
                Toast.makeText(payActivity.activity, "财付通客户端不可用,请选择其他支付方式", Toast.LENGTH_SHORT).show();
                // Both strings are non-empty, so the result reads as not paid.
                onPayResult("9", "tenpay client unavailable");
            }
        });
    }
}
