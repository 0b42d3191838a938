package com.fentenix.pay.mobile.protocol.bean;

import com.fentenix.pay.mobile.data.model.ChargeOption;

/**
 * One top-up type of a pay-info reply; for type 15, extra holds the bound cards (encrypted with
 * the session key until the callback decrypts it).
 */
public class PayInfoItem extends ChargeOption {
	/**
	 * The same type field that ChargeOption holds.
	 */
	public int getType() {
		return type;
	}
}
