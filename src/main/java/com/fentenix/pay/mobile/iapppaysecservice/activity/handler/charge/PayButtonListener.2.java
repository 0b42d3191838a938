package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.data.model.ChargeItem;

/**
 * Wide-grid button handler. Only type 15 requires a login; every other type starts the charge
 * straight away.
 */
final class PayButtonListener implements View.OnClickListener {
    final SubPage host;
    final ChargeItem chargeitem;

    PayButtonListener(SubPage subpage, ChargeItem item) {
        host = subpage;
        chargeitem = item;
    }

    public final void onClick(View view) {
        // 需要登录的授权支付
        if (chargeitem.type == 15
                && !host.controller.host.loggedIn) {
            host.controller.host.showLogin();
        } else {
            host.startCharge(chargeitem);
        }

    }
}
