/*
 * Runs a charge through HanxinPayHandler. When the payment finishes it logs that no result query
 * follows and stores a HanXinQueryListener as the host's onChargeComplete. Unlike CanyouChargeTask
 * and HuajianChargeTask, it starts no CardChargeQuery.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.hanxin2.HanxinPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;

final class HanXinChargeTask extends HanxinPayHandler {

	final ChargeClickListener handler;

	HanXinChargeTask(ChargeClickListener handler, PayController pay, String appId,
			String token, int amount, int type) {
		super(pay, appId, token, null, amount, type);
		this.handler = handler;
	}

	@Override
	public final void onPayFinished() {
		Logger.log("UserChargeHelper", "loadAliChargeView()", "HanXin charge not query chargeResult");
		handler.handler.controller.host.onChargeComplete = new HanXinQueryListener(this);
	}
}
