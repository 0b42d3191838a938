package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An order request as the channel handlers fill it (SMS 16, Tenpay 9, FastPay 15, UnionPay 12).
 * Several handlers name one wire field differently; each such group goes out as one key:
 * type/payType, amount/orderAmount/chargeAmount/normalPayAmount/price,
 * token/extType/bindType/relatedOrderNo (the last query's result), desc/description/waresDesc,
 * channel/channelId/initialChannel.
 */
public class CardRequest extends OrderRequest {
	public int type;
	public String token;
	public String desc;
	public String payInfo;
	public int price;
	public String account;
	public String description;
	public int orderAmount;
	public int channelId;
	public String extType;
	public String extInfo;
	public int chargeAmount;
	public String pricingCode;
	public String userId;
	public int normalPayAmount;
	public String bindToken;
	public String bindType;
	public String waresDesc;
	public String appId;
	public int initialChannel;
	public String xmlData;
	public String relatedOrderNo;
	public int channel;
	public String orderId;

	public CardRequest() {
		super(0x0105);
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// OrderRequest's fields go first; any key written below with the same name replaces its
		// value.
		super.writeBody(body);
		// PayType, Amount and Channel are always present; the keys written with putOpt below are
		// left out when null.
		body.put("PayType", first(payType, type));
		body.put("Amount", first(amount, orderAmount, chargeAmount, normalPayAmount, price, channel));
		body.put("Channel", first(channel, channelId, initialChannel));
		body.putOpt("RefNo", first(token, extType, bindType, relatedOrderNo));
		body.putOpt("Description", first(desc, description, waresDesc));
		body.putOpt("PayInfo", payInfo);
		body.putOpt("Account", account);
		body.putOpt("ExtInfo", extInfo);
		body.putOpt("PricingCode", pricingCode);
		body.putOpt("UserID", userId);
		body.putOpt("BindToken", bindToken);
		body.putOpt("AppID", appId);
		body.putOpt("XmlData", xmlData);
		body.putOpt("OrderId", orderId);
	}
}
