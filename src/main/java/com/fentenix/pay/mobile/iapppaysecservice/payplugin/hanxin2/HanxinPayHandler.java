/*
 * Builds a CardRequest with pay type 12 and starts an order payment through PaymentStarter, using
 * a HanxinCallback that launches the card plugin on response. Empty or null xmlData selects a
 * first-time flow that sends initialChannel and sets skipExtra true. Otherwise it sends the XML
 * and the last order number from PayResultQuery.result, and clears skipExtra. Subclasses supply
 * onPayFinished, which the callback calls after the launch.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin2;

import android.text.TextUtils;

import com.fentenix.pay.mobile.protocol.request.CardRequest;
import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PaymentStarter;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

public abstract class HanxinPayHandler {
    private String appId;
    /**
     * Static, so the value from the most recent startPay call is visible to every handler.
     */
    public static boolean skipExtra = false;
    PayController controller;
    private String orderId;
    private int channel;
    String xmlData;

    public abstract void onPayFinished();

    public HanxinPayHandler(PayController controller, String orderId, String appId, String xmlData,
                            int channel, int chargeAmount) {
        this.controller = controller;
        this.orderId = orderId;
        this.appId = appId;
        this.xmlData = xmlData;
        this.channel = channel;
        // The amount is written to the shared controller here, so constructing a handler changes
        // controller state even if startPay is never called.
        controller.chargeAmount = chargeAmount;
    }

    public final void startPay() {
        Logger.log("HanXinHandler", "handler()", "Entry Hanxin");
        CardRequest request = new CardRequest();
        if (TextUtils.isEmpty(this.xmlData)) {
            skipExtra = true;
            request.appId = this.appId;
            request.initialChannel = this.channel;
        } else {
            request.appId = this.appId;
            request.xmlData = this.xmlData;
            // This takes whatever was last stored in the static PayResultQuery.result, such as the
            // order number saved when an SMS payment was confirmed.
            request.relatedOrderNo = PayResultQuery.result;
            skipExtra = false;
        }
        // These fields are set on both paths, so the first-time flow carries the channel twice, as
        // initialChannel and as channel.
        request.channel = this.channel;
        request.orderId = this.orderId;
        request.payType = 12;
        new PaymentStarter().startOrderPay(this.controller, request, new HanxinCallback(this));
    }
}
