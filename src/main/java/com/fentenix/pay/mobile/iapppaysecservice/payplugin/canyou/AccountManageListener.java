/*
 * Positive button of the "not supported, go to account management?" dialog from
 * CanyouPayHandler.startPay; it asks the host's own host to load fees and then open a sub page.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class AccountManageListener extends DialogClickListener {

    AccountManageListener(CanyouPayHandler canyouPayHandler) {
        payHandler = canyouPayHandler;
    }

    @Override
    public final void onDlgClick(View view) {
        // With no host set, the click does nothing.
        if (payHandler.host != null) {
            payHandler.host.host.loadFees(new AccountPageCallback(this));
        }
    }

    final CanyouPayHandler payHandler;
}
