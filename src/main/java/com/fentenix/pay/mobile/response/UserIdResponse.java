/*
 * Parses the user id reply (message id 32774). When resultCode is 0 a body is required, and
 * UserID, UserDC, IfGetMsisdn, ChannelInfo and ExAccountID are copied only when present and not
 * JSON null. An absent key leaves its field null, or 0 for IfGetMsisdn. toString appends all five
 * fields to the base description.
 */
package com.fentenix.pay.mobile.response;

import org.json.JSONException;

public final class UserIdResponse extends BaseResponse
{
	public String userId;
	public String userDc;
	public int ifGetMsisdn;
	public String channelInfo;
	public String exAccountId;

	public UserIdResponse() {

		super();
		this.messageId = 32774;
	}

	@Override
	public final void parse(String jsonstr) throws JSONException, RequestException
    {
		super.parse(jsonstr);
		// Any other result code leaves all five fields unset without throwing.
		if (this.resultCode == 0) {
			// A success code with no body is reported as a RequestException rather than returning
			// empty fields.
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			if (!this.body.isNull("UserID")) {
				this.userId = body.getString("UserID");
			}
			if (!this.body.isNull("UserDC")) {
				this.userDc = body.getString("UserDC");
			}
			if (!this.body.isNull("IfGetMsisdn")) {
				this.ifGetMsisdn = body.getInt("IfGetMsisdn");
			}
			if (!this.body.isNull("ChannelInfo")) {
				this.channelInfo = body.getString("ChannelInfo");
			}
			if (!this.body.isNull("ExAccountID")) {
				this.exAccountId = body.getString("ExAccountID");
			}
		}
	}
	public final String getUserId() {
		return userId;
	}
	public final String getUserDc() {
		return userDc;
	}

	@Override
	public final String toString() {
		// The base call fills descBuilder first; the five fields are appended to it and the
		// builder's text is returned.
		super.toString();
		this.descBuilder.append(" UserID:" + this.userId);
		this.descBuilder.append(" UserDC:" + this.userDc);
		this.descBuilder.append(" IfGetMsisdn:" + this.ifGetMsisdn);
		this.descBuilder.append(" ChannelInfo:" + this.channelInfo);
		this.descBuilder.append(" ExAccountID:" + this.exAccountId);
		return this.descBuilder.toString();
	}
}
