package com.fentenix.pay.mobile.iapppaysecservice.payment;

import android.view.View;

import com.fentenix.pay.mobile.iapppaysecservice.ui.DialogClickListener;

/**
 * OK button of the error message after an order request.
 */
final class OrderPayErrorListener extends DialogClickListener {

	/**
	 * This callback's progress stays up until this OK button ends it.
	 */
	final OrderPayCallback callback;

	OrderPayErrorListener(OrderPayCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onDlgClick(View view) {
		// OrderPayCallback keeps the progress up on errors; it ends here.
		callback.dismissProgress();
	}
}
