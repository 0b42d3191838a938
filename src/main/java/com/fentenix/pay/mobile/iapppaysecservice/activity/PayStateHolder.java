package com.fentenix.pay.mobile.iapppaysecservice.activity;

/**
 * The service fee (in fen) of the current SMS payment, shown in its confirmation message.
 */
public final class PayStateHolder {
	/**
	 * Static, so every payment shares one value; set it before the confirmation message is built.
	 */
	public static int fee;
}
