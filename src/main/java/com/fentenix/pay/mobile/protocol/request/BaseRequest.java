/*
 * Base for every protocol request. It fixes the message id at construction, copies the session
 * token when initHeader runs, and serialises the header and the subclass's body into one JSON
 * string.
 */
package com.fentenix.pay.mobile.protocol.request;

import com.fentenix.openid.http.OpenIdManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the service: {"header":{"MsgID","TokenID"},"body":{...}}. Subclasses put their
 * fields into the body.
 */
public abstract class BaseRequest {
	protected final int messageId;
	/**
	 * Starts as "" so that a request serialised without initHeader still sends a TokenID key.
	 */
	protected String tokenId = "";

	protected BaseRequest(int messageId) {
		this.messageId = messageId;
	}

	/** Takes the current session token (empty before a session exists). */
	public void initHeader() {
		String token = OpenIdManager.getInstance().getTOKEN_ID();
		this.tokenId = token == null ? "" : token;
	}

	public String getTokenId() {
		return tokenId;
	}

	public int getMessageId() {
		return messageId;
	}

	protected abstract void writeBody(JSONObject body) throws JSONException;

	/**
	 * The subclass's writeBody builds the body on each call, so fields set after construction
	 * still appear. A JSONException from it reaches the caller.
	 */
	public String toJson() throws JSONException {
		JSONObject header = new JSONObject();
		// The id is sent as a JSON number: 0x0106 appears as 262.
		header.put("MsgID", messageId);
		header.put("TokenID", tokenId);
		JSONObject body = new JSONObject();
		writeBody(body);
		JSONObject json = new JSONObject();
		json.put("header", header);
		json.put("body", body);
		return json.toString();
	}

	@Override
	public String toString() {
		try {
			return toJson();
		} catch (JSONException e) {
			return "MsgID:" + messageId;
		}
	}
}
