package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;

/**
 * The card was credited: back to the pay page, which shows the new balance.
 */
final class CheckoutQueryAction implements Action {

    final CheckoutOrderCallback parent;

    CheckoutQueryAction(CheckoutOrderCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void execute() {
        parent.handler.controller.clearAll();
    }
}
