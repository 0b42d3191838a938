/*
 * Confirm button of PayClickListener's larger-denomination offer: it stores the denomination as
 * selectedAmount, records the surplus on the handler and submits, so 1000 chosen for 800 leaves
 * extraAmount 200.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class PayDialogListener extends DialogClickListener {

    PayDialogListener(PayClickListener listener, int amount) {
        this.listener = listener;
        this.amount = amount;
    }

    @Override
    public final void onDlgClick(View view) {
        listener.handler.request.selectedAmount = amount;

        listener.handler.extraAmount = listener.handler.request.selectedAmount - listener.handler.request.amount;

        CheckoutPayHandler.submitPayment(listener.handler);
    }

    final PayClickListener listener;

    final int amount;
}
