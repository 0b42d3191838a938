package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;

/**
 * Runs when the charge result query has finished and clears every page on the controller's stack.
 */
final class ChargeQueryListener implements Action {
    final ChargeResultCallback callback;

    ChargeQueryListener(ChargeResultCallback chargeResultCallback) {
        this.callback = chargeResultCallback;
    }

    @Override
    public final void execute() {
        this.callback.panel.controller.clearAll();
    }
}
