/*
 * On RetCode 0, turns each object in the PayItems array into a PayInfoItem and records Count; a
 * RetCode of 0 with no body raises RequestException.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.protocol.bean.PayInfoItem;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Parsed reply to PayInfo (33026): the top-up types offered.
 */
public final class PayInfoResponse extends BaseResponse {
	public int count;
	/**
	 * Every parse appends to this list and never clears it; getPayItems returns this same list.
	 */
	public ArrayList<PayInfoItem> items = new ArrayList<PayInfoItem>();

	public PayInfoResponse() {
		super();
		this.messageId = 33026;
	}

	@Override
	public final void parse(String jsonstr) throws JSONException, RequestException {
		super.parse(jsonstr);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			JSONArray array = body.optJSONArray("PayItems");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					PayInfoItem item = new PayInfoItem();
					// Missing keys give Type 0 and a null name, amount and extra.
					item.type = json.optInt("Type");
					item.name = json.optString("Name", null);
					item.amount = json.optString("Amount", null);
					item.extra = json.optString("Value", null);
					items.add(item);
				}
			}
			// Count falls back to the number of items read: three PayItems and no Count give 3.
			this.count = body.optInt("Count", items.size());
		}
	}

	public final ArrayList<PayInfoItem> getPayItems() {
		return items;
	}
}
