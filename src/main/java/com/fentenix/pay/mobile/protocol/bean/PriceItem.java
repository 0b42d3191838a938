package com.fentenix.pay.mobile.protocol.bean;

import com.fentenix.pay.mobile.protocol.model.ChargeInfo;

/**
 * One pay type of a pricing reply: its amount (the balance for type 7) and, for type 15, a value
 * encrypted with the session key.
 */
public class PriceItem extends ChargeInfo {
	public String encryptedValue;
	public int amount;

	/**
	 * The type is the inherited chargeType; there is no separate field.
	 */
	public int getType() {
		return chargeType;
	}
}
