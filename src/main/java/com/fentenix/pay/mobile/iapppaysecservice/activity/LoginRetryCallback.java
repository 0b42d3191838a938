/*
 * Login callback with a single retry. Code 34950 clears the selected card, reloads accounts and
 * passes the result on. Codes 101 and 102 retry a UserDc login once. Other failures open the login
 * dialog, and AccountListCallback handles its result.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;

final class LoginRetryCallback
	implements IAccountCallback
{
	final PayController owner;
	final Activity activity;
	final ResultCallback callback;
	final String accountName;
	/**
	 * False until the one UserDc retry is made and true from then on, so a second 101 or 102 goes
	 * to the login dialog.
	 */
	boolean retried;

	LoginRetryCallback(PayController payactivity, Activity activity, ResultCallback resultcallback, String accountName)
	{
		super();
		this.owner = payactivity;
		this.activity = activity;
		this.callback = resultcallback;
		this.accountName = accountName;
	}

	@Override
	public final void onCallBack(int code, String result)
	{
		if (code == 34950)
		{
			this.owner.selectedCardId = "";
			this.owner.accountAmounts = PayController.loadAccounts(this.owner);
			this.owner.updateAccounts(owner.accountAmounts);
			callback.onResult(result);
			return;
		}
		// Codes 101 and 102 try the UserDC login once more; any other failure shows the login dialog.
		if ((code == 101 || code == 102) && !retried)
		{
			retried = true;
			PayController.loginByUserDc(this, activity, owner.userDc);
			return;
		}
		PayController.showLoginDialog(this, activity, accountName, new AccountListCallback(this));
	}
}
