/*
 * Reads ChargeResult, Balance and ResultMessage from the body once the header's RetCode is 0. Each
 * key that is missing or JSON null leaves its field unchanged.
 */
package com.fentenix.pay.mobile.protocol.response;

import android.text.TextUtils;

import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONException;

/**
 * Parsed reply to a query (33537): chargeResult 1 paid/credited, 0 pending, 2 failed; the
 * account balance after it.
 */
public final class CardChargeResponse extends BaseResponse {
	public int chargeResult;
	public int balance;
	private String resultMessage;

	public CardChargeResponse() {
		super();
		this.messageId = 33537;
	}

	@Override
	public final void parse(String jsonstr) throws JSONException, RequestException {
		super.parse(jsonstr);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			// Without a ChargeResult key the field stays 0, which reads as pending.
			if (!this.body.isNull("ChargeResult")) {
				this.chargeResult = body.getInt("ChargeResult");
			}
			if (!this.body.isNull("Balance")) {
				this.balance = body.getInt("Balance");
			}
			if (!this.body.isNull("ResultMessage")) {
				this.resultMessage = body.getString("ResultMessage");
			}
		}
	}

	public final String getResultMessage() {
		// A missing or empty ResultMessage falls back to the header's ErrorMsg, which may itself
		// be null.
		return TextUtils.isEmpty(resultMessage) ? errorMessage : resultMessage;
	}
}
