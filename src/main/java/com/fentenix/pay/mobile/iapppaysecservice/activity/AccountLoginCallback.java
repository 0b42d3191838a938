/*
 * Completes a login that PayController requested. Only code 34950 with a non-empty name stores the
 * user name, reloads accounts, drops the cached charge info and requests remote pricing again.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.PreGettingDataTask;

final class AccountLoginCallback implements IAccountCallback {
	final PayController owner;

	AccountLoginCallback(PayController payactivity) {
		super();
		this.owner = payactivity;
	}

	@Override
	public final void onCallBack(int retcode, String result) {
		// Cleared before the code is checked, so a failed or empty result also allows a new login
		// request.
		this.owner.isLoginRequested = false;
		if (retcode == 34950) {
			if (!TextUtils.isEmpty(result)) {
				PreGettingDataTask.setUserName(result);
				this.owner.userName = result;
				this.owner.accountAmounts = PayController.loadAccounts(this.owner);
				this.owner.updateAccounts(owner.accountAmounts);
				this.owner.chargeInfo = null;
				this.owner.requestRemotePricing(false, new boolean[] { true });
			}
		}
	}
}
