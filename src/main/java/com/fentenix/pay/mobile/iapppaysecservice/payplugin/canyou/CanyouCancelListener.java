/*
 * Handles the cancel button of the SMS payment dialog by closing the handler's progress dialog,
 * then resetting SMS status and unregistering the send receiver on the shared handler.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class CanyouCancelListener extends DialogClickListener {
    final CanyouPayHandler payHandler;

    CanyouCancelListener(CanyouPayHandler payHandler) {
        super();
        this.payHandler = payHandler;
    }

    @Override
    public final void onDlgClick(View v) {
        // The dismiss step is skipped when progressDialog is null, but the reset and unregister
        // calls still run.
        if (this.payHandler.progressDialog != null) {
            this.payHandler.progressDialog.dismiss();
        }
        this.payHandler.resetSmsStatus();
        this.payHandler.unregisterSendReceiver();
    }
}
