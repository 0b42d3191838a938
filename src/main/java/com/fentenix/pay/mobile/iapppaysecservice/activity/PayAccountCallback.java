/*
 * On code 34950 it reloads and publishes the owner's accounts and passes the result string to the
 * ResultCallback. On 2184 it zeroes the balance and finishes with 1002. Any other code is ignored.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class PayAccountCallback implements IAccountCallback {

	final PayController owner;
	final Activity activity;
	final ResultCallback callback;

	PayAccountCallback(PayController payactivity, Activity activity, ResultCallback resultcallback) {
		super();
		owner = payactivity;
		this.activity = activity;
		callback = resultcallback;
	}

	@Override
	public final void onCallBack(int retcode, String result) {
		if (retcode == 34950) {
			owner.accountAmounts = PayController.loadAccounts(owner);
			this.owner.updateAccounts(owner.accountAmounts);
			callback.onResult(result);
		} else if (retcode == 2184) {
			this.owner.balance = 0;
			owner.finishWithResult(1002);
		}
	}
}
