/*
 * Handles a tap on a type button in the narrow grid. Only type 15 requires login first. Every
 * other type goes straight to SubPage.startCharge, logged in or not.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.data.model.ChargeItem;

final class TypeButtonListener implements View.OnClickListener {
    final SubPage host;
    final ChargeItem chargeitem;

    TypeButtonListener(SubPage subpage, ChargeItem item) {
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
