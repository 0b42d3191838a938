/*
 * Handles a tap on the saved-card view that the wide grid builds for a type-15 charge item. It
 * starts the charge only when the host is logged in and otherwise shows the login.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.data.model.ChargeItem;

final class ChargeItemListener implements View.OnClickListener {
    final SubPage host;
    final ChargeItem chargeItem;

    ChargeItemListener(SubPage subpage, ChargeItem chargeitem) {
        host = subpage;
        chargeItem = chargeitem;
    }

    public final void onClick(View view) {
        if (host.controller.host.loggedIn) {
            host.startCharge(chargeItem);
        } else {
            host.controller.host.showLogin();
        }

    }
}
