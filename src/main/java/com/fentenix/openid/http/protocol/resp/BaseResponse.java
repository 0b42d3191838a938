package com.fentenix.openid.http.protocol.resp;

import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONException;

/**
 * The account-side name of the reply parse: parseJson reads the envelope into body as
 * pay.mobile.response.BaseResponse.parse does.
 */
public class BaseResponse extends com.fentenix.pay.mobile.response.BaseResponse {
	public void parseJson(String json) throws JSONException, RequestException {
		parse(json);
	}
}
