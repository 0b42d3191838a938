/*
 * Sends message 0x0017 carrying the account name and password taken from an ActiveInfo.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.bean.ActiveInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives the session's account a name and password.
 */
public class UserActiveRequest extends BaseRequest {
	private ActiveInfo activeInfo;

	public UserActiveRequest() {
		super(0x0017);
	}

	public void setActiveInfo(ActiveInfo activeInfo) {
		this.activeInfo = activeInfo;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// With no ActiveInfo set, the body stays empty; putOpt also drops whichever of the two
		// values is null.
		if (activeInfo != null) {
			body.putOpt("Account", activeInfo.getAccount());
			body.putOpt("Password", activeInfo.getPassword());
		}
	}
}
