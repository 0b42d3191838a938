/*
 * Builds the activation request, whose body carries only the account name.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.pay.mobile.protocol.bean.ActivateAccountBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activates a newly registered account for paying.
 */
public class ActivateAccountRequest extends BaseRequest {
	private ActivateAccountBody body;

	public ActivateAccountRequest() {
		super(0x0106);
	}

	/**
	 * Must run before toJson to pick up the session token; otherwise TokenID goes out as "".
	 */
	public void init() {
		initHeader();
	}

	public void setBody(ActivateAccountBody body) {
		this.body = body;
	}

	@Override
	protected void writeBody(JSONObject json) throws JSONException {
		// If no body was set, the request is sent with an empty body object.
		if (body != null) {
			json.putOpt("Account", body.getAccount());
		}
	}
}
