package com.fentenix.pay.mobile.protocol.bean;

/**
 * A pay type as the pay page offers it; type and chargeType hold the same value.
 */
public class PayTypeInfo extends PriceItem {
	public int type;
	public String name;
}
