/*
 * Handles the key-negotiation reply, the first step of the login chain. Only on success does it
 * install the two offline keys captured when the request was built, mark the key sequence legal
 * and start begSession with the same listener and account callback; failure is reported through
 * BegSessionCallback.notifyError.
 */
package com.fentenix.openid;

import android.app.Activity;

import com.fentenix.mpay.ifmgr.IAccountCallback;
import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.DesProxy;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeyProvider;
import com.fentenix.pay.mobile.iapppaysecservice.utils.KeySeqUtil;
import com.fentenix.pay.mobile.response.BaseResponse;

// 密钥协商的应答: 成功后启用协商的密钥对并建立会话
final class InitCallback extends BaseCallback {
	final OpenIdSTask task;
	final Activity activity;
	final DesProxy.OfflineKeyBean offlineKeys;
	final OpenIdSTask.BegSessionListener l;
	final IAccountCallback payCallback;

	InitCallback(OpenIdSTask task, Activity activity, DesProxy.OfflineKeyBean offlineKeys,
			OpenIdSTask.BegSessionListener l, IAccountCallback payCallback) {
		super(activity, null);
		this.task = task;
		this.activity = activity;
		this.offlineKeys = offlineKeys;
		this.l = l;
		this.payCallback = payCallback;
	}

	@Override
	public void onResponse(BaseResponse response) {
		super.onResponse(response);
		if (response == null || response.getResultCode() != 0) {
			LogUtil.e("StartTask", "init()", "init fail " + response);
			BegSessionCallback.notifyError(activity, response, l, payCallback);
			return;
		}
		// The keys and the legal flag are set before begSession is called, so they are in place
		// for the session request that follows; on failure the old keys stay.
		KeyProvider.getInstance().setKeys(offlineKeys.getKey1(), offlineKeys.getKey2());
		KeySeqUtil.setKeySeqLegal(true);
		task.begSession(activity, l, payCallback);
	}
}
