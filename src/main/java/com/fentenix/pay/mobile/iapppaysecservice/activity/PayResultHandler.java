/*
 * Applies a charge result. On code 0 it subtracts payAmount from the shared account total and from
 * the controller's balance, then runs the registration check; any other code shows the response's
 * error.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.openid.PreGettingDataTask;
import com.fentenix.pay.mobile.iapppaysecservice.payment.ChargeCallback;
import com.fentenix.pay.mobile.protocol.response.ActionResponse;

final class PayResultHandler implements ChargeCallback {
    final PayController payActivity;

    PayResultHandler(PayController payController) {
        this.payActivity = payController;
    }

    @Override
    public final void onResult(Object object) {
        ActionResponse response = (ActionResponse) object;
        if (response.code == 0) {
            PreGettingDataTask.handAccount(-this.payActivity.payAmount);
            // For example, a balance of 500 and a payAmount of 120 leave 380, which matches the
            // -120 passed to handAccount.
            this.payActivity.balance -= this.payActivity.payAmount;
            this.payActivity.checkLeadRegistration();
            return;
        }
        response.showError();
    }
}
