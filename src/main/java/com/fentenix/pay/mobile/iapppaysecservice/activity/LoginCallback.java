/*
 * Routes a login result. Code 34950 stores the user name for the pre-fetch task, checks the local
 * cache and continues with onPaySuccess; every other code starts account registration instead.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.PreGettingDataTask;

final class LoginCallback
	implements IAccountCallback
{

	LoginCallback(PayController payactivity)
	{
		super();
		owner = payactivity;
	}

	@Override
	public final void onCallBack(int code, String result)
	{
		if (code == 34950)
		{
			PreGettingDataTask.setUserName(result);
			owner.checkLocalCache();
			owner.onPaySuccess();
		} else
		{
			owner.registerAccount();
		}
	}

	final PayController owner;
}
