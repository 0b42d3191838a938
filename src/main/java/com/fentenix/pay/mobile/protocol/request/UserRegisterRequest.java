/*
 * Builds message 0x0006. RegisterType always goes into the body, while the user name and password
 * go in only when a RegisterInfo was set.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.bean.RegisterInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers an account: type 1 with a name and password, type 0 silently for this device.
 */
public class UserRegisterRequest extends BaseRequest {
	private RegisterInfo registerInfo;
	private int registerType;

	public UserRegisterRequest() {
		super(0x0006);
	}

	public void setRegisterInfo(RegisterInfo registerInfo) {
		this.registerInfo = registerInfo;
	}

	public void setRegisterType(int registerType) {
		this.registerType = registerType;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// An unset type is written as 0, the int default, so skipping setRegisterType sends the
		// silent kind.
		body.put("RegisterType", registerType);
		if (registerInfo != null) {
			body.putOpt("UserName", registerInfo.userName);
			body.putOpt("Password", registerInfo.password);
		}
	}
}
