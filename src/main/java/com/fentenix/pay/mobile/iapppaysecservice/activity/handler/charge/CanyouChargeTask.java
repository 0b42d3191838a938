/*
 * Runs a charge through CanyouPayHandler for the amount the pay button picked. When the handler
 * reports a result, it starts a CardChargeQuery for the page's charge type with no time checker.
 * The query's completion action, CanyouQueryListener, clears the page controller.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.canyou.CanyouPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payment.CardChargeQuery;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class CanyouChargeTask extends CanyouPayHandler {

	final PayButtonListener listener;

	CanyouChargeTask(PayButtonListener listener, PayController pay, int amount, int type) {
		// Only pay, amount and type are passed on; the other three handler arguments are null.
		super(pay, null, null, amount, type, null);
		this.listener = listener;
	}

	@Override
	public final void queryPayResult(String error, String state) {
		Logger.log("UserChargeHelper", "loadPhoneCharge()", "canyou charge finish and start query chargeResult");
		new CardChargeQuery(listener.handler.controller.host).startQuery(listener.handler.chargeInfo.chargeType,
				error, null, new CanyouQueryListener(this));
	}
}
