/*
 * Sends message 0x0301 with one order id; if setOrderId was never called, the id stays null and
 * putOpt leaves OrderID out of the body.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for an order's result.
 */
public class QueryRequest extends BaseRequest {
	public String orderId;

	public QueryRequest() {
		super(0x0301);
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.putOpt("OrderID", orderId);
	}
}
