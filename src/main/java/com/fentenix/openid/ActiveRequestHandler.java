/*
 * Replays a stored activation request when message 1 arrives; the inherited callback must be an
 * ActiveCallback, or the cast fails.
 */
package com.fentenix.openid;

import android.os.Message;

import com.fentenix.pay.mobile.iapppaysecservice.activity.handler.RequestHandler;
import com.fentenix.pay.mobile.protocol.request.UserActiveRequest;

// 消息1: 发送保存的激活请求
final class ActiveRequestHandler extends RequestHandler {
	final OpenIdSTask task;

	ActiveRequestHandler(OpenIdSTask task) {
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message code is ignored.
		if (msg.what == 1) {
			// activeUser 不保存 Activity, 取回调的
			task.userActive(((ActiveCallback) callback).activity, (UserActiveRequest) request, callback);
		}
	}
}
