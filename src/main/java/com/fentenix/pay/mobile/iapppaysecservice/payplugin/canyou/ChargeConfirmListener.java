/*
 * Confirm button of the larger-denomination offer: orders the handler's original amount while
 * charging the denomination held here, such as 800 ordered and 1000 charged.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class ChargeConfirmListener extends DialogClickListener {

    ChargeConfirmListener(CanyouPayHandler canyouPayHandler, int amount) {
        payHandler = canyouPayHandler;
        this.amount = amount;
    }

    @Override
    public final void onDlgClick(View view) {
        payHandler.requestSmsOrder(payHandler.amount, amount);
    }

    final CanyouPayHandler payHandler;
    final int amount;
}
