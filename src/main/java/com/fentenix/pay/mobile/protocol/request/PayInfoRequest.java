package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONObject;

/**
 * Asks for the top-up types offered.
 */
public class PayInfoRequest extends BaseRequest {
	public PayInfoRequest() {
		super(0x0102);
	}

	@Override
	protected void writeBody(JSONObject body) {
	}
}
