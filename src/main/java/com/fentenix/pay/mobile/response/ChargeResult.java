package com.fentenix.pay.mobile.response;

import org.json.JSONException;

/**
 * Reply to a card or order request: the order to query afterwards.
 */
public class ChargeResult extends BaseResponse {
	public String orderId;

	@Override
	public void parse(String jsonstr) throws JSONException, RequestException {
		super.parse(jsonstr);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			// The key is "OrderId", unlike QueryRequest's "OrderID"; the field stays null when
			// absent.
			if (!this.body.isNull("OrderId")) {
				this.orderId = body.getString("OrderId");
			}
		}
	}
}
