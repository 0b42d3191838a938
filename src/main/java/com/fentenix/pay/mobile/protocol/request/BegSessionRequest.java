/*
 * Builds the session-opening request from the device id, the wrapped session key, the auth type
 * and optional device details.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.bean.DeviceInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a session: the random session key wrapped with key1/key2; auth type 4 (anonymous, with
 * the IMSI) or 3 (an account follows).
 */
public class BegSessionRequest extends BaseRequest {
	private String deviceId;
	private String randomKey;
	private int authType;
	private DeviceInfo deviceInfo;

	public BegSessionRequest() {
		super(0x0002);
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public void setRandomKey(String randomKey) {
		this.randomKey = randomKey;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// putOpt leaves out DeviceID and RandomKey when they are null. AuthType is always written,
		// and it is 0 until setAuthType runs.
		body.putOpt("DeviceID", deviceId);
		body.putOpt("RandomKey", randomKey);
		body.put("AuthType", authType);
		// The nested DeviceInfo object is added only when one was set.
		if (deviceInfo != null) {
			body.put("DeviceInfo", deviceInfo.toJson());
		}
	}
}
