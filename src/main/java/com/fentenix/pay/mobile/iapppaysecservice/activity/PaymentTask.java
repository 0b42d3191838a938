/*
 * Handles the Tenpay result for PaymentAction. An empty state or result runs the controller's
 * registration check; otherwise the result is stored in the shared PayResultQuery.result field.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenpayPayHandler;
import com.fentenix.pay.mobile.protocol.request.CardRequest;

final class PaymentTask extends TenpayPayHandler {
    final PaymentAction action;

    PaymentTask(PaymentAction paymentAction, PayController payController, CardRequest cardRequest) {
        super(payController, cardRequest);
        this.action = paymentAction;
    }

    @Override
    public final void onPayResult(String payState, String payResult) {
        // A null or empty value in either field counts as no result.
        if (TextUtils.isEmpty(payState) || TextUtils.isEmpty(payResult)) {
            this.action.payActivity.checkLeadRegistration();
            return;
        }
        PayResultQuery.result = payResult;
    }
}
