/*
 * Runs a charge through HanXinHandler with an app id, token, amount and type. When the payment
 * finishes it starts no result query. It only stores a CardChargeQueryListener in the host's
 * onChargeComplete.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin.HanXinHandler;

final class CardChargeTask extends HanXinHandler {

	final ChargeClickListener handler;

	CardChargeTask(ChargeClickListener handler, PayController pay, String appId,
			String token, int amount, int type) {
		super(pay, appId, token, null, amount, type);
		this.handler = handler;
	}

	@Override
	public final void onPayFinished() {
		handler.handler.controller.host.onChargeComplete = new CardChargeQueryListener(this);
	}
}
