/*
 * Holds a balance payment, message 0x0103, and writes it into the JSON body. Callers set strategy,
 * fee and account, then call initDefaults and initExtras. The int fields are always written, and
 * putOpt leaves out null strings.
 */
package com.fentenix.pay.mobile.protocol.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays from the account balance.
 */
public class PayRequest extends BaseRequest {
	public String strategy;
	public int fee;
	public int amount;
	public int payType;
	public String accountId;
	public String extInfo;

	public PayRequest() {
		super(0x0103);
	}

	public void setStrategy(String strategy) {
		this.strategy = strategy;
	}

	public void setFee(int fee) {
		this.fee = fee;
	}

	/** Pay type 7 (balance), amount = fee. */
	public void initDefaults() {
		this.payType = 7;
		// Copies fee as it stands now, so setFee must run first. With fee unset, amount becomes 0,
		// and a later setFee does not update it.
		this.amount = this.fee;
	}

	public void initExtras() {
		this.extInfo = "";
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.putOpt("Strategy", strategy);
		body.put("Fee", fee);
		body.put("Amount", amount);
		body.put("PayType", payType);
		body.putOpt("AccountID", accountId);
		body.putOpt("ExtInfo", extInfo);
	}
}
