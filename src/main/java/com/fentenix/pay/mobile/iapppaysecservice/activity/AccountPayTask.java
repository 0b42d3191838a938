/*
 * Account payment job started by LoginRequiredAction. It passes the order details to HanXinHandler
 * with a trailing 0.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin.HanXinHandler;

final class AccountPayTask extends HanXinHandler {
    final LoginRequiredAction action;

    AccountPayTask(LoginRequiredAction loginRequiredAction, PayController payController, String description, String payInfo, String strategyId, int amount) {
        super(payController, description, payInfo, strategyId, amount, 0);
        this.action = loginRequiredAction;
    }

    /**
     * This empty override adds no step of its own when the payment finishes.
     */
    @Override
    public final void onPayFinished() {
    }
}
