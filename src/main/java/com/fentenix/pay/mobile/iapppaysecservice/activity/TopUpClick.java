/*
 * Dialog button listener that logs event 1401 and asks the pay view's host to load fees, passing a
 * NavigateAction that opens the sub page.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.stats.EventTracker;

final class TopUpClick extends DialogClickListener {
    final PayController payActivity;

    TopUpClick(PayController payController) {
        this.payActivity = payController;
    }

    @Override
    public final void onDlgClick(View view) {
        EventTracker.getInstance(this.payActivity.activity).logEvent(1401);
        // If there is no pay view, only the event is logged.
        if (this.payActivity.payView != null) {
            this.payActivity.payView.host.loadFees(new NavigateAction(this));
        }
    }
}
