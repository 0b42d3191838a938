package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONObject;

/**
 * Closes the session named by the header's token.
 */
public class EndSessionRequest extends BaseRequest {
	public EndSessionRequest() {
		super(0x0003);
	}

	/**
	 * The header carries the token; the body goes out as {}.
	 */
	@Override
	protected void writeBody(JSONObject body) {
	}
}
