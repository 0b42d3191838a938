/*
 * Receives the result of a card charge and starts a query of that order's outcome through
 * CardChargeQuery. The query's completion action, ChargeQueryListener, clears every page on the
 * panel controller's stack.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.payment.CardChargeQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.response.ChargeResult;

final class ChargeResultCallback implements ChargeCallback {
    final CardInputPanel panel;

    ChargeResultCallback(CardInputPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onResult(Object obj) {
        // The result object must be a ChargeResult; any other type throws ClassCastException.
        ChargeResult chargeResult = (ChargeResult) obj;
        Logger.log("UserChargeHelper", "diankaCharge()", "yeepay GameCard charge finish and start query chargeResult");
        new CardChargeQuery(this.panel.controller.host).startQuery(2, chargeResult.orderId, null, new ChargeQueryListener(this));
    }
}
