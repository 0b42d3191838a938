/*
 * Parses a reply describing the user. After BaseResponse reads the header, a RetCode of 0 copies
 * UserType, UserDC, NeedUpdateDc, IfGetMsisdn, ChannelInfo, IfActive, LoginName and Balance from
 * the body. toString extends the header summary with all of these fields.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONException;

public final class UserAuthResponse extends BaseResponse
{
	/**
	 * On a fresh object, each int stays 0 and each string stays null when its key is missing or
	 * JSON null, or when RetCode is not 0.
	 */
	public int userType;
	public String userDc;
	public int needUpdateDc;
	public int ifGetMsisdn;
	public String channelInfo;
	public int ifActive;
	public String loginName;
	public int balance;

	public UserAuthResponse() {

		super();
		// Preset id; parse replaces it with the header's MsgID when that is present.
		this.messageId = 32775;
	}

	@Override
	public final void parse(String jsonstr) throws JSONException, RequestException
    {
		super.parse(jsonstr);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			if (!this.body.isNull("UserType")) {
				this.userType = body.getInt("UserType");
			}
			if (!this.body.isNull("NeedUpdateDc")) {
				this.needUpdateDc = body.getInt("NeedUpdateDc");
			}
			if (!this.body.isNull("IfGetMsisdn")) {
				this.ifGetMsisdn = body.getInt("IfGetMsisdn");
			}
			if (!this.body.isNull("UserDC")) {
				this.userDc = body.getString("UserDC");
			}
			if (!this.body.isNull("ChannelInfo")) {
				this.channelInfo = body.getString("ChannelInfo");
			}
			if (!this.body.isNull("IfActive")) {
				this.ifActive = body.getInt("IfActive");
			}
			if (!this.body.isNull("LoginName")) {
				this.loginName = body.getString("LoginName");
			}
			if (!this.body.isNull("Balance")) {
				this.balance = body.getInt("Balance");
			}
		}
	}

	@Override
	public final String toString() {
		// super.toString builds a new descBuilder holding the header fields. It must come first
		// because the appends below need that builder, and it also keeps repeated calls from
		// piling up text.
		super.toString();
		this.descBuilder.append(" UserType:" + this.userType);
		this.descBuilder.append(" UserDC:" + this.userDc);
		this.descBuilder.append(" NeedUpdateDc:" + this.needUpdateDc);
		this.descBuilder.append(" IfGetMsisdn:" + this.ifGetMsisdn);
		this.descBuilder.append(" ChannelInfo:" + this.channelInfo);
		this.descBuilder.append(" IfActive:" + this.ifActive);
		this.descBuilder.append(" LoginName:" + this.loginName);
		this.descBuilder.append(" Balance:" + this.balance);
		return this.descBuilder.toString();
	}
}
