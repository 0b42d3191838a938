package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * "Query now" after the charge status stayed unknown through every retry.
 */
final class ChargeQueryNowListener extends DialogClickListener {

	final CardChargeCallback callback;

	ChargeQueryNowListener(CardChargeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onDlgClick(View view) {
		// Starts a fresh round of queries for the same order.
		callback.owner.retriesLeft = callback.owner.maxTimes;
		// retriesLeft is refilled first, so the round that message 1 starts gets every retry
		// again.
		callback.owner.handler.sendEmptyMessage(1);
	}
}
