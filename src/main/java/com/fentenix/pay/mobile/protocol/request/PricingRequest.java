package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks for the price of a ware and the pay types offered for it.
 */
public class PricingRequest extends BaseRequest {
	public String appId;
	public String waresId;
	public String accountId;

	public PricingRequest() {
		super(0x0101);
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		// Each key is left out when its field is null, so the body can be empty.
		body.putOpt("AppID", appId);
		body.putOpt("WaresID", waresId);
		body.putOpt("AccountID", accountId);
	}
}
