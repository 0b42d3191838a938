/*
 * Dialog button listener that opens the account registration screen through IpayAccountApi for the
 * controller's activity and appId. It passes an ActivateAccountCallback built from this listener
 * and two false flags.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.view.View;

import com.fentenix.openid.IpayAccountApi;
import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

final class RegisterUiClick extends DialogClickListener {
    final PayController payActivity;

    RegisterUiClick(PayController payController) {
        this.payActivity = payController;
    }

    @Override
    public final void onDlgClick(View view) {
        IpayAccountApi.getInstance().RegisterUI4PayHub(this.payActivity.activity, this.payActivity.appId, new ActivateAccountCallback(this), false, false);
    }
}
