package com.fentenix.pay.mobile.response;

import org.json.JSONException;

/**
 * Reads only a reply's header, for the signature check that depends on its result code.
 */
public final class ResponseParser extends BaseResponse {
	public int retCode;

	@Override
	public final void parse(String jsonstr) throws JSONException {
		try {
			super.parse(jsonstr);
		} catch (RequestException e) {
			// This override may throw only JSONException, so a RequestException from the base
			// parse is rethrown as one.
			throw new JSONException(e.getMessage());
		}
		this.retCode = this.resultCode;
	}
}
