/*
 * Handles a tap on the saved-card view that the narrow grid builds for a type-15 charge item. It
 * starts the charge when the host is logged in and otherwise shows the login.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.data.model.ChargeItem;

final class CardItemListener implements View.OnClickListener {
    final SubPage host;
    final ChargeItem chargeitem;

    CardItemListener(SubPage subpage, ChargeItem item) {
        host = subpage;
        chargeitem = item;
    }

    public final void onClick(View view) {
        // 需要授权支付
        if (host.controller.host.loggedIn) {
            host.startCharge(chargeitem);
        } else {
            host.controller.host.showLogin();
        }

    }
}
