package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONException;

/**
 * Parsed reply to BegSession (32770): the session token, the server's configuration version and,
 * when the device maps to a silently registered user, that user's id.
 */
public final class BegSessionResponse extends BaseResponse {
	private String userId;
	private String tokenId;
	private String cfgVersion;

	public BegSessionResponse() {
		super();
		this.messageId = 32770;
	}

	@Override
	public final void parse(String jsonstr) throws JSONException, RequestException {
		super.parse(jsonstr);
		// Fields stay null unless the result code is 0; a success with no body throws, and each
		// absent or JSON-null key leaves its field null.
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			if (!this.body.isNull("UserID")) {
				this.userId = body.getString("UserID");
			}
			if (!this.body.isNull("TokenID")) {
				this.tokenId = body.getString("TokenID");
			}
			if (!this.body.isNull("CfgVersion")) {
				this.cfgVersion = body.getString("CfgVersion");
			}
		}
	}

	public final String getUserId() {
		return userId;
	}

	public final String getTokenId() {
		return tokenId;
	}

	public final String getCfgVersion() {
		return cfgVersion;
	}
}
