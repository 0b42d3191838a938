/*
 * Turns an accepted card order into a card charge poll; CheckoutQueryAction runs when the charge
 * succeeds.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import com.fentenix.pay.mobile.iapppaysecservice.payment.CardChargeQuery;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.response.PayResponse;

/**
 * The card order was accepted: polls the card charge of the returned order.
 */
final class CheckoutOrderCallback implements ChargeCallback {

    final CheckoutPayHandler handler;

    CheckoutOrderCallback(CheckoutPayHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onResult(Object result) {
        PayResponse response = (PayResponse) result;
        // The order id comes from the order reply and the pay type from the page's request; the
        // cast fails if the reply is not a PayResponse.
        new CardChargeQuery(handler.controller.host).startQuery(handler.request.payType, response.orderId, null,
                new CheckoutQueryAction(this));
    }
}
