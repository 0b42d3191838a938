package com.fentenix.pay.mobile.iapppaysecservice.payplugin.checkout;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class PayDialogListener extends DialogClickListener {

    PayDialogListener(PayClickListener payClickListener1, int i) {
        listener = payClickListener1;
        amount = i;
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
