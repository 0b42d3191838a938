package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * OK button of the charge query time-out message.
 */
final class ChargeTimeoutListener extends DialogClickListener {

	/**
	 * The callback whose query round timed out.
	 */
	final CardChargeCallback callback;

	ChargeTimeoutListener(CardChargeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onDlgClick(View view) {
		// Polling has already stopped; the dialog closes itself.
	}
}
