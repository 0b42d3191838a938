/*
 * Handles the result of a charge made through TenpayPayHandler for a ChargeClickListener. A result
 * where both state and result strings are non-empty is logged as a failure and nothing else
 * happens. Otherwise it adds the charged amountCents to the host's balance and then clears the
 * page controller.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.text.TextUtils;

import com.fentenix.pay.mobile.iapppaysecservice.activity.PayController;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.tenpay.TenpayPayHandler;
import com.fentenix.pay.mobile.iapppaysecservice.utils.Logger;
import com.fentenix.pay.mobile.protocol.request.CardRequest;

final class TenpayChargeCallback extends TenpayPayHandler {
	
	final ChargeClickListener handler;

	TenpayChargeCallback(ChargeClickListener handler, PayController pay, CardRequest req) {
		super(pay, req);
		this.handler = handler;
	}

	@Override
	public final void onPayResult(String payState, String payResult) {
		// Failure needs both strings to be non-empty. If either one is empty, the charge is
		// treated as finished.
		if (!TextUtils.isEmpty(payState) && !TextUtils.isEmpty(payResult))
			Logger.log("UserChargeHelper", "loadAliChargeView()", "tenpay charge fail");
		else {
			// 充值完成，开始处理查询流程
			Logger.log("UserChargeHelper", "loadAliChargeView()", "tenpay charge finish and start query chargeResult");
			// The balance is raised before clearAll runs, so pages shown afterwards already see
			// the new total.
			handler.handler.controller.host.balance =
				handler.handler.controller.host.balance + handler.handler.amountCents;
			handler.handler.controller.clearAll();
		}
	}
}
