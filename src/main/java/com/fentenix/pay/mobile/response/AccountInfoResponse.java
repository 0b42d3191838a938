/*
 * Parses an account info reply (message id 32791). After the base parse, a resultCode of 0
 * requires a body. NeedUpdateDc, UserDC and UserName are each read only when the key is present
 * and not JSON null; otherwise the field stays 0 or null.
 */
package com.fentenix.pay.mobile.response;

import org.json.JSONException;

public final class AccountInfoResponse extends BaseResponse
{
	public String userDc;
	public int needUpdateDc;
	public String userName;

	public AccountInfoResponse() {
		super();
		this.messageId = 32791;
	}

	@Override
	public final void parse(String jsonstr) throws JSONException, RequestException {
		super.parse(jsonstr);
		// A non-zero result code skips the body entirely, so the fields keep their defaults
		// without an exception.
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			if (!this.body.isNull("NeedUpdateDc")) {
				this.needUpdateDc = body.getInt("NeedUpdateDc");
			}
			if (!this.body.isNull("UserDC")) {
				this.userDc = body.getString("UserDC");
			}

			if (!this.body.isNull("UserName")) {
				this.userName = body.getString("UserName");
			}
		}
	}
	public final String getUserDc() {
		return userDc;
	}
	public final int getNeedUpdateDc() {
		return needUpdateDc;
	}

	@Override
	public final String toString() {
		// The base call fills descBuilder; its returned string is ignored and the builder is
		// extended instead.
		super.toString();
		this.descBuilder.append(" NeedUpdateDc:" + this.needUpdateDc);
		this.descBuilder.append(" UserDC:" + this.userDc);
		this.descBuilder.append(" UserName:" + this.userName);
		return this.descBuilder.toString();
	}
}
