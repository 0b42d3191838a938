/*
 * Starts a DirectPayTask for the host page's payAmount. The description is the product name and
 * product description joined by one space, and payInfo and strategyId come from the controller.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;

final class DirectPayAction implements Action {
    final PayController payActivity;
    final PageStackController payView;

    DirectPayAction(PayController payController, PageStackController pageStackController) {
        this.payActivity = payController;
        this.payView = pageStackController;
    }

    @Override
    public final void execute() {
        new DirectPayTask(this, this.payActivity, this.payActivity.feeInfo.getProductName() + " " + this.payActivity.feeInfo.getProductDesc(), this.payActivity.feeInfo.getPayInfo(), this.payActivity.feeStrategy.getStrategyId(), this.payView.host.payAmount).startPay();
    }
}
