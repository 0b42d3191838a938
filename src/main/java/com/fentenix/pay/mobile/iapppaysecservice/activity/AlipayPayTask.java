/*
 * Handles the Alipay outcome for AlipayPayAction. An empty state or result sends the controller to
 * its registration check, while a full result is stored in the shared PayResultQuery.result field.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayOrderInfo;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;

final class AlipayPayTask extends AlipayPayHandler {
    final AlipayPayAction action;

    AlipayPayTask(AlipayPayAction alipayPayAction, PayController payController, AlipayOrderInfo alipayOrderInfo, int amount, String payInfo, String strategyId) {
        super(payController, alipayOrderInfo, false, amount, payInfo, strategyId);
        this.action = alipayPayAction;
    }

    @Override
    public final void onPayResult(String payState, String payresult) {
        if (TextUtils.isEmpty(payState) || TextUtils.isEmpty(payresult)) {
            this.action.payActivity.checkLeadRegistration();
            return;
        }
        // The field is static, so PaymentAction later reads this value as its card token.
        PayResultQuery.result = payresult;
    }
}
