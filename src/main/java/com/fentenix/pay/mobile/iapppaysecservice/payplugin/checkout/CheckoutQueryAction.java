package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;

/**
 * The card paid the order: back to the pay page, then the pay goes on as paid.
 */
final class CheckoutQueryAction implements Action {

    final CheckoutOrderCallback parent;

    CheckoutQueryAction(CheckoutOrderCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void execute() {
        // Pages are cleared first, so the flow goes on from the pay page.
        parent.handler.controller.clearAll();
        parent.handler.controller.host.checkLeadRegistration();
    }
}
