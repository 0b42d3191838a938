/*
 * Handles the reply to the begin-session request. Success sets both session flags on the task,
 * stores the session user id and hands control to OpenIdSTask.onBegSessionSuccess. Failure goes
 * through notifyError, which InitCallback, UserAuthCallback and UserRegisterCallback also use.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.res2jar.StringResources;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.protocol.response.BegSessionResponse;
import com.fentenix.pay.mobile.response.BaseResponse;

// 建立会话的应答: 记下会话标志和会话用户, 再按登录类型继续
final class BegSessionCallback extends BaseCallback {
	final OpenIdSTask task;
	final Activity activity;
	final OpenIdSTask.BegSessionListener l;
	final IAccountCallback payCallback;

	BegSessionCallback(OpenIdSTask task, Activity activity, OpenIdSTask.BegSessionListener l,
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
			LogUtil.e("StartTask", "begSession()", "begSession fail " + response);
			notifyError(activity, response, l, payCallback);
			return;
		}
		BegSessionResponse rsp = (BegSessionResponse) response;
		task.hasBegSession = true;
		task.payHubHasBegSession = true;
		// 手机注册短信带上会话用户
		String userId = rsp.getUserId();
		// An empty user id is stored as "0", so the key gets a value on every successful reply.
		new ConfigStore(activity, "pay_tmpkeyfile").putValue("user_id", TextUtils.isEmpty(userId) ? "0" : userId);
		task.onBegSessionSuccess(activity, rsp, l, payCallback);
	}

	// 应答为空(网络错误)或结果码非0: 关闭进度并把错误交给调用方
	static void notifyError(Activity activity, BaseResponse response, OpenIdSTask.BegSessionListener l,
			IAccountCallback payCallback) {
		// For example, a reply with code 5 and an empty errorMessage gives the listener (5,
		// network text, "5") and payCallback (5, network text); a null reply uses -1.
		int code = response == null ? -1 : response.getResultCode();
		String message = response == null ? null : response.errorMessage;
		if (TextUtils.isEmpty(message)) {
			StringResources.init(activity);
			message = StringResources.getString("pay_network_unconnent", new Object[0]);
		}
		l.onAfterBegSession(code, message, String.valueOf(code));
		// Both the listener and the account callback are told, the listener first.
		payCallback.onCallBack(code, message);
	}
}
