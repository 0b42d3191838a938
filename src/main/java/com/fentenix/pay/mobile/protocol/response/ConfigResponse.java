/*
 * After BaseResponse parses the header, a RetCode of 0 makes parse read CfgVersion and copy each
 * Config entry into a map as a string.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Parsed reply to GetConfig (32772): the configuration version and its key/values.
 */
public final class ConfigResponse extends BaseResponse {
	private String cfgVersion;
	/**
	 * Filled by parse and never cleared, so a second parse merges entries, with later values
	 * replacing earlier ones; getConfig hands out this same map.
	 */
	private final Map<String, String> config = new HashMap<String, String>();

	public ConfigResponse() {
		super();
		this.messageId = 32772;
	}

	@Override
	public final void parse(String jsonstr) throws JSONException, RequestException {
		super.parse(jsonstr);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			if (!this.body.isNull("CfgVersion")) {
				this.cfgVersion = body.getString("CfgVersion");
			}
			// optJSONObject gives null when Config is absent or not an object, which leaves the
			// map empty.
			JSONObject values = body.optJSONObject("Config");
			if (values != null) {
				Iterator<String> keys = values.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					config.put(key, values.getString(key));
				}
			}
		}
	}

	public final String getCfgVersion() {
		return cfgVersion;
	}

	public final Map<String, String> getConfig() {
		return config;
	}
}
