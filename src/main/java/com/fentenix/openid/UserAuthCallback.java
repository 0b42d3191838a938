/*
 * Handles the user authentication reply that ends a login. Success copies the amount, balance,
 * active flag, login name and any new certificate into the task, saves the account when the name
 * is non-empty, and ends the session when the task asks for it. It then reports 34950 to the
 * listener and the login name to the account callback.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.protocol.response.UserAuthResponse;
import com.fentenix.pay.mobile.response.BaseResponse;

// 用户鉴权的应答: 记下余额、激活状态和登录名, 保存账户, 再回调登录名
final class UserAuthCallback extends BaseCallback {
	final OpenIdSTask task;
	final Activity activity;
	final OpenIdSTask.BegSessionListener l;
	final IAccountCallback payCallback;

	UserAuthCallback(OpenIdSTask task, Activity activity, OpenIdSTask.BegSessionListener l,
			IAccountCallback payCallback) {
		super(activity, null);
		this.task = task;
		this.activity = activity;
		this.l = l;
		this.payCallback = payCallback;
	}

	@Override
	public void onResponse(BaseResponse response) {
		super.onResponse(response);
		if (response == null || response.getResultCode() != 0) {
			LogUtil.e("StartTask", "userAuth()", "userAuth fail " + response);
			BegSessionCallback.notifyError(activity, response, l, payCallback);
			return;
		}
		UserAuthResponse rsp = (UserAuthResponse) response;
		task.setAmount(activity, rsp);
		// A negative balance in the reply keeps the task's previous balance.
		if (rsp.balance >= 0) {
			task.balance = rsp.balance;
		}
		// Active only when ifActive is exactly 1.
		task.IFACTIVE = rsp.ifActive == 1;
		task.isFactive = task.IFACTIVE;
		task.LoginName = rsp.loginName == null ? "" : rsp.loginName;
		// 证书登录未下发新证书时沿用原证书
		if (!TextUtils.isEmpty(rsp.userDc)) {
			task.userDc = rsp.userDc;
		}
		if (!TextUtils.isEmpty(task.LoginName)) {
			AccountCacheHelper.getInstance().saveAccount(activity,
					new AccountBean(task.LoginName, TextUtils.isEmpty(task.userDc) ? null : task.userDc));
		}
		if (task.isEndSession) {
			task.endSession(activity);
		}
		// The listener gets null for msg; only the account callback receives the login name.
		l.onAfterBegSession(34950, null, null);
		payCallback.onCallBack(34950, task.LoginName);
	}
}
