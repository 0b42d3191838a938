/*
 * Declares a single callback that turns a JSON object into a result, failing with JSONException or
 * RequestException.
 */
package com.fentenix.openid.http.protocol.interfaze;

import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

public interface ParseJson {
	public Object parseJson(JSONObject json) throws JSONException, RequestException;
}
