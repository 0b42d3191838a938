/*
 * Runs a charge through HuajianPayHandler for the amount the pay button picked. When the handler
 * reports a result, it starts a CardChargeQuery for the page's charge type. For types 4 and 5 it
 * first builds a TimeChecker from a message and an address read from host settings under keys
 * specific to that type, and gives it to the query. Other types pass no checker. The completion
 * action, HuajianQueryListener, clears the page controller.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.huajian.HuajianPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.payment.CardChargeQuery;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.iapppaysecservice.utils.TimeChecker;

final class HuajianChargeTask extends HuajianPayHandler {

	final PayButtonListener listener;

	HuajianChargeTask(PayButtonListener listener, PayController pay, int amount, int type) {
		super(pay, null, null, amount, type, null);
		this.listener = listener;
	}

	@Override
	public final void queryPayResult(String error, String state) {
		Logger.log("UserChargeHelper", "loadPhoneCharge()", "huajian charge finish and start query chargeResult");
		// Stays null unless the charge type is 4 or 5.
		TimeChecker checker = null;
		String chargeInfo = "charge type: " + listener.handler.chargeInfo.chargeType;
		if (4 == listener.handler.chargeInfo.chargeType) {
			String msg = listener.handler.controller.host.settings.getString("huajian_unicom_fail_msg", "");
			String addr = listener.handler.controller.host.settings.getString("huajian_unicom_fail_addr", "");
			checker = new TimeChecker(listener.handler.controller.host.activity, msg, addr);
		}
		// Types 4 and 5 exclude each other, so at most one checker is built per call.
		if (5 == listener.handler.chargeInfo.chargeType) {
			String msg = listener.handler.controller.host.settings.getString("huajian_telecom_fail_msg", "");
			String addr = listener.handler.controller.host.settings.getString("huajian_telecom_fail_addr", "");
			checker = new TimeChecker(listener.handler.controller.host.activity, msg, addr);
		}

		// The handler's error string is passed on to the query, and the state argument is not
		// used.
		new CardChargeQuery(listener.handler.controller.host).
			startQuery(listener.handler.chargeInfo.chargeType, error, checker, new HuajianQueryListener(this));
	}
}
