/*
 * Hanxin payment job started by DirectPayAction. It passes the order to HanxinPayHandler with a
 * trailing 0.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin2.HanxinPayHandler;

final class DirectPayTask extends HanxinPayHandler {
    final DirectPayAction action;

    DirectPayTask(DirectPayAction directPayAction, PayController payController, String description, String payInfo, String strategyId, int amount) {
        super(payController, description, payInfo, strategyId, amount, 0);
        this.action = directPayAction;
    }

    /**
     * This empty override runs nothing extra when the payment finishes.
     */
    @Override
    public final void onPayFinished() {
    }
}
