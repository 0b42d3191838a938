/*
 * Handles the result of the login dialog that LoginRetryCallback opens. On code 34950 it reloads
 * and publishes the owner's accounts, takes userDc from the first account (or "" if there are
 * none) and passes the message to the waiting ResultCallback. On 2184 it zeroes the balance and
 * finishes with 1002.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.AccountBean;

import java.util.ArrayList;

final class AccountListCallback
	implements IAccountCallback
{
	final LoginRetryCallback parent;

	AccountListCallback(LoginRetryCallback loginretrycallback)
	{
		super();
		this.parent = loginretrycallback;
	}

	@Override
	public final void onCallBack(int code, String msg)
	{
		if (code == 34950)
		{
			this.parent.owner.accountAmounts = PayController.loadAccounts(this.parent.owner);
			this.parent.owner.updateAccounts(this.parent.owner.accountAmounts);
			ArrayList accounts = PayController.getAccountList(parent.owner, parent.owner.activity);
			if (accounts != null && accounts.size() > 0)
			{
				// Only the first account supplies userDc; a null or empty list leaves userDc as
				// "".
				this.parent.owner.userDc = ((AccountBean)accounts.get(0)).getUserDc();
			} else
			{
				this.parent.owner.userDc = "";
			}
			this.parent.callback.onResult(msg);
			return;
		}
		if (code == 2184)
		{
			this.parent.owner.balance = 0;
			this.parent.owner.finishWithResult(1002);
			return;
		} else
		{
			// Any other code is unexpected and is ignored.
			return;
		}
	}
}
