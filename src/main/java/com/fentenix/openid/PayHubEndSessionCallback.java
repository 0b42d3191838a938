package com.fentenix.openid;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.response.BaseResponse;

// 结束会话的应答: 只记日志
final class PayHubEndSessionCallback extends BaseCallback {
	final OpenIdSTask task;

	PayHubEndSessionCallback(OpenIdSTask task) {
		super(null, null);
		this.task = task;
	}

	@Override
	public void onResponse(BaseResponse response) {
		super.onResponse(response);
		LogUtil.e("StartTask", "endSession()", "endSession end " + response);
	}
}
