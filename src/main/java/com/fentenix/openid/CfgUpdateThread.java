/*
 * Runs OpenIdSTask.getConfig with the captured Activity on its own thread once start() is called.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.pay.mobile.protocol.response.BegSessionResponse;

// 配置版本变化时请求服务端配置
final class CfgUpdateThread extends Thread {
	final OpenIdSTask task;
	final Activity activity;

	CfgUpdateThread(OpenIdSTask task, BegSessionResponse rsp, Activity activity) {
		this.task = task;
		this.activity = activity;
	}

	@Override
	public void run() {
		task.getConfig(activity);
	}
}
