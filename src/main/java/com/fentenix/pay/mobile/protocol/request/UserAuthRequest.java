package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Logs in: auth type 2 by user id, 3 by name and password, 4 by the account's DC (encrypted).
 */
public class UserAuthRequest extends BaseRequest {
	private int authType;
	private String account;
	private String password;

	public UserAuthRequest() {
		super(0x0007);
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// AuthType is always sent and is 0 if setAuthType was never called; null Account or
		// Password keys are left out.
		body.put("AuthType", authType);
		body.putOpt("Account", account);
		body.putOpt("Password", password);
	}
}
