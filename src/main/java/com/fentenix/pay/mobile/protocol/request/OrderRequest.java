package com.fentenix.pay.mobile.protocol.request;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an order for a pay type (card pages 2/8/11, FastPay 15, UnionPay 12); cardPwd is
 * DES-encrypted with the session key, selectedAmount is the card's denomination when it exceeds
 * the amount due.
 */
public class OrderRequest extends BaseRequest {
	/**
	 * Int fields are always written, 0 when unset; putOpt leaves out each string key whose value
	 * is null.
	 */
	public int amount;
	public int selectedAmount;
	public int totalAmount;
	public String strategyId;
	public String feeCode;
	public int payType;
	public String cardNo;
	public String cardPwd;
	public String orderNo;
	public String accountId;

	public OrderRequest() {
		// Message 0x0104; the other constructor lets another message in this package send the same
		// body.
		super(0x0104);
	}

	OrderRequest(int messageId) {
		super(messageId);
	}

	@Override
	protected void writeBody(JSONObject body) throws JSONException {
		body.put("PayType", payType);
		body.put("Amount", amount);
		body.put("SelectedAmount", selectedAmount);
		body.put("TotalAmount", totalAmount);
		body.putOpt("StrategyID", strategyId);
		body.putOpt("FeeCode", feeCode);
		body.putOpt("CardNo", cardNo);
		body.putOpt("CardPwd", cardPwd);
		body.putOpt("OrderNo", orderNo);
		body.putOpt("AccountID", accountId);
	}

	/**
	 * Returns the first non-empty value, or null when none is, e.g. (null, "", "a") gives "a".
	 */
	static String first(String... values) {
		for (String value : values) {
			if (!TextUtils.isEmpty(value)) {
				return value;
			}
		}
		return null;
	}

	/**
	 * Returns the first non-zero value, or 0 when none is, e.g. (0, 5, 7) gives 5.
	 */
	static int first(int... values) {
		for (int value : values) {
			if (value != 0) {
				return value;
			}
		}
		return 0;
	}
}
