/*
 * Which constructor ran fixes the mode. Either handler is set, or host and chargeitem are set,
 * never both. onClick branches on whether handler is null. In ChargeAmountHandler mode it charges
 * the denomination at selectedIndex.
 */
package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.data.model.ChargeItem;
import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;

/**
 * Pay button of ChargeAmountHandler, and the wide-grid button handler of SubPage. On the wide grid
 * only type 15 requires a login; every other type starts the charge straight away.
 */
final class PayButtonListener implements View.OnClickListener {
	
	final ChargeAmountHandler handler;
	final SubPage host;
	final ChargeItem chargeitem;

	PayButtonListener(ChargeAmountHandler handler) {
		this.handler = handler;
		this.host = null;
		this.chargeitem = null;
	}

	PayButtonListener(SubPage subpage, ChargeItem item) {
		this.handler = null;
		host = subpage;
		chargeitem = item;
	}

	@Override
	public final void onClick(View view) {
		// A null handler means this listener belongs to a SubPage grid button.
		if (this.handler == null) {
			// 需要登录的授权支付
			if (chargeitem.type == 15
					&& !host.controller.host.loggedIn) {
				host.controller.host.showLogin();
			} else {
				host.startCharge(chargeitem);
			}
			return;
		}
		// 话费充值
		if (handler.chargeInfo.chargeType == 16) {
			final CanyouChargeTask canyouHandler = new CanyouChargeTask(this, 
					handler.controller.host, Integer.parseInt(((PayConfigHelper.PayItem)handler.mobileDenoms.get(handler.selectedIndex)).amount), handler.chargeInfo.chargeType);
			canyouHandler.startPay();
		} else {
			// This local is also named handler and shadows the field, so the field is reached as
			// this.handler.
			final HuajianChargeTask handler = new HuajianChargeTask(this,  
					this.handler.controller.host, Integer.parseInt(((PayConfigHelper.ChannelInfo)this.handler.phoneDenoms.get(this.handler.selectedIndex)).amount), this.handler.chargeInfo.chargeType);
			handler.startPay();
		}
	}
}
