/*
 * Reports the outcome of the registration SMS to a BegSessionListener through SendSMSHandler's
 * onSendResult hook.
 */
package com.fentenix.openid;

import android.app.Activity;

// 手机注册短信: 发出后记下手机号, 结果交给监听 (用户随后收到密码短信再登录)
final class RegisterSmsHandler extends SendSMSHandler {
	final OpenIdSTask task;
	final OpenIdSTask.BegSessionListener l;
	final Activity ctx;
	final String phoneNum;

	RegisterSmsHandler(OpenIdSTask task, Activity activity, String smsNumber, String content,
			OpenIdSTask.BegSessionListener l, Activity ctx, String phoneNum) {
		super(activity, smsNumber, content);
		this.task = task;
		this.l = l;
		this.ctx = ctx;
		this.phoneNum = phoneNum;
	}

	@Override
	void onSendResult(boolean sent) {
		super.onSendResult(sent);
		// Success stores the phone number and passes it as msg with 34950; failure gives code 2
		// and svrCode "2".
		if (sent) {
			task.userNamePhone = phoneNum;
			l.onAfterBegSession(34950, phoneNum, null);
		} else {
			l.onAfterBegSession(2, "注册短信发送失败", "2");
		}
	}
}
