package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * "Wait" after the charge query kept failing through every retry.
 */
final class FailedWaitQueryListener extends DialogClickListener {

	/**
	 * The charge callback whose queries kept failing. Its owner holds the polling state.
	 */
	final CardChargeCallback callback;

	FailedWaitQueryListener(CardChargeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onDlgClick(View view) {
		// Stops polling; the order stays pending on the server.
		callback.owner.stopped = true;
		callback.dismissProgress();
	}
}
