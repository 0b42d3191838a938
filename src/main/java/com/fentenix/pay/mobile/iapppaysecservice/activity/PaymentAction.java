/*
 * Builds a type 9 CardRequest from the host page's payAmount, the token held in
 * PayResultQuery.result and the controller's fee info, then starts a PaymentTask with it.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.protocol.request.CardRequest;

final class PaymentAction implements Action {
    final PageStackController payView;
    final PayController payActivity;

    PaymentAction(PageStackController pageStackController, PayController payController) {
        this.payView = pageStackController;
        this.payActivity = payController;
    }

    @Override
    public final void execute() {
        CardRequest cardRequest = new CardRequest();
        cardRequest.amount = this.payView.host.payAmount;
        cardRequest.type = 9;
        // The token is whatever a previous payment result stored there; RemotePricingCallback
        // resets it to "" on each successful pricing.
        cardRequest.token = PayResultQuery.result;
        // Title and subtitle are joined by one space; for example, "Gold" and "x10" give "Gold
        // x10".
        cardRequest.desc = this.payActivity.feeInfo.productTitle + " " + this.payActivity.feeInfo.productSubtitle;
        cardRequest.strategyId = this.payActivity.feeStrategy.getStrategyId();
        cardRequest.payInfo = this.payActivity.feeInfo.getPayInfo();
        new PaymentTask(this, this.payActivity, cardRequest).startPay();
    }
}
