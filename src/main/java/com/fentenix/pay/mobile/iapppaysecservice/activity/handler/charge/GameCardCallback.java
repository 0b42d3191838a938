/*
 * Receives the result of a type-8 card charge and starts a CardChargeQuery for the order id that
 * result carries. The query gets a GameCardQueryAction, which reaches back through this callback
 * to the adapter's controller.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.response.ChargeResult;
import com.fentenix.pay.mobile.iapppaysecservice.payment.CardChargeQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class GameCardCallback implements ChargeCallback {
    final ChargeDenoAdapter adapter;

    GameCardCallback(ChargeDenoAdapter chargedenoadapter) {
        adapter = chargedenoadapter;
    }

    public final void onResult(Object obj) {
        // obj must be a ChargeResult; any other type fails here with ClassCastException.
        ChargeResult chargeresult = (ChargeResult) obj;
        Logger.log("UserChargeHelper", "diankaCharge()",
                "yeepay GameCard charge finish and start query chargeResult");
        (new CardChargeQuery(adapter.controller.host)).startQuery(8, chargeresult.orderId, null, new GameCardQueryAction(this));
    }
}
