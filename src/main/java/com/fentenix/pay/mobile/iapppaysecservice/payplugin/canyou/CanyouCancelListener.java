package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * Cancel button: dismisses progress if present, resets SMS state and drops the send receiver,
 * without touching the result order.
 */
final class CanyouCancelListener extends DialogClickListener {
    final CanyouPayHandler outer;

    CanyouCancelListener(CanyouPayHandler outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onDlgClick(View v) {
        if (this.outer.progressDialog != null) {
            this.outer.progressDialog.dismiss();
        }
        this.outer.resetSmsStatus();
        this.outer.unregisterSendReceiver();
    }
}
