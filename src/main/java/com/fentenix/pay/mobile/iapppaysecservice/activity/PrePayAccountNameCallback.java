/*
 * Receives the account name from the regular pay start. It stores the name as userName and
 * loginName, sets loggedIn only when the name is non-empty, shares it with the pre-fetch task and
 * then requests remote pricing with true and an empty flag array.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.text.TextUtils;

import com.fentenix.openid.PreGettingDataTask;

final class PrePayAccountNameCallback implements ResultCallback {

	final PrePayCallback owner;

	PrePayAccountNameCallback(PrePayCallback prePayCallback) {
		super();
		this.owner = prePayCallback;
	}

	@Override
	public final void onResult(String accountName) {
		this.owner.owner.userName = accountName;
		this.owner.owner.loggedIn = !TextUtils
				.isEmpty(this.owner.owner.userName);
		this.owner.owner.loginName = this.owner.owner.userName;
		PreGettingDataTask.setUserName(owner.owner.userName);
		this.owner.owner.requestRemotePricing(true, new boolean[0]);
	}
}
