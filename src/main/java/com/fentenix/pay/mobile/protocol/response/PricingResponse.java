/*
 * Parses a pricing reply. After BaseResponse reads the header, a RetCode of 0 fills one
 * PayTypeInfo per PriceItems entry, then reads the product, fee, strategy, charge counters, keys
 * and order affixes from the body. A RetCode of 0 with no body raises RequestException; on any
 * other RetCode every field keeps its previous value. String keys go through string(), so missing
 * and JSON-null values both become null.
 */
package com.fentenix.pay.mobile.protocol.response;

import com.fentenix.pay.mobile.protocol.bean.PayTypeInfo;
import com.fentenix.pay.mobile.protocol.bean.PriceItem;
import com.fentenix.pay.mobile.response.BaseResponse;
import com.fentenix.pay.mobile.response.RequestException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed reply to Pricing (33025): the ware, its fee and strategy, and the pay types offered
 * (each a PayTypeInfo; type 7's amount is the account balance). An empty PayInfo means nothing
 * is to be paid; the charge counters then say why.
 */
public final class PricingResponse extends BaseResponse {
	/**
	 * Holds the PayTypeInfo objects added by parse. parse appends without clearing, and
	 * setPriceItems swaps in another list that later parses then append to.
	 */
	private List<PriceItem> priceItems = new ArrayList<PriceItem>();
	private String payInfo;
	private String appRespKey;
	private String appModKey;
	private int chargeMode;
	private int chargeCount;
	private int chargeLimit;
	public String productTitle;
	public String productSubtitle;
	private String feeCode;
	private int fee;
	public String account;
	public int syncMode;
	public String feeStrategy;
	private String strategyId;
	private String strategy;
	private String pricingCode;
	private String orderPrefix;
	private String orderSuffix;

	public PricingResponse() {
		super();
		this.messageId = 33025;
	}

	@Override
	public final void parse(String jsonstr) throws JSONException, RequestException {
		super.parse(jsonstr);
		if (this.resultCode == 0) {
			if (this.body == null) {
				throw new RequestException("body is null");
			}
			JSONArray array = body.optJSONArray("PriceItems");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					PayTypeInfo item = new PayTypeInfo();
					item.type = json.optInt("Type");
					item.chargeType = item.type;
					item.name = string(json, "Name");
					// Missing numeric keys read as 0 through optInt, here and for ChargeMode,
					// ChargeCount, ChargeLimit, Fee and SyncMode.
					item.amount = json.optInt("Amount");
					item.encryptedValue = string(json, "Value");
					item.fastPayFlag = json.optInt("FastPayFlag");
					item.serviceFee = json.optInt("ServiceFee");
					priceItems.add(item);
				}
			}
			// An absent PayInfo becomes null rather than an empty string, so a caller testing for
			// empty must also handle null.
			payInfo = string(body, "PayInfo");
			appRespKey = string(body, "AppRespKey");
			appModKey = string(body, "AppModKey");
			chargeMode = body.optInt("ChargeMode");
			chargeCount = body.optInt("ChargeCount");
			chargeLimit = body.optInt("ChargeLimit");
			productTitle = string(body, "ProductName");
			productSubtitle = string(body, "ProductDesc");
			feeCode = string(body, "FeeCode");
			fee = body.optInt("Fee");
			account = string(body, "Account");
			syncMode = body.optInt("SyncMode");
			feeStrategy = string(body, "FeeStrategy");
			strategyId = string(body, "StrategyID");
			strategy = string(body, "Strategy");
			pricingCode = string(body, "PricingCode");
			orderPrefix = string(body, "OrderPrefix");
			orderSuffix = string(body, "OrderSuffix");
		}
	}

	/**
	 * isNull is true both for an absent key and for JSON null, so either case gives null; any
	 * other value goes through getString.
	 */
	private static String string(JSONObject json, String key) throws JSONException {
		return json.isNull(key) ? null : json.getString(key);
	}

	public final List<PriceItem> getPriceItems() {
		return priceItems;
	}

	/**
	 * Replaces the list outright, keeping the caller's ArrayList itself.
	 */
	public final void setPriceItems(ArrayList<PriceItem> items) {
		this.priceItems = items;
	}

	public final String getPayInfo() {
		return payInfo;
	}

	public final String getAppRespKey() {
		return appRespKey;
	}

	public final String getAppModKey() {
		return appModKey;
	}

	public final int getChargeMode() {
		return chargeMode;
	}

	public final int getChargeCount() {
		return chargeCount;
	}

	public final int getChargeLimit() {
		return chargeLimit;
	}

	public final String getProductName() {
		return productTitle;
	}

	public final String getProductDesc() {
		return productSubtitle;
	}

	/**
	 * getLabel and getDetail return the same fields as getProductName and getProductDesc.
	 */
	public final String getLabel() {
		return productTitle;
	}

	public final String getDetail() {
		return productSubtitle;
	}

	public final String getFeeCode() {
		return feeCode;
	}

	public final int getFee() {
		return fee;
	}

	public final String getAccount() {
		return account;
	}

	public final String getStrategyId() {
		return strategyId;
	}

	public final String getStrategy() {
		return strategy;
	}

	public final String getPricingCode() {
		return pricingCode;
	}

	public final String getOrderPrefix() {
		return orderPrefix;
	}

	public final String getOrderSuffix() {
		return orderSuffix;
	}
}
