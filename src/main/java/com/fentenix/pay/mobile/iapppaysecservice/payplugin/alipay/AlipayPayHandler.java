package com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PaymentStarter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.request.OrderRequest;

/**
 * Alipay pay (isCharge false) and top-up (isCharge true). onPayResult gets the pay state and the
 * result text; both non-empty means not paid.
 */
public abstract class AlipayPayHandler {
    protected PayController payActivity;
    protected AlipayOrderInfo orderInfo;
    protected boolean isCharge;
    protected int amount;
    protected String payInfo;
    protected String strategyId;

    public AlipayPayHandler(PayController controller, AlipayOrderInfo orderInfo, boolean isCharge,
                            int amount, String payInfo, String strategyId) {
        this.payActivity = controller;
        this.orderInfo = orderInfo;
        this.isCharge = isCharge;
        this.amount = amount;
        this.payInfo = payInfo;
        this.strategyId = strategyId;
    }

    /**
     * Non-empty payState and payResult both mean not paid. startPay always reports "4000" through
     * it.
     */
    public abstract void onPayResult(String payState, String payResult);

    public final void startPay() {
        Logger.log("AlipayPayHandler", "startPay()", "Entry alipay, charge = " + isCharge
                + ", total fee = " + orderInfo.totalFee);
        OrderRequest request = new OrderRequest();
        // Pay type 1 is sent for both Alipay pay and top-up.
        request.payType = 1;
        request.amount = amount;
        request.strategyId = strategyId;
        // onResult runs only once the pay server accepted the order.
        new PaymentStarter().startOrderPay(payActivity, request, new ChargeCallback() {
            public void onResult(Object result) {
                // No Alipay client ships with this SDK, so the order cannot be handed on and stays unpaid.
                Toast.makeText(payActivity.activity, "支付宝客户端不可用,请选择其他支付方式", Toast.LENGTH_SHORT).show();
                // Both strings are non-empty, so the result reads as not paid.
                onPayResult("4000", "alipay client unavailable");
            }
        });
    }
}
