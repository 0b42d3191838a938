/*
 * Parses a response through BaseResponse, then throws a RequestException if the base parse leaves
 * body null, so callers never see a bodiless login response.
 */
package com.fentenix.openid.http.protocol.resp;

import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONException;

public class LoginMsgResp extends BaseResponse {
	@Override
	public void parseJson(String json) throws JSONException, RequestException {
		super.parseJson(json);
		if (body == null) {
			throw new RequestException("body is null");
		}
	}

}
