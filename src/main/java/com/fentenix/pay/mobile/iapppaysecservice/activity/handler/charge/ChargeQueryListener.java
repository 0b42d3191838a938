package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.Action;

/**
 * Tells the host that the charge result query has finished.
 */
final class ChargeQueryListener implements Action {
    final ChargeResultCallback callback;

    ChargeQueryListener(ChargeResultCallback chargeResultCallback) {
        this.callback = chargeResultCallback;
    }

    @Override
    public final void execute() {
        this.callback.panel.host.onQueryFinished();
    }
}
