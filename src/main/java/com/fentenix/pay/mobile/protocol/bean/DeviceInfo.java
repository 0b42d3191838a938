/*
 * Holds the device fields of a BegSession request and turns them into a JSON object with
 * capitalised keys.
 */
package com.fentenix.pay.mobile.protocol.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device part of a BegSession request; imsi is DES-encrypted with the session key.
 */
public class DeviceInfo {
	private String imsi;
	private String platform;
	private String mode;
	private String sdkVersion;

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	/**
	 * putOpt skips null values, so an unset field is left out of the object instead of being
	 * written as JSON null.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.putOpt("IMSI", imsi);
		json.putOpt("Platform", platform);
		json.putOpt("Mode", mode);
		json.putOpt("SdkVersion", sdkVersion);
		return json;
	}
}
