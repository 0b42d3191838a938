/*
 * Handles the confirm button of the SMS payment dialog. It logs event 1502 and publishes the
 * handler's order number through the static PayResultQuery.result. It then does the same teardown
 * as cancel: it dismisses the progress dialog, resets SMS status and unregisters the send
 * receiver.
 */
package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class CanyouConfirmListener extends DialogClickListener {
    final CanyouPayHandler payHandler;

    CanyouConfirmListener(CanyouPayHandler payHandler) {
        super();
        this.payHandler = payHandler;
    }

    @Override
    public final void onDlgClick(View v) {
        EventTracker.getInstance(this.payHandler.payActivity.activity).logEvent(1502);
        // The field is static, so the number outlives this dialog; HanxinPayHandler.startPay later
        // copies it into relatedOrderNo.
        PayResultQuery.result = this.payHandler.orderNo;
        if (this.payHandler.progressDialog != null) {
            this.payHandler.progressDialog.dismiss();
        }
        this.payHandler.resetSmsStatus();
        this.payHandler.unregisterSendReceiver();
    }
}
