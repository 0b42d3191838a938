/*
 * Confirm button of CardPayClickListener's larger-denomination offer: it sets the request's
 * selectedAmount to that denomination, for example 1000, and submits through CheckoutPayHandler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class CardPayDialogListener extends DialogClickListener {

    CardPayDialogListener(CardPayClickListener listener, int amount) {
        this.listener = listener;
        this.amount = amount;
    }

    @Override
    public final void onDlgClick(View view) {
        listener.handler.request.selectedAmount = amount;
        CheckoutPayHandler.submitPayment(listener.handler);
    }

    final CardPayClickListener listener;
    final int amount;
}
