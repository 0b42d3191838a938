/*
 * Handles the registration reply by storing the returned user id and certificate on the task,
 * switching its login type and continuing with userAuth, whose callback reports the final result.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.UserIdResponse;

// 注册的应答: 用户名注册后按用户名登录, 静默注册后按用户ID静默登录
final class UserRegisterCallback extends BaseCallback {
	final OpenIdSTask task;
	final Activity activity;
	final OpenIdSTask.BegSessionListener l;
	final IAccountCallback payCallback;

	UserRegisterCallback(OpenIdSTask task, Activity activity, OpenIdSTask.BegSessionListener l,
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
		// Failure stops the chain here, and userAuth is not called.
		if (response == null || response.getResultCode() != 0) {
			LogUtil.e("StartTask", "userRegister()", "userRegister fail " + response);
			BegSessionCallback.notifyError(activity, response, l, payCallback);
			return;
		}
		UserIdResponse rsp = (UserIdResponse) response;
		task.userId = rsp.getUserId();
		// Overwritten even when the reply carries no certificate.
		task.userDc = rsp.getUserDc();
		// Type 3 becomes 1; any other type, for example 2, becomes 6.
		task.loginType = task.loginType == 3 ? 1 : 6;
		task.userAuth(activity, l, payCallback);
	}
}
