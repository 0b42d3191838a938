/*
 * Starts an account payment only when the controller marks the user as logged in. Otherwise it
 * shows a short toast asking the user to log in first and opens the login view.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.widget.Toast;

import com.fentenix.pay.mobile.iapppaysecservice.activity.controller.PageStackController;

final class LoginRequiredAction implements Action {
    final PayController payActivity;
    final PageStackController payView;

    LoginRequiredAction(PayController payController, PageStackController pageStackController) {
        this.payActivity = payController;
        this.payView = pageStackController;
    }

    @Override
    public final void execute() {
        // The method returns right after showLogin, so no AccountPayTask is created during this
        // call.
        if (!this.payActivity.loggedIn) {
            Toast.makeText(this.payActivity.activity, "为了您的账户安全,请先登录", Toast.LENGTH_SHORT).show();
            this.payActivity.showLogin();
            return;
        }
        new AccountPayTask(this, this.payActivity, this.payActivity.feeInfo.getProductName() + " " + this.payActivity.feeInfo.getProductDesc(), this.payActivity.feeInfo.getPayInfo(), this.payActivity.feeStrategy.getStrategyId(), this.payView.host.payAmount).startPay();
    }
}
