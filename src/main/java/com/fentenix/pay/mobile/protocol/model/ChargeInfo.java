package com.fentenix.pay.mobile.protocol.model;

/**
 * What a pay or charge type allows: fast pay (1 = allowed), its service fee, and the type itself
 * (4/5 unicom/telecom SMS, 16 mobile SMS, ...).
 */
public class ChargeInfo {
	public int fastPayFlag;
	public int serviceFee;
	public int chargeType;
}
