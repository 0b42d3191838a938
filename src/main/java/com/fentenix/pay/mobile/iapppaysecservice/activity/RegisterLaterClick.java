/*
 * Dialog button listener whose only step is calling onPaySuccess on the controller, which
 * completes the flow from the dialog.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class RegisterLaterClick extends DialogClickListener {
    final PayController payActivity;

    RegisterLaterClick(PayController payController) {
        this.payActivity = payController;
    }

    @Override
    public final void onDlgClick(View view) {
        this.payActivity.onPaySuccess();
    }
}
