/*
 * Declares a single callback that turns a JSON array into a raw List, and may throw JSONException
 * or RequestException.
 */
package com.fentenix.openid.http.protocol.interfaze;

import com.fentenix.pay.mobile.response.RequestException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public interface ParseJsonArray {
	public List parseJsonArray(JSONArray array) throws RequestException, JSONException;
}
