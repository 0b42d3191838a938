/*
 * Handles the server reply to an account activation request sent through OpenIdSTask. On success
 * it marks the task active, takes the login name and any new certificate, saves the account to the
 * cache and reports 34950 with the login name; on failure only the BegSessionListener is told.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.response.AccountInfoResponse;
import com.fentenix.pay.mobile.response.BaseResponse;

// 激活账户的应答: 成功时记下登录名并保存账户, 结果交给监听
final class ActiveCallback extends BaseCallback {
	final OpenIdSTask task;
	final Activity activity;
	final OpenIdSTask.BegSessionListener l;

	ActiveCallback(OpenIdSTask task, Activity progressActivity, String message, Activity activity,
			OpenIdSTask.BegSessionListener l) {
		super(progressActivity, message);
		this.task = task;
		this.activity = activity;
		this.l = l;
	}

	@Override
	public void onResponse(BaseResponse response) {
		super.onResponse(response);
		// Failure path: the code is -1 when there is no response, the message falls back to the
		// network string resource when empty, and svrCode is the code as text.
		if (response == null || response.getResultCode() != 0) {
			LogUtil.e("StartTask", "userActive()", "userActive fail " + response);
			String message = response == null ? null : response.errorMessage;
			if (TextUtils.isEmpty(message)) {
				StringResources.init(activity);
				message = StringResources.getString("pay_network_unconnent", new Object[0]);
			}
			int code = response == null ? -1 : response.getResultCode();
			l.onAfterBegSession(code, message, String.valueOf(code));
			return;
		}
		AccountInfoResponse rsp = (AccountInfoResponse) response;
		task.IFACTIVE = true;
		task.isFactive = true;
		task.LoginName = rsp.userName == null ? "" : rsp.userName;
		// An empty certificate in the reply keeps the one the task already holds, so the saved
		// account does not lose it.
		if (!TextUtils.isEmpty(rsp.getUserDc())) {
			task.userDc = rsp.getUserDc();
		}
		AccountCacheHelper.getInstance().saveAccount(activity,
				new AccountBean(task.LoginName, TextUtils.isEmpty(task.userDc) ? null : task.userDc));
		l.onAfterBegSession(34950, task.LoginName, null);
	}
}
