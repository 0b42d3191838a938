/*
 * Reacts to an account login result. On code 34950 it reloads the account list into the
 * controller, refreshes the shown accounts and passes the message on to the waiting
 * ResultCallback. Any other code finishes the payment with result 1002.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class AccountLoginCallback2 implements IAccountCallback {
    final Activity activity;
    final ResultCallback callback;
    final PayController payActivity;

    AccountLoginCallback2(PayController payController, Activity activity, ResultCallback resultCallback) {
        this.payActivity = payController;
        this.activity = activity;
        this.callback = resultCallback;
    }

    @Override
    public final void onCallBack(int resultCode, String message) {
        if (resultCode == 34950) {
            // The reloaded list is stored on the controller first, and updateAccounts then gets
            // that same list.
            this.payActivity.accountAmounts = PayController.loadAccounts(this.payActivity);
            this.payActivity.updateAccounts(this.payActivity.accountAmounts);
            this.callback.onResult(message);
            return;
        }
        this.payActivity.finishWithResult(1002);
    }
}
