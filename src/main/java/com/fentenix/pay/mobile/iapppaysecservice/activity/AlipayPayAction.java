/*
 * Builds an Alipay order from the controller's fee info and fee strategy, then starts an
 * AlipayPayTask for the host page's payAmount.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.alipay.AlipayOrderInfo;

final class AlipayPayAction implements Action {
    final PayController payActivity;
    final PageStackController payView;

    AlipayPayAction(PayController payController, PageStackController pageStackController) {
        this.payActivity = payController;
        this.payView = pageStackController;
    }

    @Override
    public final void execute() {
        AlipayOrderInfo orderInfo = new AlipayOrderInfo();
        orderInfo.subject = this.payActivity.feeInfo.getProductName();
        orderInfo.body = this.payActivity.feeInfo.getProductDesc();
        // payAmount is in hundredths, so 1234 becomes 12.34 and is formatted as "12.34".
        orderInfo.totalFee = String.format("%2.2f", Double.valueOf(this.payView.host.payAmount / 100.0d));
        // The trade number joins payInfo and strategyId directly; for example, "P1" and "S9" give
        // "P1S9".
        orderInfo.outTradeNo = this.payActivity.feeInfo.getPayInfo() + this.payActivity.feeStrategy.getStrategyId();
        new AlipayPayTask(this, this.payActivity, orderInfo, this.payView.host.payAmount, this.payActivity.feeInfo.getPayInfo(), this.payActivity.feeStrategy.getStrategyId()).startPay();
    }
}
