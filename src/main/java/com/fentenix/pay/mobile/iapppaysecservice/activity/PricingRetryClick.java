/*
 * Button listener for the pricing error dialog. If the pricing callback was built with
 * showErrorOnFail, it logs the failure and calls payFailed; otherwise the click does nothing.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class PricingRetryClick extends DialogClickListener {
    final RemotePricingCallback pricingTask;

    PricingRetryClick(RemotePricingCallback remotePricingCallback) {
        this.pricingTask = remotePricingCallback;
    }

    @Override
    public final void onDlgClick(View view) {
        if (this.pricingTask.showErrorOnFail) {
            Logger.log("PayActivity", "remotePricing()", "pricing fail");
            this.pricingTask.payActivity.payFailed();
        }
    }
}
