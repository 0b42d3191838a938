package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * "Wait" after the charge status stayed unknown through every retry.
 */
final class ChargeWaitQueryListener extends DialogClickListener {

	/**
	 * The charge callback whose retries ran out. Its owner holds the polling state.
	 */
	final CardChargeCallback callback;

	ChargeWaitQueryListener(CardChargeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onDlgClick(View view) {
		// Stops polling; the order stays pending on the server.
		callback.owner.stopped = true;
		callback.dismissProgress();
	}
}
