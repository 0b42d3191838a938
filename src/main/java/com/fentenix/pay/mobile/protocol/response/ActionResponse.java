/*
 * Parses the reply with BaseResponse, then reads Code and Message from the body, but only when
 * RetCode is 0; a RetCode of 0 without a body raises RequestException. showError prefers the
 * body's Message and falls back to the header's ErrorMsg.
 */
package com.fentenix.pay.mobile.protocol.response;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONException;

/**
 * Parsed reply to a balance payment (33027): code 0 when the balance was charged, otherwise a
 * code and the reason, which showError() tells the user.
 */
public final class ActionResponse extends BaseResponse {
	public int code;
	public String message;
	private final Activity activity;

	public ActionResponse(Activity activity) {
		super();
		this.messageId = 33027;
		this.activity = activity;
	}

	@Override
	public final void parse(String jsonstr) throws JSONException, RequestException {
		super.parse(jsonstr);
		// On a non-zero RetCode, code and message keep their earlier values, and only errorMessage
		// describes the reply.
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			if (!this.body.isNull("Code")) {
				this.code = body.getInt("Code");
			}
			if (!this.body.isNull("Message")) {
				this.message = body.getString("Message");
			}
		}
	}

	public final void showError() {
		// Example: Message "" and ErrorMsg "x" shows x; when both are empty or null, nothing is
		// shown.
		String text = TextUtils.isEmpty(message) ? errorMessage : message;
		if (activity != null && !TextUtils.isEmpty(text)) {
			Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
		}
	}
}
