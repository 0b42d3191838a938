package com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.payment.PayResultQuery;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

/**
 * Confirm button of the Canyou SMS dialog; records the current order number as the query result,
 * then tears down the same state as cancel.
 */
final class CanyouConfirmListener extends DialogClickListener {
    final CanyouPayHandler outer;

    CanyouConfirmListener(CanyouPayHandler outer) {
        super();
        this.outer = outer;
    }

    @Override
    public final void onDlgClick(View v) {
        EventTracker.getInstance(this.outer.payActivity.activity).logEvent(1502);
        // Publishes this order number so a later result query looks up this order.
        PayResultQuery.result = this.outer.orderNo;
        if (this.outer.progressDialog != null) {
            this.outer.progressDialog.dismiss();
        }
        this.outer.resetSmsStatus();
        this.outer.unregisterSendReceiver();
    }
}
