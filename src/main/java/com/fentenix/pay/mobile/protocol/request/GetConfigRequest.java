package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the server configuration newer than the local version.
 */
public class GetConfigRequest extends BaseRequest {
	private String cfgVersion;

	public GetConfigRequest() {
		super(0x0004);
	}

	public void setCfgVersion(String cfgVersion) {
		this.cfgVersion = cfgVersion;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// A null version leaves CfgVersion out.
		body.putOpt("CfgVersion", cfgVersion);
	}
}
