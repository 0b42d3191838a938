/*
 * Handles the server configuration reply. Each returned key and value is written into the
 * ConfigStore passed in, and a non-empty CfgVersion is stored there and copied to the task's
 * cfgVersion; a failed reply leaves both untouched.
 */
package com.fentenix.openid;

import android.app.Activity;
import android.text.TextUtils;

import com.fentenix.openid.utils.LogUtil;
import com.fentenix.pay.mobile.iapppaysecservice.callback.BaseCallback;
import com.fentenix.pay.mobile.iapppaysecservice.utils.ConfigStore;
import com.fentenix.pay.mobile.protocol.response.ConfigResponse;
import com.fentenix.pay.mobile.response.BaseResponse;

import java.util.Map;

// 服务端配置的应答: 配置项和新的配置版本存入默认配置 (PayConfigHelper 读取)
final class GetConfigCallback extends BaseCallback {
	final OpenIdSTask task;
	final ConfigStore configStore;
	final Activity activity;

	GetConfigCallback(OpenIdSTask task, ConfigStore configStore, Activity activity) {
		super(activity, null);
		this.task = task;
		this.configStore = configStore;
		this.activity = activity;
	}

	@Override
	public void onResponse(BaseResponse response) {
		super.onResponse(response);
		if (response == null || response.getResultCode() != 0) {
			LogUtil.e("StartTask", "getConfig()", "getConfig fail " + response);
			return;
		}
		ConfigResponse rsp = (ConfigResponse) response;
		// Entries are written one by one and overwrite existing keys of the same name; keys absent
		// from the reply keep their old values.
		for (Map.Entry<String, String> entry : rsp.getConfig().entrySet()) {
			configStore.putValue(entry.getKey(), entry.getValue());
		}
		// An empty version keeps the previous CfgVersion in both the store and the task.
		if (!TextUtils.isEmpty(rsp.getCfgVersion())) {
			configStore.putValue("CfgVersion", rsp.getCfgVersion());
			task.cfgVersion = rsp.getCfgVersion();
		}
		LogUtil.e("StartTask", "getConfig()", "getConfig end, CfgVersion = " + rsp.getCfgVersion());
	}
}
