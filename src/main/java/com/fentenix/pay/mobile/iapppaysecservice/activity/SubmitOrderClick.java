/*
 * Dialog button listener that logs event 1402 and then submits the order through the controller,
 * in that order.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class SubmitOrderClick extends DialogClickListener {
    final PayController payActivity;

    SubmitOrderClick(PayController payController) {
        this.payActivity = payController;
    }

    @Override
    public final void onDlgClick(View view) {
        EventTracker.getInstance(this.payActivity.activity).logEvent(1402);
        this.payActivity.submitOrder();
    }
}
