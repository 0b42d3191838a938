/*
 * Receives an account name. Any code other than 34950 zeroes the owner's balance and finishes with
 * 1002. Code 34950 reloads and publishes accounts, stores the name as loginName and hands it to
 * the supplied ResultCallback.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class AccountNameCallback
	implements IAccountCallback
{
	final PayController owner;
	final Activity activity;
	final ResultCallback callback;

	AccountNameCallback(PayController payactivity, Activity activity, ResultCallback resultcallback)
	{
		super();
		this.owner = payactivity;
		this.activity = activity;
		this.callback = resultcallback;
	}

	@Override
	public final void onCallBack(int retcode, String result)
    {
		if(retcode != 34950)
        {
            this.owner.balance = 0;
            owner.finishWithResult(1002);
            return;
        }
        // Accounts are refreshed before the callback runs, so the receiver sees current amounts.
        this.owner.accountAmounts = PayController.loadAccounts(this.owner);
        this.owner.updateAccounts(this.owner.accountAmounts);
        owner.loginName = result;
        callback.onResult(result);
    }
}
