/*
 * Reads the common header of a JSON reply into messageId, resultCode and errorMessage, and keeps
 * the body object for subclasses, which call this parse first and then read their own keys.
 * toString starts a fresh descBuilder that subclass toString methods append to.
 */
package com.fentenix.pay.mobile.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply: {"header":{"MsgID","RetCode","ErrorMsg"},"body":{...}}. Subclasses read their
 * body keys after this parse.
 */
public class BaseResponse {
	protected int messageId;
	public int resultCode;
	public String errorMessage;
	protected JSONObject body;
	protected StringBuilder descBuilder;

	public void parse(String jsonstr) throws JSONException, RequestException {
		JSONObject json = new JSONObject(jsonstr);
		// A missing header or RetCode makes getJSONObject or getInt throw JSONException; MsgID and
		// ErrorMsg are optional.
		JSONObject header = json.getJSONObject("header");
		this.messageId = header.optInt("MsgID", this.messageId);
		this.resultCode = header.getInt("RetCode");
		this.errorMessage = header.isNull("ErrorMsg") ? null : header.getString("ErrorMsg");
		// body is null when the key is absent or JSON null, so subclasses check it before reading.
		this.body = json.isNull("body") ? null : json.getJSONObject("body");
	}

	public int getResultCode() {
		return resultCode;
	}

	public int getRetCode() {
		return resultCode;
	}

	public String getMessage() {
		return errorMessage;
	}

	@Override
	public String toString() {
		this.descBuilder = new StringBuilder();
		this.descBuilder.append("MsgID:" + this.messageId);
		this.descBuilder.append(" RetCode:" + this.resultCode);
		this.descBuilder.append(" ErrorMsg:" + this.errorMessage);
		return this.descBuilder.toString();
	}
}
