package com.fentenix.mpay.ifmgr;

/**
 * Result of a payment: 1001 paid, 1002 cancelled, 1003 failed, -1 when the SDK was not initialised.
 */
public interface IPayResultCallback {
	/**
	 * Only 1001 means paid; treat every other code as not paid.
	 */
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
