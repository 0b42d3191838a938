package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.payplugin.PayConfigHelper;

final class PayButtonListener implements View.OnClickListener {
	
	final ChargeAmountHandler handler;

	PayButtonListener(ChargeAmountHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View view) {
		// 话费充值
		if (handler.chargeInfo.chargeType == 16) {
			final CanyouChargeTask canyouHandler = new CanyouChargeTask(this, 
					handler.controller.host, Integer.parseInt(((PayConfigHelper.PayItem)handler.mobileDenoms.get(handler.selectedIndex)).amount), handler.chargeInfo.chargeType);
			canyouHandler.startPay();
		} else {
			final HuajianChargeTask handler = new HuajianChargeTask(this,  
					this.handler.controller.host, Integer.parseInt(((PayConfigHelper.ChannelInfo)this.handler.phoneDenoms.get(this.handler.selectedIndex)).amount), this.handler.chargeInfo.chargeType);
			handler.startPay();
		}
	}
}
