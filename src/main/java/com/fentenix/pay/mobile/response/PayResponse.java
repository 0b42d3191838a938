package com.fentenix.pay.mobile.response;

import org.json.JSONException;

/**
 * Reply to a card or order request (messages 0x0104/0x0105): the new order, and what the channel
 * needs to go on (ExtInfo "code#port" for SMS, Xml for the UnionPay plugin).
 */
public class PayResponse extends ChargeResult {
	public int status;
	public String extInfo;
	public String orderNo;
	public String xml;

	@Override
	public void parse(String jsonstr) throws JSONException, RequestException {
		super.parse(jsonstr);
		// super.parse already threw on a zero code with no body, so body is non-null here.
		if (this.resultCode == 0) {
			if (!this.body.isNull("Status")) {
				this.status = body.getInt("Status");
			}
			if (!this.body.isNull("ExtInfo")) {
				this.extInfo = body.getString("ExtInfo");
			}
			if (!this.body.isNull("OrderNo")) {
				this.orderNo = body.getString("OrderNo");
			}
			if (!this.body.isNull("Xml")) {
				this.xml = body.getString("Xml");
			}
		}
	}

	@Override
	public String toString() {
		// Appends to the builder the base call just created; xml is not included in the text.
		super.toString();
		this.descBuilder.append(" Status:" + this.status);
		this.descBuilder.append(" OrderNo:" + this.orderNo);
		this.descBuilder.append(" OrderId:" + this.orderId);
		this.descBuilder.append(" ExtInfo:" + this.extInfo);
		return this.descBuilder.toString();
	}
}
